/*
 * Holds one task record as a flat data holder that Gson fills from JSON, with each field bound to
 * the JSON key in its @SerializedName annotation, and that can also go through Java serialization
 * because the class implements Serializable. Values come in either from Gson, which writes the
 * fields directly, or from the setters, and go out through the getters and toString. No method
 * checks, converts or links one field to another. Most numeric fields are primitives that read as
 * zero when a key is missing, while earnMoney, reward and maxIncome are boxed Doubles that stay
 * null. The two nested objects, songInfo and vdTempInfo, and the string lists are held by
 * reference.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, which Gson can use to make an empty instance
 * before filling fields, so every field starts at null, zero or false until set. Java
 * serialization of an instance succeeds only if the SongInfoDTO and VdTempInfoDTO objects and the
 * list implementations it holds are themselves serializable; otherwise writing throws
 * NotSerializableException.
 */
public class TaskInfoBean implements Serializable {
    /**
     * Gson matches JSON keys through these annotation strings, not through the getter names.
     * Renaming a getter therefore never changes the JSON mapping, but editing an annotation string
     * changes which key fills the field. Here each annotation string equals its field name.
     */
    @SerializedName("appId")
    private String appId;
    @SerializedName("likeNum")
    private int likeNum;
    @SerializedName("playNum")
    private int playNum;
    @SerializedName("recommend")
    private int recommend;
    @SerializedName("songInfo")
    private SongInfoDTO songInfo;
    @SerializedName("taskChannelId")
    private int taskChannelId;
    @SerializedName("taskChannelName")
    private String taskChannelName;
    @SerializedName("taskCoverImg")
    private String taskCoverImg;
    @SerializedName("taskDesc")
    private String taskDesc;
    /**
     * taskStartTime and taskEndTime are longs kept apart from the string fields taskStartDate and
     * taskEndDate. Nothing in this class keeps them in step, so setting one leaves its counterpart
     * unchanged.
     */
    @SerializedName("taskEndTime")
    private long taskEndTime;
    /**
     * Declared long so that an id beyond the int range, such as 3000000000, still parses. The same
     * value sent for one of the int fields would make Gson fail rather than wrap around.
     */
    @SerializedName("taskId")
    private long taskId;
    @SerializedName("taskIntro")
    private String taskIntro;
    @SerializedName("taskName")
    private String taskName;
    /**
     * No range is enforced. The setter and Gson store any double given, whether negative or large.
     */
    @SerializedName("taskProgress")
    private double taskProgress;
    @SerializedName("taskStartTime")
    private long taskStartTime;
    @SerializedName("taskStatus")
    private int taskStatus;
    @SerializedName("taskType")
    private int taskType;
    /**
     * Gson builds this list from a JSON array of strings. A missing key leaves it null rather than
     * empty.
     */
    @SerializedName("toplicList")
    private List<String> toplicList;
    /**
     * A missing key leaves this false, which cannot be told apart from an explicit false in the
     * JSON.
     */
    @SerializedName("userCreateVideo")
    private boolean userCreateVideo;
    @SerializedName("userMaxIncome")
    private long userMaxIncome;
    @SerializedName("userTaskIncome")
    private long userTaskIncome;
    @SerializedName("userTaskStatus")
    private int userTaskStatus;
    @SerializedName("userVideoStatus")
    private int userVideoStatus;
    @SerializedName("userVideoStatusDesc")
    private String userVideoStatusDesc;
    @SerializedName("vdTempInfo")
    private VdTempInfoDTO vdTempInfo;
    @SerializedName("videoNum")
    private int videoNum;
    /**
     * userTaskStatus and userTaskStatus2 come from separate keys and are not linked here. Updating
     * one leaves the other as it was.
     */
    @SerializedName("userTaskStatus2")
    private int userTaskStatus2;
    @SerializedName("partner")
    private int partner;
    @SerializedName("taskBannerImg")
    private String taskBannerImg;
    @SerializedName("taskStatusDesc")
    private String taskStatusDesc;//任务状态描述
    @SerializedName("userVideoNum")
    private int userVideoNum;//用户已经发布的视频数量
    @SerializedName("vdTempId")
    private int vdTempId;//视频模板id
    @SerializedName("sharePlatId")
    private int sharePlatId;
    /**
     * Because this is a long, a fractional JSON value such as 12.5 makes Gson parsing fail, unlike
     * the double fields price and totalBounty.
     */
    @SerializedName("userPrivMinPrice")
    private long userPrivMinPrice;

