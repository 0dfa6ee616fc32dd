/*
 * Holds a cover string, a show flag and a nested TaskInfoBean. When Gson maps this class, each
 * field is read from and written to the JSON key named in its @SerializedName annotation. Plain
 * getters and setters expose the three values, and toString prints all of them.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

public class RedEnvelopeBean {

    @SerializedName("cover")
    private String cover;
    @SerializedName("show")
    private boolean show;
    /**
     * Stays null when the JSON has no such key, and toString then prints null for it.
     */
    @SerializedName("videoTaskInfoResponse")
    private TaskInfoBean videoTaskInfoResponse;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public TaskInfoBean getVideoTaskInfoResponse() {
        return videoTaskInfoResponse;
    }

    public void setVideoTaskInfoResponse(TaskInfoBean videoTaskInfoResponse) {
        this.videoTaskInfoResponse = videoTaskInfoResponse;
    }

    @Override
    public String toString() {
        return "RedEnvelopeBean{" +
                "cover='" + cover + '\'' +
                ", show=" + show +
                ", videoTaskInfoResponse=" + videoTaskInfoResponse +
                '}';
    }
}
