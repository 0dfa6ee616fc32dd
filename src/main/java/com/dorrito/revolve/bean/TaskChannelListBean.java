/*
 * Describes one task channel decoded by Gson from JSON: app id, creation and update times, status,
 * weight, cover image, id, name and task count. The class is Serializable, so an instance can be
 * passed on as a single value. Getters and setters store and return values without checks, and
 * toString prints all nine fields in declaration order.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskChannelListBean implements Serializable {

    @SerializedName("appId")
    private String appId;
    @SerializedName("createdAt")
    private long createdAt;
    /**
     * A missing key leaves this primitive at 0.
     */
    @SerializedName("status")
    private int status;
    /**
     * The JSON key is spelled taskChanneWeight. The annotation, not the Java field name, decides
     * which key is read, so the field can be renamed only if this string stays the same.
     */
    @SerializedName("taskChanneWeight")
    private int taskChanneWeight;
    @SerializedName("taskChannelCoverImg")
    private String taskChannelCoverImg;
    @SerializedName("taskChannelId")
    private int taskChannelId;
    @SerializedName("taskChannelName")
    private String taskChannelName;
    /**
     * Kept as a String while the other counts are int. Gson's string adapter reads a JSON number
     * here as its text, so both quoted and unquoted values load.
     */
    @SerializedName("taskNum")
    private String taskNum;
    @SerializedName("updatedAt")
    private long updatedAt;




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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaskChanneWeight() {
        return taskChanneWeight;
    }

    public void setTaskChanneWeight(int taskChanneWeight) {
        this.taskChanneWeight = taskChanneWeight;
    }

    public String getTaskChannelCoverImg() {
        return taskChannelCoverImg;
    }

    public void setTaskChannelCoverImg(String taskChannelCoverImg) {
        this.taskChannelCoverImg = taskChannelCoverImg;
    }

    public int getTaskChannelId() {
        return taskChannelId;
    }

    public void setTaskChannelId(int taskChannelId) {
        this.taskChannelId = taskChannelId;
    }

    public String getTaskChannelName() {
        return taskChannelName;
    }

    public void setTaskChannelName(String taskChannelName) {
        this.taskChannelName = taskChannelName;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        return "TaskChannelListBean{" +
                "appId='" + appId + '\'' +
                ", createdAt=" + createdAt +
                ", status=" + status +
                ", taskChanneWeight=" + taskChanneWeight +
                ", taskChannelCoverImg='" + taskChannelCoverImg + '\'' +
                ", taskChannelId=" + taskChannelId +
                ", taskChannelName='" + taskChannelName + '\'' +
                ", taskNum='" + taskNum + '\'' +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
