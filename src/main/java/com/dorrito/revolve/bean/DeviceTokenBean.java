/*
 * Holds aggregate figures decoded from JSON by Gson: four long counters plus a list of per-user
 * entries of the nested VideoUserTaskMsgListBean type, each holding a price, a user id and a user
 * info string. The accessors only read and store fields, and absent keys leave the counters at 0
 * and the list at null.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceTokenBean {

    @SerializedName("appAttendUserNum")
    private long appAttendUserNum;
    @SerializedName("appTotalIncome")
    private long appTotalIncome;
    @SerializedName("taskMaxIncome")
    private long taskMaxIncome;
    @SerializedName("taskRunNum")
    private long taskRunNum;
    /**
     * Each element of the JSON array becomes one VideoUserTaskMsgListBean; the getter hands back
     * this same list, not a copy.
     */
    @SerializedName("videoUserTaskMsgList")
    private List<VideoUserTaskMsgListBean> videoUserTaskMsgList;

    public long getAppAttendUserNum() {
        return appAttendUserNum;
    }

    public void setAppAttendUserNum(long appAttendUserNum) {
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

    public long getTaskRunNum() {
        return taskRunNum;
    }

    public void setTaskRunNum(long taskRunNum) {
        this.taskRunNum = taskRunNum;
    }

    public List<VideoUserTaskMsgListBean> getVideoUserTaskMsgList() {
        return videoUserTaskMsgList;
    }

    public void setVideoUserTaskMsgList(List<VideoUserTaskMsgListBean> videoUserTaskMsgList) {
        this.videoUserTaskMsgList = videoUserTaskMsgList;
    }

    /**
     * Declared static so Gson can create each entry without an enclosing DeviceTokenBean instance.
     */
    public static class VideoUserTaskMsgListBean {

        @SerializedName("price")
        private long price;
        /**
         * An int here, while RecordListBean keeps userId as a long, so a JSON id above 2147483647
         * fails to decode into this field.
         */
        @SerializedName("userId")
        private int userId;
        @SerializedName("userInfo")
        private String userInfo;

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(String userInfo) {
            this.userInfo = userInfo;
        }
    }
}