    @SerializedName("commissionRate")
    private int commissionRate;
    @SerializedName("detailPicUrls")
    private List<String> detailPicUrls;
    /**
     * Boxed so that an absent or null JSON value stays null. Assigning getEarnMoney() to a
     * primitive double unboxes it and throws NullPointerException in that case. reward and
     * maxIncome follow the same rule.
     */
    @SerializedName("earnMoney")
    private Double earnMoney;
    @SerializedName("fansNum")
    private int fansNum;
    @SerializedName("isSign")
    private int isSign;
    @SerializedName("mainPicUrl")
    private List<String> mainPicUrl;
    @SerializedName("productName")
    private String productName;
    @SerializedName("productUrl")
    private String productUrl;
    @SerializedName("reward")
    private Double reward;
    @SerializedName("signNum")
    private int signNum;
    @SerializedName("signedNum")
    private int signedNum;
    @SerializedName("surfacePicUrl")
    private String surfacePicUrl;
    @SerializedName("talentRequireFansNum")
    private int talentRequireFansNum;
    @SerializedName("talentRequireWorkNum")
    private int talentRequireWorkNum;
    @SerializedName("taskEndDate")
    private String taskEndDate;
    @SerializedName("taskStartDate")
    private String taskStartDate;
    @SerializedName("worksNum")
    private int worksNum;
    /**
     * A primitive double, so a missing key reads as 0.0 and cannot be told apart from a real zero.
     * totalBounty behaves the same way.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("totalBounty")
    private double totalBounty;
    @SerializedName("importantWarning")
    private String importantWarning;
    /**
     * checkTaskCode and checkTaskMsg arrive as separate keys. This class does not derive one from
     * the other or check that they agree.
     */
    @SerializedName("checkTaskCode")
    private int checkTaskCode;
    @SerializedName("checkTaskMsg")
    private String checkTaskMsg;
    @SerializedName("verifyDay")
    private int verifyDay;
    @SerializedName("maxIncome")
    private Double maxIncome;
    /**
     * Held as text rather than a number, unlike totalBounty, so any arithmetic on it needs parsing
     * by the caller first.
     */
    @SerializedName("averageBounty")
    private String averageBounty;
    @SerializedName("videoCarFirstAward")
    private int videoCarFirstAward;

