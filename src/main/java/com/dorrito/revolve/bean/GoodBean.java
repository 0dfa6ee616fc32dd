/*
 * Carries the details of one task offer decoded from JSON by Gson, each field filled from the key
 * in its @SerializedName annotation, with plain accessors and a toString that prints every field.
 * Numeric fields mix types: earnMoney, reward and maxIncome are boxed Double and stay null when
 * their key is missing, while price, totalBounty and the int fields fall back to 0. averageBounty,
 * taskStartDate and taskEndDate stay as the raw strings sent, and nothing here parses them.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson builds instances through the implicit no-argument constructor and sets fields directly, so
 * the setters play no part in decoding.
 */
public class GoodBean {

    @SerializedName("commissionRate")
    private int commissionRate;
    /**
     * Both picture fields are lists of strings, whereas surfacePicUrl holds a single string; each
     * list is null when its key is missing.
     */
    @SerializedName("detailPicUrls")
    private List<String> detailPicUrls;
    /**
     * Boxed, so a missing key leaves it null and unboxing it, for example double d =
     * getEarnMoney(), throws a NullPointerException; check for null first.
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
    /**
     * No relation between signNum and signedNum is checked here; both are taken as sent.
     */
    @SerializedName("signedNum")
    private int signedNum;
    @SerializedName("surfacePicUrl")
    private String surfacePicUrl;
    @SerializedName("talentRequireFansNum")
    private int talentRequireFansNum;
    @SerializedName("talentRequireWorkNum")
    private int talentRequireWorkNum;
    /**
     * Dates are kept as the raw strings from the JSON and never parsed here, unlike DataDTO, which
     * holds its task times as longs.
     */
    @SerializedName("taskEndDate")
    private String taskEndDate;
    /**
     * A String here but a long in DataDTO, so comparing task ids across the two needs a
     * conversion, e.g. Long.parseLong("123"), which throws NumberFormatException on non-numeric
     * text.
     */
    @SerializedName("taskId")
    private String taskId;
    @SerializedName("taskStartDate")
    private String taskStartDate;
    @SerializedName("taskStatus")
    private int taskStatus;
    @SerializedName("worksNum")
    private int worksNum;
    /**
     * Primitive, so a missing key reads as 0.0 rather than null, unlike the boxed amounts above.
     */
    @SerializedName("price")
    private double price;//产品原價
    @SerializedName("totalBounty")
    private double totalBounty;//任務獎勵佣金總金額

    @SerializedName("importantWarning")
    private String importantWarning;//商家免責聲明

    /**
     * Defaults to 0 when the key is missing, so a sent 0 and an absent code look the same;
     * checkTaskMsg beside it stays null in that case.
     */
    @SerializedName("checkTaskCode")
    private int checkTaskCode;//打卡状态码
    @SerializedName("checkTaskMsg")
    private String checkTaskMsg;//打卡描述

    /**
     * An int field, so a fractional JSON value such as 7.5 makes Gson reject the whole object.
     */
    @SerializedName("verifyDay")
    private int verifyDay;//审核周期

    /**
     * Boxed like earnMoney and reward, so it can be null and must be checked before arithmetic.
     */
    @SerializedName("maxIncome")
    private Double maxIncome;//用户预计收益上限

    /**
     * Text rather than a number, unlike totalBounty; using it as a value needs parsing, e.g.
     * Double.parseDouble("12.5") gives 12.5, and it throws NumberFormatException on text that is
     * not a number or NullPointerException when the field is null.
     */
    @SerializedName("averageBounty")
    private String averageBounty;

    @SerializedName("videoCarFirstAward")
    private int videoCarFirstAward;//首次打卡奖励

    public int getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(int commissionRate) {
        this.commissionRate = commissionRate;
    }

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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskStartDate() {
        return taskStartDate;
    }

    public void setTaskStartDate(String taskStartDate) {
        this.taskStartDate = taskStartDate;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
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

    @Override
    public String toString() {
        // Boxed Double fields print as null when absent, and videoCarFirstAward is printed between
        // single quotes like the string fields, e.g. videoCarFirstAward='0'.
        return "GoodBean{" +
                "commissionRate=" + commissionRate +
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
                ", taskId='" + taskId + '\'' +
                ", taskStartDate='" + taskStartDate + '\'' +
                ", taskStatus=" + taskStatus +
                ", worksNum=" + worksNum +
                ", price=" + price +
                ", totalBounty=" + totalBounty +
                ", importantWarning='" + importantWarning + '\'' +
                ", checkTaskCode=" + checkTaskCode +
                ", checkTaskMsg='" + checkTaskMsg + '\'' +
                ", verifyDay=" + verifyDay +
                ", maxIncome=" + maxIncome +
                ", averageBounty='" + averageBounty + '\'' +
                ", videoCarFirstAward='" + videoCarFirstAward + '\'' +
                '}';
    }
}
