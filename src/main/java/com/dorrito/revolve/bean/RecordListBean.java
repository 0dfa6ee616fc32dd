/*
 * Carries one record decoded from JSON by Gson: an amount, a title, a status code with its text,
 * failure notes and ids tying it to a user and a video task. The accessors only read and store
 * fields, and toString prints them all for logging.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

public class RecordListBean {

    @SerializedName("appId")
    private String appId;
    @SerializedName("createTimestamp")
    private long createTimestamp;
    /**
     * Null when the key is missing, in which case toString prints failNotes='null'.
     */
    @SerializedName("failNotes")
    private String failNotes;
    /**
     * The record's own id is a String, while videoTaskId is an int, so each needs its own type
     * when looked up or compared.
     */
    @SerializedName("id")
    private String id;
    /**
     * A long, so a fractional JSON amount such as 1.5 makes Gson reject the whole record, while a
     * missing key reads as 0.
     */
    @SerializedName("price")
    private long price;
    @SerializedName("title")
    private String title;
    /**
     * Kept as a long here but as an int in DeviceTokenBean's entries, so comparing the two needs a
     * widening or a range check.
     */
    @SerializedName("userId")
    private long userId;
    @SerializedName("videoTaskId")
    private int videoTaskId;
    /**
     * The code and withdrawStatusDesc are both taken from the JSON; neither is derived from the
     * other, so nothing here keeps them in agreement.
     */
    @SerializedName("withdrawStatus")
    private int withdrawStatus;
    @SerializedName("withdrawStatusDesc")
    private String withdrawStatusDesc;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public String getFailNotes() {
        return failNotes;
    }

    public void setFailNotes(String failNotes) {
        this.failNotes = failNotes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getVideoTaskId() {
        return videoTaskId;
    }

    public void setVideoTaskId(int videoTaskId) {
        this.videoTaskId = videoTaskId;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(int withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    public String getWithdrawStatusDesc() {
        return withdrawStatusDesc;
    }

    public void setWithdrawStatusDesc(String withdrawStatusDesc) {
        this.withdrawStatusDesc = withdrawStatusDesc;
    }

    @Override
    public String toString() {
        return "RecordListBean{" +
                "appId='" + appId + '\'' +
                ", createTimestamp=" + createTimestamp +
                ", failNotes='" + failNotes + '\'' +
                ", id='" + id + '\'' +
                ", price=" + price +
                ", title='" + title + '\'' +
                ", userId=" + userId +
                ", videoTaskId=" + videoTaskId +
                ", withdrawStatus=" + withdrawStatus +
                ", withdrawStatusDesc='" + withdrawStatusDesc + '\'' +
                '}';
    }
}
