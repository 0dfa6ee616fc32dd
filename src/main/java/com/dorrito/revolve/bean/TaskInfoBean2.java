/*
 * Holds one task record that Gson decodes from JSON. Every field carries a @SerializedName whose
 * key equals the field name, and Gson fills the fields reflectively, so the getters and setters
 * play no part in parsing. Each accessor reads or writes only its own field, with no checks or
 * conversion, and no member reads another, so no call order is required. The class is
 * Serializable, so whole instances can be written with Java serialization, together with the
 * nested SongInfoDTO and VdTempInfoDTO objects and the string lists. toString dumps every field
 * for logging.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field changes that value, and bytes written before the change
 * then fail to deserialize with InvalidClassException.
 */
public class TaskInfoBean2 implements Serializable {
    /**
     * Gson matches the annotation string, not the Java name, against the JSON key. A field can
     * therefore be renamed freely, but changing the string stops that key from being read. A key
     * missing from the JSON leaves the field at its Java default, here 0.
     */
    @SerializedName("commissionRate")
    private int commissionRate;
    @SerializedName("detailPicUrls")
    private List<String> detailPicUrls;
    /**
     * This is a boxed Double, unlike the primitive price and totalBounty below, so an absent or
     * null key leaves null rather than 0.0. Assigning getEarnMoney() to a double in that case
     * unboxes null and throws NullPointerException.
     */
    @SerializedName("earnMoney")
    private Double earnMoney;
    @SerializedName("fansNum")
    private int fansNum;
    @SerializedName("isSign")
    private int isSign;
    /**
     * For a List field Gson builds an ArrayList. A missing key leaves null, not an empty list, so
     * callers must null-check before iterating.
     */
    @SerializedName("mainPicUrl")
    private List<String> mainPicUrl;
    @SerializedName("productName")
    private String productName;
    @SerializedName("productUrl")
    private String productUrl;
    /**
     * Boxed like earnMoney, so this is null when the key is absent.
     */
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
     * This is a primitive, so an absent or null key reads as 0.0 and cannot be told apart from a
     * real zero. The boxed earnMoney, reward and maxIncome can make that distinction.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("totalBounty")
    private double totalBounty;
    @SerializedName("importantWarning")
    private String importantWarning;
    @SerializedName("checkTaskCode")
    private int checkTaskCode;
    @SerializedName("checkTaskMsg")
    private String checkTaskMsg;
    @SerializedName("verifyDay")
    private int verifyDay;
    @SerializedName("maxIncome")
    private Double maxIncome;
    /**
     * Declared as String although totalBounty is numeric. Gson's string reading accepts a bare
     * JSON number as well as a quoted one, so both 12.5 and "12.5" arrive as the text 12.5. Any
     * arithmetic on it needs parsing by the caller.
     */
    @SerializedName("averageBounty")
    private String averageBounty;
    @SerializedName("videoCarFirstAward")
    private int videoCarFirstAward;

