/*
 * Describes one video template as Gson parses it from JSON, including nested song details, label
 * and flag lists, demo and resource URL lists, and per-user like and collect values. Each
 * @SerializedName key fills one field, and the getter and setter pairs hand values in and out
 * without copying, checking or defaulting. The class is also Serializable, so instances can go
 * through Java serialization, which requires every nested object it holds to be serializable as
 * well. toString flattens the whole template, nested values included, into one line.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes the stream identifier from the class
 * structure; adding, removing or retyping members changes it, and bytes written before such a
 * change then fail to read back with InvalidClassException.
 */
public class VdTempInfoDTO implements Serializable {
    @SerializedName("appId")
    private String appId;
    @SerializedName("appStartVersion")
    private int appStartVersion;
    @SerializedName("bgImg")
    private String bgImg;
    /**
     * cateId and cateName arrive as separate keys and are never cross-checked, so one can be set
     * while the other stays 0 or null.
     */
    @SerializedName("cateId")
    private int cateId;
    @SerializedName("cateName")
    private String cateName;
    @SerializedName("coverImg")
    private String coverImg;
    /**
     * collectNum and likeNum are longs while usedNum is an int; Gson throws rather than truncating
     * if a usedNum value exceeds the int range.
     */
    @SerializedName("collectNum")
    private long collectNum;
    @SerializedName("createdAt")
    private long createdAt;
    @SerializedName("description")
    private String description;
    /**
     * songId, songInfo, songName and songPath are four independent song fields; setting one never
     * updates the others, so code reading the song must decide which one to use.
     */
    @SerializedName("songId")
    private int songId;
    /**
     * songInfo is a nested object parsed by Gson into its own type; when it is non-null, Java
     * serialization of this template also serializes it, so SongInfoDTO must be Serializable or
     * writeObject throws NotSerializableException.
     */
    @SerializedName("songInfo")
    private SongInfoDTO songInfo;
    @SerializedName("songName")
    private String songName;
    @SerializedName("sortNum")
    private int sortNum;
    @SerializedName("status")
    private int status;
    @SerializedName("updatedAt")
    private long updatedAt;
    /**
     * vdTempId is the int under the vdTempId key, separate from appId and cateId; nothing here
     * checks that it is nonzero.
     */
    @SerializedName("vdTempId")
    private int vdTempId;
    @SerializedName("vdTempName")
    private String vdTempName;
    /**
     * Lists are created by Gson from JSON arrays; a missing key leaves the field null rather than
     * an empty list, so callers must null-check before iterating.
     */
    @SerializedName("videoDemoUrl")
    private List<String> videoDemoUrl;
    @SerializedName("videoTempDuration")
    private int videoTempDuration;
    @SerializedName("videoTempType")
    private int videoTempType;
    @SerializedName("videoTempUrl")
    private String videoTempUrl;
    // 优质数量
    @SerializedName("optimalImgNum")
    private int optimalImgNum;
    @SerializedName("usedNum")
    private int usedNum;
    /**
     * 模板功能
     */
    @SerializedName("videoTempFunc")
    private int videoTempFunc;
    /**
     * 标签Id
     */
    @SerializedName("labelIdList")
    private List<Integer> labelIdList;
    /**
     * pag地址
     */
    @SerializedName("pagPath")
    private String pagPath;
    /**
     * 歌曲地址
     */
    @SerializedName("songPath")
    private String songPath;
    /**
     * 视频标签
     */
    @SerializedName("videoFlagList")
    private List<VideoFlagListBean> videoFlagList;

    // 是否本地视频合成
    @SerializedName("localVideoUpload")
    private int localVideoUpload;

    /**
     * videoResourceUrl, like the other list fields, is held by reference; a list given to the
     * setter is stored as is and must be Serializable for this object to serialize.
     */
    @SerializedName("videoResourceUrl")
    private List<String> videoResourceUrl;

    @SerializedName("content")
    private String content;

    /**
     * contentWordNum is read from its own key and not computed from content, so the two can
     * disagree; nothing here recounts the words.
     */
    @SerializedName("contentWordNum")
    private int contentWordNum;

    @SerializedName("likeNum")
    private long likeNum;

    @SerializedName("recommendIndex")
    private int recommendIndex;

    /**
     * userCollect and userLike are longs kept apart from the totals collectNum and likeNum;
     * changing one does not adjust the other.
     */
    @SerializedName("userCollect")
    private long userCollect;

    @SerializedName("userLike")
    private long userLike;

    @SerializedName("vtClass")
    private int vtClass;

    /**
     * vtLabelModelList holds nested VtLabelModelListBean objects, which face the same Serializable
     * requirement as songInfo.
     */
    @SerializedName("vtLabelModelList")
    private List<VtLabelModelListBean> vtLabelModelList;

    /**
     * The setter stores the caller's list itself, so later changes the caller makes to that list
     * show through this object.
     */
    public void setVideoResourceUrl(List<String> videoResourceUrl) {
        this.videoResourceUrl = videoResourceUrl;
    }

    /**
     * Returns the stored list, not a copy; adding to it changes this template's data, and it is
     * null when the key was absent.
     */
    public List<String> getVideoResourceUrl() {
        return videoResourceUrl;
    }

    public String getPagPath() {
        return pagPath;
    }

    public void setPagPath(String pagPath) {
        this.pagPath = pagPath;
    }

    public String getSongPath() {
        return songPath;
    }

