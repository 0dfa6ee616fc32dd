/*
 * Maps a statistics JSON object through Gson, with each @SerializedName key equal to its field
 * name. The result is three long counters, an int count, a show flag and a list of
 * VideoUserTaskMsgListDTO entries. Getters and setters pass values through unchanged, and toString
 * lists the fields with show last.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatistidsBean {

    @SerializedName("appAttendUserNum")
    private long appAttendUserNum;
    @SerializedName("appTotalIncome")
    private long appTotalIncome;
    @SerializedName("taskMaxIncome")
    private long taskMaxIncome;
    @SerializedName("taskRunNum")
    private int taskRunNum;
    @SerializedName("show")
    private boolean show;
    /**
     * Null when the JSON lacks this key, since Gson leaves absent fields at their default.
     */
    @SerializedName("videoUserTaskMsgList")
    private List<VideoUserTaskMsgListDTO> videoUserTaskMsgList;

    public long getAppAttendUserNum() {
        return appAttendUserNum;
    }

    /**
     * Takes an int and widens it into the long field. A call with an int argument resolves to this
     * overload; the long overload below does the same store.
     */
    public void setAppAttendUserNum(int appAttendUserNum) {
        this.appAttendUserNum = appAttendUserNum;
    }

    public long getAppTotalIncome() {
        return appTotalIncome;
    }

    public void setAppTotalIncome(long appTotalIncome) {
        this.appTotalIncome = appTotalIncome;
    }

    public long getTaskMaxIncome() {
        return taskMaxIncome;
    }

    public void setTaskMaxIncome(long taskMaxIncome) {
        this.taskMaxIncome = taskMaxIncome;
    }

    public int getTaskRunNum() {
        return taskRunNum;
    }

    public void setTaskRunNum(int taskRunNum) {
        this.taskRunNum = taskRunNum;
    }


    public List<VideoUserTaskMsgListDTO> getVideoUserTaskMsgList() {
        return videoUserTaskMsgList;
    }

    public void setVideoUserTaskMsgList(List<VideoUserTaskMsgListDTO> videoUserTaskMsgList) {
        this.videoUserTaskMsgList = videoUserTaskMsgList;
    }

    /**
     * Long overload of the int setter above; both write appAttendUserNum.
     */
    public void setAppAttendUserNum(long appAttendUserNum) {
        this.appAttendUserNum = appAttendUserNum;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "StatistidsBean{" +
                "appAttendUserNum=" + appAttendUserNum +
                ", appTotalIncome=" + appTotalIncome +
                ", taskMaxIncome=" + taskMaxIncome +
                ", taskRunNum=" + taskRunNum +
                ", videoUserTaskMsgList=" + videoUserTaskMsgList +
                ", show=" + show +
                '}';
    }
}
