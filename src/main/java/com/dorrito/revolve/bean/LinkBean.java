/*
 * Holds one activity link as Gson fills it, with three text fields that are each null when their
 * key is missing.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An activity link shown by ActivityWordDialog: its cover image, platform and token.
 */
public class LinkBean {

    @SerializedName("coverImg")
    private String coverImg;
    @SerializedName("platform")
    private String platform;
    /**
     * Kept as text; no check is made on its form.
     */
    @SerializedName("token")
    private String token;

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // The token is part of the text, so logging this object writes the token to the log as
        // well.
        return "LinkBean{" +
                "coverImg='" + coverImg + '\'' +
                ", platform='" + platform + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