    public void setSongPath(String songPath) {
        this.songPath = songPath;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    /**
     * Returns the nested object itself, so edits made through it change this template.
     */
    public SongInfoDTO getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfoDTO songInfo) {
        this.songInfo = songInfo;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getVdTempId() {
        return vdTempId;
    }

    public void setVdTempId(int vdTempId) {
        this.vdTempId = vdTempId;
    }

    public String getVdTempName() {
        return vdTempName;
    }

    public void setVdTempName(String vdTempName) {
        this.vdTempName = vdTempName;
    }

    public List<String> getVideoDemoUrl() {
        return videoDemoUrl;
    }

    public void setVideoDemoUrl(List<String> videoDemoUrl) {
        this.videoDemoUrl = videoDemoUrl;
    }

    public int getVideoTempDuration() {
        return videoTempDuration;
    }

    public void setVideoTempDuration(int videoTempDuration) {
        this.videoTempDuration = videoTempDuration;
    }

    public int getVideoTempType() {
        return videoTempType;
    }

    public void setVideoTempType(int videoTempType) {
        this.videoTempType = videoTempType;
    }

    public String getVideoTempUrl() {
        return videoTempUrl;
    }

    public void setVideoTempUrl(String videoTempUrl) {
        this.videoTempUrl = videoTempUrl;
    }

    public int getOptimalImgNum() {
        return optimalImgNum;
    }

    public void setOptimalImgNum(int optimalImgNum) {
        this.optimalImgNum = optimalImgNum;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }

    public int getVideoTempFunc() {
        return videoTempFunc;
    }

    public void setVideoTempFunc(int videoTempFunc) {
        this.videoTempFunc = videoTempFunc;
    }

    /**
     * Elements are boxed Integers; a JSON null inside the array becomes a null element, which
     * throws NullPointerException if unboxed to int.
     */
    public List<Integer> getLabelIdList() {
        return labelIdList;
    }

    public void setLabelIdList(List<Integer> labelIdList) {
        this.labelIdList = labelIdList;
    }

    public List<VideoFlagListBean> getVideoFlagList() {
        return videoFlagList;
    }

    public void setVideoFlagList(List<VideoFlagListBean> videoFlagList) {
        this.videoFlagList = videoFlagList;
    }

    /**
     * localVideoUpload is an int read as given; an absent key yields 0.
     */
    public int getLocalVideoUpload() {
        return localVideoUpload;
    }

    public void setLocalVideoUpload(int localVideoUpload) {
        this.localVideoUpload = localVideoUpload;
    }

    public int getAppStartVersion() {
        return appStartVersion;
    }

    public void setAppStartVersion(int appStartVersion) {
        this.appStartVersion = appStartVersion;
    }

    public long getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(long collectNum) {
        this.collectNum = collectNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentWordNum() {
        return contentWordNum;
    }

    public void setContentWordNum(int contentWordNum) {
        this.contentWordNum = contentWordNum;
    }

    public long getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }

    public int getRecommendIndex() {
        return recommendIndex;
    }

    public void setRecommendIndex(int recommendIndex) {
        this.recommendIndex = recommendIndex;
    }

    public long getUserCollect() {
        return userCollect;
    }

    public void setUserCollect(long userCollect) {
        this.userCollect = userCollect;
    }

    public long getUserLike() {
        return userLike;
    }

    public void setUserLike(long userLike) {
        this.userLike = userLike;
    }

    public int getVtClass() {
        return vtClass;
    }

    public void setVtClass(int vtClass) {
        this.vtClass = vtClass;
    }

    public List<VtLabelModelListBean> getVtLabelModelList() {
        return vtLabelModelList;
    }

    public void setVtLabelModelList(List<VtLabelModelListBean> vtLabelModelList) {
        this.vtLabelModelList = vtLabelModelList;
    }

    @Override
    public String toString() {
        // Nested songInfo and list entries print through their own toString, and lists print in
        // brackets, e.g. labelIdList=[3, 7]; an absent list prints labelIdList=null while an empty
        // one prints labelIdList=[], which lets a log tell the two apart.
        return "VdTempInfoDTO{" +
                "appId='" + appId + '\'' +
                ", appStartVersion=" + appStartVersion +
                ", bgImg='" + bgImg + '\'' +
                ", cateId=" + cateId +
                ", cateName='" + cateName + '\'' +
                ", coverImg='" + coverImg + '\'' +
                ", collectNum=" + collectNum +
                ", createdAt=" + createdAt +
                ", description='" + description + '\'' +
                ", songId=" + songId +
                ", songInfo=" + songInfo +
                ", songName='" + songName + '\'' +
                ", sortNum=" + sortNum +
                ", status=" + status +
                ", updatedAt=" + updatedAt +
                ", vdTempId=" + vdTempId +
                ", vdTempName='" + vdTempName + '\'' +
                ", videoDemoUrl=" + videoDemoUrl +
                ", videoTempDuration=" + videoTempDuration +
                ", videoTempType=" + videoTempType +
                ", videoTempUrl='" + videoTempUrl + '\'' +
                ", optimalImgNum=" + optimalImgNum +
                ", usedNum=" + usedNum +
                ", videoTempFunc=" + videoTempFunc +
                ", labelIdList=" + labelIdList +
                ", pagPath='" + pagPath + '\'' +
                ", songPath='" + songPath + '\'' +
                ", videoFlagList=" + videoFlagList +
                ", localVideoUpload=" + localVideoUpload +
                ", videoResourceUrl=" + videoResourceUrl +
                ", content='" + content + '\'' +
                ", contentWordNum=" + contentWordNum +
                ", likeNum=" + likeNum +
                ", recommendIndex=" + recommendIndex +
                ", userCollect=" + userCollect +
                ", userLike=" + userLike +
                ", vtClass=" + vtClass +
                ", vtLabelModelList=" + vtLabelModelList +
                '}';
    }
}
