/*
 * Gathers the data for one task and its video template into a single Serializable object. It
 * covers task id, status strings, income, platform names, template id, type and name, media paths,
 * duration and size, topic and flag lists, and a share platform id. Every member is a plain getter
 * or setter with no validation, so a stored value is read back unchanged wherever the object is
 * passed. Two lists start empty and one int starts at 2; every other field keeps the Java default
 * of null, 0 or false until its setter runs.
 */
package com.dorrito.revolve.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SensorsBean implements Serializable {
    private String pagPath;
    private String musicPath;
    private int videoMaxTime;
    private long taskId;
    /**
     * Starts as an empty ArrayList, so getToplicList returns a list callers can add to without a
     * null check, unless setToplicList later stores null.
     */
    private ArrayList<String> toplicList =new ArrayList<>();
    private String ref;
    private String resource;
    private String task_status;
    private String user_status;
    private String works_status;
    private String step;
    private long income;
    private String task_name;
    private String platform;
    private String platform1;
    private String task_type;
    private int photo_num;
    private String license;
    private int videoTempType;
    private int videoTempFunc;
    private String VideoFilePath;
    private int vdTempId;
    private String tabName;
    private String vdTempName;
    private boolean is_template;
    private long duration;
    private String durationDesc;
    private String videoSize;
    /**
     * Unlike videoFlagPathList, this list has no initializer, so it is null until setVideoFlagList
     * runs; callers must check for null. Java serialization of this object also writes the list
     * elements, so VideoFlagListBean must be Serializable for writeObject to succeed.
     */
    private List<VideoFlagListBean> videoFlagList;
    /**
     * Starts empty, so getVideoFlagPathList returns a non-null list until a setter replaces it.
     * Its VideoPathBean elements are written along with this object when it is serialized.
     */
    private List<VideoPathBean> videoFlagPathList=new ArrayList<>();
    private String demoVideo;
    /**
     * Null until setVideoResUrl is called.
     */
    private List<String> videoResUrl;
    private String cateName;
    /**
     * Defaults to 2 rather than the int default of 0, so an object whose setter was never called
     * reports 2.
     */
    private int isNewTaskDialog=2;
    private int sharePlatId;

    public void setVideoResUrl(List<String> videoResUrl) {
        this.videoResUrl = videoResUrl;
    }

    public List<String> getVideoResUrl() {
        return videoResUrl;
    }

    public void setDemoVideo(String demoVideo) {
        this.demoVideo = demoVideo;
    }

    public String getDemoVideo() {
        return demoVideo;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getVdTempName() {
        return vdTempName;
    }

    public void setVdTempName(String vdTempName) {//模版名称
        this.vdTempName = vdTempName;
    }

    public String getPagPath() {
        return pagPath;
    }

    public void setPagPath(String pagPath) {
        this.pagPath = pagPath;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public int getVideoMaxTime() {
        return videoMaxTime;
    }

    public void setVideoMaxTime(int videoMaxTime) {
        this.videoMaxTime = videoMaxTime;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this bean's
     * topics.
     */
    public ArrayList<String> getToplicList() {
        return toplicList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes show up here; null is
     * accepted and replaces the initial empty list.
     */
    public void setToplicList(ArrayList<String> toplicList) {
        this.toplicList = toplicList;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public String getWorks_status() {
        return works_status;
    }

    public void setWorks_status(String works_status) {
        this.works_status = works_status;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public long getIncome() {
        return income;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
    public String getPlatform1() {
        return platform1;
    }

    /**
     * Writes platform1 even though the parameter is named platform; the platform field keeps its
     * own value.
     */
    public void setPlatform1(String platform) {
        this.platform1 = platform;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public int getVideoTempType() {
        return videoTempType;
    }

    public void setVideoTempType(int videoTempType) {//模版类型
        this.videoTempType = videoTempType;
    }

    public int getVideoTempFunc() {
        return videoTempFunc;
    }

    public void setVideoTempFunc(int videoTempFunc) {
        this.videoTempFunc = videoTempFunc;
    }

    public String getVideoFilePath() {
        return VideoFilePath;
    }

    /**
     * The field is spelled VideoFilePath with a capital V, so the assignment needs no "this." to
     * tell it apart from the lowercase parameter.
     */
    public void setVideoFilePath(String videoFilePath) {//视频路径
        VideoFilePath = videoFilePath;
    }

    public int getVdTempId() {
        return vdTempId;
    }

    public void setVdTempId(int vdTempId) {//模版id
        this.vdTempId = vdTempId;
    }

    /**
     * Reads the same is_template field as isIs_template below, so both getters always return the
     * same value.
     */
    public boolean getIs_template() {
        return is_template;
    }

    public void setIs_template(boolean is_template) {//是模版
        this.is_template = is_template;
    }

    /**
     * Second accessor for is_template, in the boolean is-prefix form. It returns exactly what
     * getIs_template returns.
     */
    public boolean isIs_template() {
        return is_template;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDurationDesc() {
        return durationDesc;
    }

    public void setDurationDesc(String durationDesc) {
        this.durationDesc = durationDesc;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * Returns the field directly, which is null when nothing was set.
     */
    public List<VideoFlagListBean> getVideoFlagList() {//标签
        return videoFlagList;
    }

    public void setVideoFlagList(List<VideoFlagListBean> videoFlagList) {
        this.videoFlagList = videoFlagList;
    }

    public List<VideoPathBean> getVideoFlagPathList() {
        return videoFlagPathList;
    }

    /**
     * Stores the given reference unchanged, so passing null replaces the initial empty list with
     * null.
     */
    public void setVideoFlagPathList(List<VideoPathBean> videoFlagPathList) {
        this.videoFlagPathList = videoFlagPathList;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getIsNewTaskDialog() {
        return isNewTaskDialog;
    }

    public void setIsNewTaskDialog(int isNewTaskDialog) {
        this.isNewTaskDialog = isNewTaskDialog;
    }

    public int getSharePlatId() {
        return sharePlatId;
    }

    public void setSharePlatId(int sharePlatId) {
        this.sharePlatId = sharePlatId;
    }

    /**
     * Concatenates every field in declaration order. Lists print through their elements' toString,
     * so the output grows with list length.
     */
    @Override
    public String toString() {
        return "SensorsBean{" +
                "pagPath='" + pagPath + '\'' +
                ", musicPath='" + musicPath + '\'' +
                ", videoMaxTime=" + videoMaxTime +
                ", taskId=" + taskId +
                ", toplicList=" + toplicList +
                ", ref='" + ref + '\'' +
                ", resource='" + resource + '\'' +
                ", task_status='" + task_status + '\'' +
                ", user_status='" + user_status + '\'' +
                ", works_status='" + works_status + '\'' +
                ", step='" + step + '\'' +
                ", income=" + income +
                ", task_name='" + task_name + '\'' +
                ", platform='" + platform + '\'' +
                ", platform1='" + platform1 + '\'' +
                ", task_type='" + task_type + '\'' +
                ", photo_num=" + photo_num +
                ", license='" + license + '\'' +
                ", videoTempType=" + videoTempType +
                ", videoTempFunc=" + videoTempFunc +
                ", VideoFilePath='" + VideoFilePath + '\'' +
                ", vdTempId=" + vdTempId +
                ", tabName='" + tabName + '\'' +
                ", vdTempName='" + vdTempName + '\'' +
                ", is_template=" + is_template +
                ", duration=" + duration +
                ", durationDesc='" + durationDesc + '\'' +
                ", videoSize='" + videoSize + '\'' +
                ", videoFlagList=" + videoFlagList +
                ", videoFlagPathList=" + videoFlagPathList +
                ", demoVideo='" + demoVideo + '\'' +
                ", videoResUrl=" + videoResUrl +
                ", cateName='" + cateName + '\'' +
                ", isNewTaskDialog=" + isNewTaskDialog +
                ", sharePlatId=" + sharePlatId +
                '}';
    }
}
