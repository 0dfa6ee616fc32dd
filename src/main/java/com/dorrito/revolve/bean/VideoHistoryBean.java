/*
 * Holds one page of the user's uploaded videos as Gson fills it. Each item carries its task,
 * uploader, cover, file, display strings, a status code with its text, and a creation time.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's uploaded videos (userTask/onlyVideoList).
 */
public class VideoHistoryBean {

    /**
     * Null when the reply has no "data" key.
     */
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One uploaded video. videoSize and videoTime are display text; createdAt is in milliseconds.
     */
    public static class DataBean {
        /**
         * Every String field below is null when its key is missing.
         */
        @SerializedName("taskName")
        private String taskName;
        @SerializedName("userNickName")
        private String userNickName;
        @SerializedName("avatarUrl")
        private String avatarUrl;
        /**
         * The key is spelled "sharPlatVidoCover", as the server sends it.
         */
        @SerializedName("sharPlatVidoCover")
        private String sharPlatVidoCover;
        /**
         * Kept as sent; this class does not build or check the address.
         */
        @SerializedName("videoOssFile")
        private String videoOssFile;
        @SerializedName("videoSize")
        private String videoSize;
        @SerializedName("videoTime")
        private String videoTime;
        /**
         * The numeric status and its description arrive side by side; nothing here maps one to the
         * other, so they can disagree if the server sends them that way.
         */
        @SerializedName("userVideoStatus")
        private int userVideoStatus;
        @SerializedName("userVideoStatusDesc")
        private String userVideoStatusDesc;
        /**
         * A millisecond count reads 0 when absent; dividing by 1000 gives seconds, e.g. 5000
         * becomes 5.
         */
        @SerializedName("createdAt")
        private long createdAt;

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        /**
         * The accessor names follow the key's spelling, so code that searches for the usual
         * spelling will not find them.
         */
        public String getSharPlatVidoCover() {
            return sharPlatVidoCover;
        }

        public void setSharPlatVidoCover(String sharPlatVidoCover) {
            this.sharPlatVidoCover = sharPlatVidoCover;
        }

        public String getVideoOssFile() {
            return videoOssFile;
        }

        public void setVideoOssFile(String videoOssFile) {
            this.videoOssFile = videoOssFile;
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

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        @Override
        public String toString() {
            // The text lists all ten fields in declaration order, with the strings quoted.
            return "DataBean{" +
                    "taskName='" + taskName + '\'' +
                    ", userNickName='" + userNickName + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", sharPlatVidoCover='" + sharPlatVidoCover + '\'' +
                    ", videoOssFile='" + videoOssFile + '\'' +
                    ", videoSize='" + videoSize + '\'' +
                    ", videoTime='" + videoTime + '\'' +
                    ", userVideoStatus=" + userVideoStatus +
                    ", userVideoStatusDesc='" + userVideoStatusDesc + '\'' +
                    ", createdAt=" + createdAt +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "VideoHistoryBean{" +
                "data=" + data +
                '}';
    }
}