    public int getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(int commissionRate) {
        this.commissionRate = commissionRate;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this bean. It
     * returns null when the JSON had no detailPicUrls key. The setter likewise keeps the caller's
     * list by reference.
     */
    public List<String> getDetailPicUrls() {
        return detailPicUrls;
    }

    public void setDetailPicUrls(List<String> detailPicUrls) {
        this.detailPicUrls = detailPicUrls;
    }

    public Double getEarnMoney() {
        return earnMoney;
    }

    public void setEarnMoney(Double earnMoney) {
        this.earnMoney = earnMoney;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    /**
     * Returns a list, so a caller that needs a single picture must pick an element and first
     * handle a null or empty list.
     */
    public List<String> getMainPicUrl() {
        return mainPicUrl;
    }

    public void setMainPicUrl(List<String> mainPicUrl) {
        this.mainPicUrl = mainPicUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public Double getReward() {
        return reward;
    }

    public void setReward(Double reward) {
        this.reward = reward;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public int getSignedNum() {
        return signedNum;
    }

    public void setSignedNum(int signedNum) {
        this.signedNum = signedNum;
    }

    public String getSurfacePicUrl() {
        return surfacePicUrl;
    }

    public void setSurfacePicUrl(String surfacePicUrl) {
        this.surfacePicUrl = surfacePicUrl;
    }

    public int getTalentRequireFansNum() {
        return talentRequireFansNum;
    }

    public void setTalentRequireFansNum(int talentRequireFansNum) {
        this.talentRequireFansNum = talentRequireFansNum;
    }

    public int getTalentRequireWorkNum() {
        return talentRequireWorkNum;
    }

    public void setTalentRequireWorkNum(int talentRequireWorkNum) {
        this.talentRequireWorkNum = talentRequireWorkNum;
    }

    public String getTaskEndDate() {
        return taskEndDate;
    }

    public void setTaskEndDate(String taskEndDate) {
        this.taskEndDate = taskEndDate;
    }

    public String getTaskStartDate() {
        return taskStartDate;
    }

    public void setTaskStartDate(String taskStartDate) {
        this.taskStartDate = taskStartDate;
    }

    public int getWorksNum() {
        return worksNum;
    }

    public void setWorksNum(int worksNum) {
        this.worksNum = worksNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotalBounty() {
        return totalBounty;
    }

    public void setTotalBounty(double totalBounty) {
        this.totalBounty = totalBounty;
    }

    public String getImportantWarning() {
        return importantWarning;
    }

    public void setImportantWarning(String importantWarning) {
        this.importantWarning = importantWarning;
    }

    public int getCheckTaskCode() {
        return checkTaskCode;
    }

    public void setCheckTaskCode(int checkTaskCode) {
        this.checkTaskCode = checkTaskCode;
    }

    public String getCheckTaskMsg() {
        return checkTaskMsg;
    }

    public void setCheckTaskMsg(String checkTaskMsg) {
        this.checkTaskMsg = checkTaskMsg;
    }

    public int getVerifyDay() {
        return verifyDay;
    }

    public void setVerifyDay(int verifyDay) {
        this.verifyDay = verifyDay;
    }

    /**
     * Unlike getUserMaxIncome, which returns a long that defaults to 0, this returns a boxed
     * Double that may be null.
     */
    public Double getMaxIncome() {
        return maxIncome;
    }

    public void setMaxIncome(Double maxIncome) {
        this.maxIncome = maxIncome;
    }

    public String getAverageBounty() {
        return averageBounty;
    }

    public void setAverageBounty(String averageBounty) {
        this.averageBounty = averageBounty;
    }

    public int getVideoCarFirstAward() {
        return videoCarFirstAward;
    }

    public void setVideoCarFirstAward(int videoCarFirstAward) {
        this.videoCarFirstAward = videoCarFirstAward;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    /**
     * Returns the nested object by reference; changes made through it alter this bean's state.
     */
    public SongInfoDTO getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(SongInfoDTO songInfo) {
        this.songInfo = songInfo;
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

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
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
     * Same behaviour as the other list getters: the stored reference is returned, and it is null
     * when the key was absent.
     */
    public List<String> getToplicList() {
        return toplicList;
    }

    public void setToplicList(List<String> toplicList) {
        this.toplicList = toplicList;
    }

    /**
     * Uses the is-prefix for the boolean getter. Gson reads the field, so this method name plays
     * no part in the userCreateVideo key.
     */
    public boolean isUserCreateVideo() {
        return userCreateVideo;
    }

    public void setUserCreateVideo(boolean userCreateVideo) {
        this.userCreateVideo = userCreateVideo;
    }

    public long getUserMaxIncome() {
        return userMaxIncome;
    }

    public void setUserMaxIncome(long userMaxIncome) {
        this.userMaxIncome = userMaxIncome;
    }

    public long getUserTaskIncome() {
        return userTaskIncome;
    }

    public void setUserTaskIncome(long userTaskIncome) {
        this.userTaskIncome = userTaskIncome;
    }

    public int getUserTaskStatus() {
        return userTaskStatus;
    }

    public void setUserTaskStatus(int userTaskStatus) {
        this.userTaskStatus = userTaskStatus;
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

    /**
     * Returns the nested object by reference, or null when absent. vdTempId is a separate int
     * field, and nothing here checks it against this object's contents.
     */
    public VdTempInfoDTO getVdTempInfo() {
        return vdTempInfo;
    }

    public void setVdTempInfo(VdTempInfoDTO vdTempInfo) {
        this.vdTempInfo = vdTempInfo;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getUserTaskStatus2() {
        return userTaskStatus2;
    }

    public void setUserTaskStatus2(int userTaskStatus2) {
        this.userTaskStatus2 = userTaskStatus2;
    }

    public int getPartner() {
        return partner;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }

    public String getTaskBannerImg() {
        return taskBannerImg;
    }

    public void setTaskBannerImg(String taskBannerImg) {
        this.taskBannerImg = taskBannerImg;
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

    public int getVdTempId() {
        return vdTempId;
    }

    public void setVdTempId(int vdTempId) {
        this.vdTempId = vdTempId;
    }

    public int getSharePlatId() {
        return sharePlatId;
    }

    public void setSharePlatId(int sharePlatId) {
        this.sharePlatId = sharePlatId;
    }

    public long getUserPrivMinPrice() {
        return userPrivMinPrice;
    }

    public void setUserPrivMinPrice(long userPrivMinPrice) {
        this.userPrivMinPrice = userPrivMinPrice;
    }

    @Override
    public String toString() {
        // Builds the text by concatenating every field in a fixed order. That order differs from
        // the declarations, since userTaskStatus2 is placed right after userTaskStatus. String
        // values are wrapped in single quotes, so a null string prints as 'null' while a null
        // Double, list or nested object prints as bare null. For example, with appId "a1" and
        // likeNum 3 the output begins TaskInfoBean{appId='a1', likeNum=3. Lists and nested objects
        // contribute their own toString output, and a newly added field appears here only if added
        // to this chain by hand.
        return "TaskInfoBean{" +
                "appId='" + appId + '\'' +
                ", likeNum=" + likeNum +
                ", playNum=" + playNum +
                ", recommend=" + recommend +
                ", songInfo=" + songInfo +
                ", taskChannelId=" + taskChannelId +
                ", taskChannelName='" + taskChannelName + '\'' +
                ", taskCoverImg='" + taskCoverImg + '\'' +
                ", taskDesc='" + taskDesc + '\'' +
                ", taskEndTime=" + taskEndTime +
                ", taskId=" + taskId +
                ", taskIntro='" + taskIntro + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskProgress=" + taskProgress +
                ", taskStartTime=" + taskStartTime +
                ", taskStatus=" + taskStatus +
                ", taskType=" + taskType +
                ", toplicList=" + toplicList +
                ", userCreateVideo=" + userCreateVideo +
                ", userMaxIncome=" + userMaxIncome +
                ", userTaskIncome=" + userTaskIncome +
                ", userTaskStatus=" + userTaskStatus +
                ", userTaskStatus2=" + userTaskStatus2 +
                ", userVideoStatus=" + userVideoStatus +
                ", userVideoStatusDesc='" + userVideoStatusDesc + '\'' +
                ", vdTempInfo=" + vdTempInfo +
                ", videoNum=" + videoNum +
                ", partner=" + partner +
                ", taskBannerImg='" + taskBannerImg + '\'' +
                ", taskStatusDesc='" + taskStatusDesc + '\'' +
                ", userVideoNum=" + userVideoNum +
                ", vdTempId=" + vdTempId +
                ", sharePlatId=" + sharePlatId +
                ", userPrivMinPrice=" + userPrivMinPrice +
                ", commissionRate=" + commissionRate +
                ", detailPicUrls=" + detailPicUrls +
                ", earnMoney=" + earnMoney +
                ", fansNum=" + fansNum +
                ", isSign=" + isSign +
                ", mainPicUrl=" + mainPicUrl +
                ", productName='" + productName + '\'' +
                ", productUrl='" + productUrl + '\'' +
                ", reward=" + reward +
                ", signNum=" + signNum +
                ", signedNum=" + signedNum +
                ", surfacePicUrl='" + surfacePicUrl + '\'' +
                ", talentRequireFansNum=" + talentRequireFansNum +
                ", talentRequireWorkNum=" + talentRequireWorkNum +
                ", taskEndDate='" + taskEndDate + '\'' +
                ", taskStartDate='" + taskStartDate + '\'' +
                ", worksNum=" + worksNum +
                ", price=" + price +
                ", totalBounty=" + totalBounty +
                ", importantWarning='" + importantWarning + '\'' +
                ", checkTaskCode=" + checkTaskCode +
                ", checkTaskMsg='" + checkTaskMsg + '\'' +
                ", verifyDay=" + verifyDay +
                ", maxIncome=" + maxIncome +
                ", averageBounty='" + averageBounty + '\'' +
                ", videoCarFirstAward=" + videoCarFirstAward +
                '}';
    }
}
