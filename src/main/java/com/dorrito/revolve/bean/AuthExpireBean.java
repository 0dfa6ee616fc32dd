/*
 * Plain data holder that Gson fills from JSON through the @SerializedName keys, each value exposed
 * by a getter and setter with no checks.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

public class AuthExpireBean {
    /**
     * Each key equals its field name, so a field can be renamed in code while its annotation keeps
     * the JSON mapping; a key absent from the JSON leaves numbers at 0 and strings at null.
     */
    @SerializedName("expiresIn")
    private long expiresIn;
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("openId")
    private String openId;
    @SerializedName("sharePlatId")
    private int sharePlatId;

    /**
     * Kept as an int, so any integer in the JSON is stored as is; this class gives the values no
     * meaning.
     */
    @SerializedName("showWorkWeixinAd")
    private int showWorkWeixinAd;
    @SerializedName("nickName")
    private String nickName;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getSharePlatId() {
        return sharePlatId;
    }

    public void setSharePlatId(int sharePlatId) {
        this.sharePlatId = sharePlatId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getShowWorkWeixinAd() {
        return showWorkWeixinAd;
    }

    public void setShowWorkWeixinAd(int showWorkWeixinAd) {
        this.showWorkWeixinAd = showWorkWeixinAd;
    }

    /**
     * Prints all six values, accessToken included, in an order that differs from the field
     * declarations.
     */
    @Override
    public String toString() {
        return "AuthExpireBean{" +
                "accessToken='" + accessToken + '\'' +
                ", expiresIn=" + expiresIn +
                ", openId='" + openId + '\'' +
                ", sharePlatId=" + sharePlatId +
                ", showWorkWeixinAd=" + showWorkWeixinAd +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
