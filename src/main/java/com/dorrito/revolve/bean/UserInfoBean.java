/*
 * Carries one user's account snapshot: Gson fills each private field from the JSON key named in
 * its @SerializedName annotation, and the rest of the program reads or overwrites values through
 * plain getter and setter pairs. The annotation string, not the Java field name, decides which key
 * is read, so a field can be renamed in Java without changing what is parsed, but editing the
 * string changes the key. Keys missing from the JSON leave numbers at 0 and strings at null, so an
 * absent balance looks the same as a real zero. No method checks, converts or clamps a value, and
 * toString joins every field into one log line.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-argument one is what Gson uses, and every field
 * keeps its Java default until a JSON key or a setter replaces it.
 */
public class UserInfoBean {
    @SerializedName("avatarUrl")
    private String avatarUrl;
    /**
     * Counters such as coin are int: Gson rejects a JSON number outside the int range with an
     * exception rather than truncating it, while the long price fields accept values up to about
     * 9.2 quintillion.
     */
    @SerializedName("coin")
    private int coin;
    @SerializedName("createdDate")
    private int createdDate;
    /**
     * gender, like newUser and showWorkWeixinAd below, is a bare int whose codes are not defined
     * in this class; whatever value Gson reads is kept, with no range check.
     */
    @SerializedName("gender")
    private int gender;
    @SerializedName("historyPrice")
    private long historyPrice;
    @SerializedName("newUser")
    private int newUser;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("price")
    private long price;
    /**
     * The cancelled, audited, finished and running task counts are four independent values;
     * nothing here keeps them consistent with each other or derives a total from them.
     */
    @SerializedName("taskCancelNum")
    private int taskCancelNum;
    @SerializedName("taskAuditNum")
    private int taskAuditNum;
    @SerializedName("taskOverNum")
    private int taskOverNum;
    @SerializedName("taskRunningNum")
    private int taskRunningNum;
    /**
     * Stored as received and returned unchanged by getToken; toString also prints it in full
     * inside single quotes.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("userDayIncomePrice")
    private long userDayIncomePrice;
    @SerializedName("userId")
    private int userId;
    @SerializedName("withdrawCoin")
    private int withdrawCoin;
    @SerializedName("withdrawGameCoin")
    private int withdrawGameCoin;
    @SerializedName("withdrawPrice")
    private long withdrawPrice;
    @SerializedName("showWorkWeixinAd")
    private int showWorkWeixinAd;
    /**
     * This and the next three fields are stored exactly as received; the class never compares
     * userDayWithdrawPrice with userDayMaxWithdrawPrice or checks an amount against
     * userWithdrawMinPrice, so callers must apply those limits themselves.
     */
    @SerializedName("taskSettleDayIncomePrice")
    private long taskSettleDayIncomePrice;
    @SerializedName("userDayWithdrawPrice")
    private long userDayWithdrawPrice;
    @SerializedName("userWithdrawMinPrice")
    private long userWithdrawMinPrice;
    @SerializedName("userDayMaxWithdrawPrice")
    private long userDayMaxWithdrawPrice;

