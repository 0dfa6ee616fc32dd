/*
 * Holds the sign_v2 reply as Gson fills it: the showcase status plus a list of works, each with a
 * share link and a title.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The sign_v2 answer: the showcase status (1 = not open) and the user's Douyin works.
 */
public class SignUpBean {

    /**
     * Reads 0 when the key is absent, which differs from 1, so a missing status does not count as
     * not open.
     */
    @SerializedName("videoCarStatus")
    private int videoCarStatus;
    /**
     * Null, not empty, when the reply has no "detailList"; check for null before iterating.
     */
    @SerializedName("detailList")
    private List<DetailListBean> detailList;

    public int getVideoCarStatus() {
        return videoCarStatus;
    }

    public void setVideoCarStatus(int videoCarStatus) {
        this.videoCarStatus = videoCarStatus;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * One work: its share link and title.
     */
    public static class DetailListBean {
        /**
         * Kept exactly as sent; no check is made that it is a valid link.
         */
        @SerializedName("shareUrl")
        private String shareUrl;
        @SerializedName("title")
        private String title;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "DetailListBean{" +
                    "shareUrl='" + shareUrl + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SignUpBean{" +
                "videoCarStatus=" + videoCarStatus +
                ", detailList=" + detailList +
                '}';
    }
}
