/*
 * Holds one queued upload. Callers build it with the full constructor or with setters, since it
 * has no Gson annotations, and read it back through the getters.
 */
package com.dorrito.revolve.bean;

/**
 * A video waiting in the upload queue (one row of the file table). upLoadType "0" means not yet
 * uploaded; videoTime and videoSize are kept as the text shown to the user.
 */
public class UpLoadBean {

    private String name;
    private String filePath;
    /**
     * recordId is text while taskId is a long, so the two ids cannot be compared directly.
     */
    private String recordId;
    private long taskId;
    /**
     * A String, so "0" must be compared with equals(); == compares references, not text.
     */
    private String upLoadType;
    private String taskName;
    private String platform;
    /**
     * Plain ints with no meaning defined here; callers give the values their meaning.
     */
    private int videoTempFunc;
    /**
     * videoSize and videoTime are display strings, so summing or sorting them needs parsing first.
     */
    private String videoSize;
    private String videoTime;
    private int videoType;

    /**
     * Leaves every String null and every number 0, for callers that fill the fields with setters.
     */
    public UpLoadBean() {
    }

    /**
     * The arguments follow the field order. Several neighbours share a type (videoSize and
     * videoTime are both String), so swapping them still compiles and silently mixes up the
     * values.
     */
    public UpLoadBean(String name, String filePath, String recordId, long taskId, String upLoadType,
                      String taskName, String platform, int videoTempFunc, String videoSize,
                      String videoTime, int videoType) {
        this.name = name;
        this.filePath = filePath;
        this.recordId = recordId;
        this.taskId = taskId;
        this.upLoadType = upLoadType;
        this.taskName = taskName;
        this.platform = platform;
        this.videoTempFunc = videoTempFunc;
        this.videoSize = videoSize;
        this.videoTime = videoTime;
        this.videoType = videoType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getUpLoadType() {
        return upLoadType;
    }

    public void setUpLoadType(String upLoadType) {
        this.upLoadType = upLoadType;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getVideoTempFunc() {
        return videoTempFunc;
    }

    public void setVideoTempFunc(int videoTempFunc) {
        this.videoTempFunc = videoTempFunc;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public String toString() {
        // Prints all eleven fields and quotes the strings, so a missing path or id shows as
        // 'null'.
        return "UpLoadBean{" +
                "name='" + name + '\'' +
                ", filePath='" + filePath + '\'' +
                ", recordId='" + recordId + '\'' +
                ", taskId=" + taskId +
                ", upLoadType='" + upLoadType + '\'' +
                ", taskName='" + taskName + '\'' +
                ", platform='" + platform + '\'' +
                ", videoTempFunc=" + videoTempFunc +
                ", videoSize='" + videoSize + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", videoType=" + videoType +
                '}';
    }
}
