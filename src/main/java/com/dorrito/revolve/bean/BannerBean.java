/*
 * Serializable data holder that Gson fills from JSON through @SerializedName keys; every value is
 * read and written by a plain getter and setter with no checks or derived values, and toString
 * prints all of them.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets instances pass through Java serialization, for example as an
 * Intent or Bundle extra; every field type, including the list Gson builds, has to stay
 * serializable for that to work.
 */
public class BannerBean implements Serializable {

    /**
     * Every key equals its field name, so a field can be renamed in code as long as its annotation
     * is kept; absent keys leave numbers at 0 and objects at null.
     */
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
     * Times are kept as long with no unit stated here; taskStartTime uses the same type and
     * nothing in this class compares the two.
     */
    @SerializedName("taskEndTime")
    private long taskEndTime;
    @SerializedName("taskId")
    private String taskId;
    @SerializedName("taskIntro")
    private String taskIntro;
    @SerializedName("taskName")
    private String taskName;
    /**
     * A double, so a fractional JSON number such as 0.5 is kept; the int fields here would fail to
     * parse it.
     */
    @SerializedName("taskProgress")
    private double taskProgress;
    @SerializedName("taskStartTime")
    private long taskStartTime;
    /**
     * Status is an int with its text held apart in taskStatusDesc; nothing here keeps the two in
     * step.
     */
    @SerializedName("taskStatus")
    private int taskStatus;
    @SerializedName("taskStatusDesc")
    private String taskStatusDesc;
    @SerializedName("taskType")
    private int taskType;
    /**
     * Amounts are long, so whole values past the int range, such as 3000000000, still parse.
     */
    @SerializedName("userMaxIncome")
    private long userMaxIncome;
    @SerializedName("userPrivMinPrice")
    private long userPrivMinPrice;

    @SerializedName("userVideoNum")
    private int userVideoNum;
    @SerializedName("taskBannerImg")
    private String taskBannerImg;
    /**
     * An int flag whose values this class does not interpret.
     */
    @SerializedName("partner")
    private int partner;
    @SerializedName("bannerImg")
    private String bannerImg;
    /**
     * The key and field name are spelled toplicList and must stay so to match the JSON; the field
     * is null when the key is absent.
     */
    @SerializedName("toplicList")
    private List<String> toplicList;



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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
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
     * Returns the stored list itself, not a copy, so changes made through it show up in this bean.
     */
    public List<String> getToplicList() {
        return toplicList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list change this bean too.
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
        // The output starts with the label DataDTO rather than the class name, and taskId is
        // printed without quotes unlike the other text fields.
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
