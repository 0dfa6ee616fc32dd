/*
 * Carries one task record decoded from JSON by Gson, which fills each field from the key named in
 * its @SerializedName annotation and needs none of the setters to do so. The getters and setters
 * only read and store fields, with no checks, and toString prints every field for logging.
 * Implementing Serializable lets an instance go through Java object serialization, which succeeds
 * only if the list held in toplicList is itself serializable. Keys missing from the JSON leave
 * numeric fields at 0 and String and List fields at null, so a sent zero cannot be told apart from
 * an absent value.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DataDTO implements Serializable {

    @SerializedName("appId")
    private String appId;
    @SerializedName("recommend")
    private int recommend;
    @SerializedName("taskChannelId")
    private int taskChannelId;
    @SerializedName("taskChannelName")
    private String taskChannelName;
    @SerializedName("taskCoverImg")
    private String taskCoverImg;
    /**
     * Start and end times are kept as raw longs exactly as decoded; nothing here converts them or
     * checks that taskEndTime comes after taskStartTime.
     */
    @SerializedName("taskEndTime")
    private long taskEndTime;
    /**
     * Held as a long here, while GoodBean stores its taskId as a String, so matching a task across
     * the two needs a conversion, e.g. String.valueOf(123L) gives "123".
     */
    @SerializedName("taskId")
    private long taskId;
    @SerializedName("taskIntro")
    private String taskIntro;
    @SerializedName("taskName")
    private String taskName;
    @SerializedName("taskStatusDesc")
    private String taskStatusDesc;
    /**
     * Decoded as a double, so both 1 and 0.75 in the JSON are accepted; neither the decoding nor
     * setTaskProgress limits it to any range.
     */
    @SerializedName("taskProgress")
    private double taskProgress;
    @SerializedName("taskStartTime")
    private long taskStartTime;
    /**
     * An int field, so a JSON value with a fraction such as 2.5 makes Gson reject the whole
     * object, while 2.0 is accepted and stored as 2.
     */
    @SerializedName("userVideoNum")
    private int userVideoNum;
    @SerializedName("taskStatus")
    private int taskStatus;
    @SerializedName("taskType")
    private int taskType;
    @SerializedName("toplicList")
    private List<String> toplicList;
    @SerializedName("userMaxIncome")
    private long userMaxIncome;
    @SerializedName("userPrivMinPrice")
    private long userPrivMinPrice;
    @SerializedName("taskBannerImg")
    private String taskBannerImg;
    @SerializedName("partner")
    private int partner;
    @SerializedName("bannerImg")
    private String bannerImg;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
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

    public String getTaskCoverImg() {
        return taskCoverImg;
    }

    public void setTaskCoverImg(String taskCoverImg) {
        this.taskCoverImg = taskCoverImg;
    }

    public long getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(long taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getTaskIntro() {
        return taskIntro;
    }

    public void setTaskIntro(String taskIntro) {
        this.taskIntro = taskIntro;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public double getTaskProgress() {
        return taskProgress;
    }

    public void setTaskProgress(double taskProgress) {
        this.taskProgress = taskProgress;
    }

    public long getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(long taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object; it is null when the key was absent.
     */
    public List<String> getToplicList() {
        return toplicList;
    }

    /**
     * Keeps the caller's list reference, so later changes made through that reference also show up
     * here.
     */
    public void setToplicList(List<String> toplicList) {
        this.toplicList = toplicList;
    }

    public long getUserMaxIncome() {
        return userMaxIncome;
    }

    public void setUserMaxIncome(long userMaxIncome) {
        this.userMaxIncome = userMaxIncome;
    }

    public String getTaskStatusDesc() {
        return taskStatusDesc;
    }

    public void setTaskStatusDesc(String taskStatusDesc) {
        this.taskStatusDesc = taskStatusDesc;
    }

    public int getUserVideoNum() {
        return userVideoNum;
    }

    public void setUserVideoNum(int userVideoNum) {
        this.userVideoNum = userVideoNum;
    }

    public String getTaskBannerImg() {
        return taskBannerImg;
    }

    public void setTaskBannerImg(String taskBannerImg) {
        this.taskBannerImg = taskBannerImg;
    }

    public int getPartner() {
        return partner;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }

    public long getUserPrivMinPrice() {
        return userPrivMinPrice;
    }

    public void setUserPrivMinPrice(long userPrivMinPrice) {
        this.userPrivMinPrice = userPrivMinPrice;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the rest are not, so a null taskName
        // prints as taskName='null' while a null toplicList prints as toplicList=null; a non-null
        // list prints through its own toString.
        return "DataDTO{" +
                "appId='" + appId + '\'' +
                ", recommend=" + recommend +
                ", taskChannelId=" + taskChannelId +
                ", taskChannelName='" + taskChannelName + '\'' +
                ", taskCoverImg='" + taskCoverImg + '\'' +
                ", taskEndTime=" + taskEndTime +
                ", taskId=" + taskId +
                ", taskIntro='" + taskIntro + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskStatusDesc='" + taskStatusDesc + '\'' +
                ", taskProgress=" + taskProgress +
                ", taskStartTime=" + taskStartTime +
                ", userVideoNum=" + userVideoNum +
                ", taskStatus=" + taskStatus +
                ", taskType=" + taskType +
                ", toplicList=" + toplicList +
                ", userMaxIncome=" + userMaxIncome +
                ", userPrivMinPrice=" + userPrivMinPrice +
                ", taskBannerImg='" + taskBannerImg + '\'' +
                ", partner=" + partner +
                ", bannerImg='" + bannerImg + '\'' +
                '}';
    }
}
