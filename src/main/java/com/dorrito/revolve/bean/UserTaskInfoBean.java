/*
 * Holds one task entry for a user as Gson maps it from JSON by the @SerializedName keys, with
 * getter and setter pairs that store and return each field unchanged. Time values arrive as longs
 * (createdAt, updatedAt, statusTimeStamp) next to an int createdDate, and they are kept side by
 * side with no conversion between them. A key missing from the JSON leaves its field at 0 or null,
 * and toString renders the whole record for logging.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The implicit no-argument constructor leaves every field at its default until Gson or a setter
 * fills it.
 */
public class UserTaskInfoBean {
    @SerializedName("appId")
    private String appId;
    @SerializedName("createdAt")
    private long createdAt;
    @SerializedName("createdDate")
    private int createdDate;
    /**
     * The String id and the long value under the taskId key are separate values; this class never
     * links or compares them, so callers must pick the one they need.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("price")
    private long price;
    @SerializedName("shareId")
    private String shareId;
    @SerializedName("statusTimeStamp")
    private long statusTimeStamp;
    @SerializedName("taskId")
    private long taskId;
    @SerializedName("updatedAt")
    private long updatedAt;
    @SerializedName("userId")
    private int userId;
    /**
     * The numeric userVideoStatus and its text userVideoStatusDesc are stored independently, so a
     * setter call on one does not update the other.
     */
    @SerializedName("userVideoStatus")
    private int userVideoStatus;
    @SerializedName("userVideoStatusDesc")
    private String userVideoStatusDesc;
    @SerializedName("videoOssFile")
    private String videoOssFile;
    /**
     * videoUpload is a plain int; when the key is missing it reads as 0.
     */
    @SerializedName("videoUpload")
    private int videoUpload;
    @SerializedName("videoTitle")
    private String videoTitle;
    // 任务种类
    @SerializedName("taskType")
    private int taskType;

    /**
     * Returns null when the videoTitle key was absent, since no default title is set.
     */
    public String  getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(int createdDate) {
        this.createdDate = createdDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 金额 分
     */
    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public long getStatusTimeStamp() {
        return statusTimeStamp;
    }

    public void setStatusTimeStamp(long statusTimeStamp) {
        this.statusTimeStamp = statusTimeStamp;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 视频状态
     */
    public int getUserVideoStatus() {
        return userVideoStatus;
    }

    public void setUserVideoStatus(int userVideoStatus) {
        this.userVideoStatus = userVideoStatus;
    }

    public String getUserVideoStatusDesc() {
        return userVideoStatusDesc;
    }

    public void setUserVideoStatusDesc(String userVideoStatusDesc) {
        this.userVideoStatusDesc = userVideoStatusDesc;
    }

    public String getVideoOssFile() {
        return videoOssFile;
    }

    public void setVideoOssFile(String videoOssFile) {
        this.videoOssFile = videoOssFile;
    }

    /**
     * 是否上传视频
     */
    public int getVideoUpload() {
        return videoUpload;
    }

    public void setVideoUpload(int videoUpload) {
        this.videoUpload = videoUpload;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order as name=value; string fields are quoted, so a task
        // without a share id prints shareId='null' and one with no task type prints taskType=0.
        return "UserTaskInfoBean{" +
                "appId='" + appId + '\'' +
                ", createdAt=" + createdAt +
                ", createdDate=" + createdDate +
                ", id='" + id + '\'' +
                ", price=" + price +
                ", shareId='" + shareId + '\'' +
                ", statusTimeStamp=" + statusTimeStamp +
                ", taskId=" + taskId +
                ", updatedAt=" + updatedAt +
                ", userId=" + userId +
                ", userVideoStatus=" + userVideoStatus +
                ", userVideoStatusDesc='" + userVideoStatusDesc + '\'' +
                ", videoOssFile='" + videoOssFile + '\'' +
                ", videoUpload=" + videoUpload +
                ", videoTitle='" + videoTitle + '\'' +
                ", taskType=" + taskType +
                '}';
    }
}