    @SerializedName("appId")
    private String appId;
    @SerializedName("likeNum")
    private int likeNum;
    @SerializedName("playNum")
    private int playNum;
    @SerializedName("recommend")
    private int recommend;
    /**
     * Gson decodes this from a nested JSON object under this key. For Java serialization of this
     * bean to succeed, SongInfoDTO must itself be serializable, or writeObject throws
     * NotSerializableException.
     */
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
     * This is a long, so the JSON value must be a whole number. A fractional value such as 1.5
     * makes Gson fail the whole parse with JsonSyntaxException rather than truncate. Values beyond
     * int range still fit.
     */
    @SerializedName("taskEndTime")
    private long taskEndTime;
    /**
     * taskId is text while taskChannelId, vdTempId and sharePlatId are int. Gson also accepts a
     * JSON number here and keeps its digits as text.
     */
    @SerializedName("taskId")
    private String taskId;
    @SerializedName("taskIntro")
    private String taskIntro;
    @SerializedName("taskName")
    private String taskName;
    @SerializedName("taskProgress")
    private double taskProgress;
    @SerializedName("taskStartTime")
    private long taskStartTime;
    @SerializedName("taskStatus")
    private int taskStatus;
    @SerializedName("taskType")
    private int taskType;
    /**
     * Same null-when-absent rule as detailPicUrls. The key must stay spelled exactly as written to
     * match the JSON.
     */
    @SerializedName("toplicList")
    private List<String> toplicList;
    /**
     * This is the only boolean, and an absent key reads as false. Its getter is named
     * isUserCreateVideo, but Gson reads the field directly, so the accessor name has no effect on
     * decoding.
     */
    @SerializedName("userCreateVideo")
    private boolean userCreateVideo;
    /**
     * userMaxIncome and userTaskIncome are long, unlike the boxed Double maxIncome. They take
     * whole numbers only and read as 0 when the key is absent.
     */
    @SerializedName("userMaxIncome")
    private long userMaxIncome;
    @SerializedName("userTaskIncome")
    private long userTaskIncome;
    @SerializedName("userTaskStatus")
    private int userTaskStatus;
    /**
     * Decoded from its own key, independently of userTaskStatus; nothing in this class keeps the
     * two in step.
     */
    @SerializedName("userTaskStatus2")
    private int userTaskStatus2;
    @SerializedName("userVideoStatus")
    private int userVideoStatus;
    @SerializedName("userVideoStatusDesc")
    private String userVideoStatusDesc;
    /**
     * Same serializability rule as songInfo applies to VdTempInfoDTO. vdTempId further down is a
     * separate int key and is not derived from this object.
     */
    @SerializedName("vdTempInfo")
    private VdTempInfoDTO vdTempInfo;
    @SerializedName("videoNum")
    private int videoNum;
    @SerializedName("partner")
    private int partner;
    @SerializedName("taskBannerImg")
    private String taskBannerImg;

    @SerializedName("taskStatusDesc")
    private String taskStatusDesc;
    @SerializedName("userVideoNum")
    private int userVideoNum;
    @SerializedName("vdTempId")
    private int vdTempId;
    @SerializedName("sharePlatId")
    private int sharePlatId;

    /**
     * This is a long, while price is a double, so only whole numbers decode here.
     */
    @SerializedName("userPrivMinPrice")
    private long userPrivMinPrice;

    public int getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(int commissionRate) {
        this.commissionRate = commissionRate;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it change this bean.
     */
    public List<String> getDetailPicUrls() {
        return detailPicUrls;
    }

    /**
     * Stores the caller's list reference unchanged. Later edits to that list show through this
     * bean and its toString.
     */
    public void setDetailPicUrls(List<String> detailPicUrls) {
        this.detailPicUrls = detailPicUrls;
    }

    /**
     * Returns null when the key was absent; null-check before unboxing or comparing with ==.
     */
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

    public Double getMaxIncome() {
        return maxIncome;
    }

    public void setMaxIncome(Double maxIncome) {
        this.maxIncome = maxIncome;
    }

    /**
     * Returns text. Double.parseDouble on it throws NullPointerException for null and
     * NumberFormatException for non-numeric text.
     */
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

    public List<String> getToplicList() {
        return toplicList;
    }

    public void setToplicList(List<String> toplicList) {
        this.toplicList = toplicList;
    }

    /**
     * Follows the JavaBean is-prefix for a boolean; serialization frameworks that use accessors
     * would see the property userCreateVideo.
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

    /**
     * Lists every declared field, in a different order from the declarations. A new field must be
     * added here by hand to appear in the output.
     */
    @Override
    public String toString() {
        // The label is the literal TaskInfoBean, not this class's name. String fields are wrapped
        // in single quotes, so a null one prints as 'null', while taskId is printed without
        // quotes. Lists and the nested songInfo and vdTempInfo use their own toString.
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