    /**
     * 头像地址
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Setters replace the value with no null or range check, so setAvatarUrl(null) simply stores
     * null.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * 金币数量
     */
    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(int createdDate) {
        this.createdDate = createdDate;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * 历史收益
     */
    public long getHistoryPrice() {
        return historyPrice;
    }

    public void setHistoryPrice(long historyPrice) {
        this.historyPrice = historyPrice;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    /**
     * 用户昵称
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    /**
     * 已取消任务数目
     */
    public int getTaskCancelNum() {
        return taskCancelNum;
    }

    /**
     * getTaskAuditNum and setTaskAuditNum sit between the cancel-count accessors but read and
     * write only taskAuditNum.
     */
    public int getTaskAuditNum() {
        return taskAuditNum;
    }

    public void setTaskAuditNum(int taskAuditNum) {
        this.taskAuditNum = taskAuditNum;
    }

    public void setTaskCancelNum(int taskCancelNum) {
        this.taskCancelNum = taskCancelNum;
    }

    /**
     * 已完成任务数目
     */
    public int getTaskOverNum() {
        return taskOverNum;
    }

    public void setTaskOverNum(int taskOverNum) {
        this.taskOverNum = taskOverNum;
    }

    /**
     * 正在执行任务数目
     */
    public int getTaskRunningNum() {
        return taskRunningNum;
    }

    public void setTaskRunningNum(int taskRunningNum) {
        this.taskRunningNum = taskRunningNum;
    }

    /**
     * 登录令牌
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 用户今日收益
     */
    public long getUserDayIncomePrice() {
        return userDayIncomePrice;
    }

    public void setUserDayIncomePrice(long userDayIncomePrice) {
        this.userDayIncomePrice = userDayIncomePrice;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getWithdrawCoin() {
        return withdrawCoin;
    }

    public void setWithdrawCoin(int withdrawCoin) {
        this.withdrawCoin = withdrawCoin;
    }

    public int getWithdrawGameCoin() {
        return withdrawGameCoin;
    }

    public void setWithdrawGameCoin(int withdrawGameCoin) {
        this.withdrawGameCoin = withdrawGameCoin;
    }

    public long getWithdrawPrice() {
        return withdrawPrice;
    }

    public void setWithdrawPrice(long withdrawPrice) {
        this.withdrawPrice = withdrawPrice;
    }

    public int getShowWorkWeixinAd() {
        return showWorkWeixinAd;
    }

    public void setShowWorkWeixinAd(int showWorkWeixinAd) {
        this.showWorkWeixinAd = showWorkWeixinAd;
    }

    /**
     * 用户当天待结算的任务收入(分)
     */
    public long getTaskSettleDayIncomePrice() {
        return taskSettleDayIncomePrice;
    }

    public void setTaskSettleDayIncomePrice(long taskSettleDayIncomePrice) {
        this.taskSettleDayIncomePrice = taskSettleDayIncomePrice;
    }

    /**
     * 用户当天总共提现金额
     */
    public long getUserDayWithdrawPrice() {
        return userDayWithdrawPrice;
    }

    public void setUserDayWithdrawPrice(long userDayWithdrawPrice) {
        this.userDayWithdrawPrice = userDayWithdrawPrice;
    }

    /**
     * 用户单笔最小提现金额分
     */
    public long getUserWithdrawMinPrice() {
        return userWithdrawMinPrice;
    }

    public void setUserWithdrawMinPrice(long userWithdrawMinPrice) {
        this.userWithdrawMinPrice = userWithdrawMinPrice;
    }

    public long getUserDayMaxWithdrawPrice() {
        return userDayMaxWithdrawPrice;
    }

    public void setUserDayMaxWithdrawPrice(long userDayMaxWithdrawPrice) {
        this.userDayMaxWithdrawPrice = userDayMaxWithdrawPrice;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and null is concatenated as the text null, so a
        // user with no nickName prints nickName='null', the same as a nickname spelled null; an
        // absent coin key prints coin=0.
        return "UserInfoBean{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", coin=" + coin +
                ", createdDate=" + createdDate +
                ", gender=" + gender +
                ", historyPrice=" + historyPrice +
                ", newUser=" + newUser +
                ", nickName='" + nickName + '\'' +
                ", price=" + price +
                ", taskCancelNum=" + taskCancelNum +
                ", taskAuditNum=" + taskAuditNum +
                ", taskOverNum=" + taskOverNum +
                ", taskRunningNum=" + taskRunningNum +
                ", token='" + token + '\'' +
                ", userDayIncomePrice=" + userDayIncomePrice +
                ", userId=" + userId +
                ", withdrawCoin=" + withdrawCoin +
                ", withdrawGameCoin=" + withdrawGameCoin +
                ", withdrawPrice=" + withdrawPrice +
                ", showWorkWeixinAd=" + showWorkWeixinAd +
                ", taskSettleDayIncomePrice=" + taskSettleDayIncomePrice +
                ", userDayWithdrawPrice=" + userDayWithdrawPrice +
                ", userWithdrawMinPrice=" + userWithdrawMinPrice +
                ", userWithdrawMaxPrice=" + userDayMaxWithdrawPrice +
                '}';
    }
}
