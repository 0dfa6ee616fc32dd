/*
 * Carries one goods entry decoded from JSON by Gson, with plain accessors and a toString for
 * logging; nothing here computes or checks values. Every number is an int or long, so missing keys
 * read as 0, while appId, name and productSN read as null.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

public class GoodListBean {

    @SerializedName("appId")
    private String appId;
    @SerializedName("coin")
    private int coin;
    /**
     * createdAt is a long and createdDate an int, and neither is converted into the other here;
     * both are taken as sent.
     */
    @SerializedName("createdAt")
    private long createdAt;
    @SerializedName("createdDate")
    private int createdDate;
    @SerializedName("goodId")
    private int goodId;
    @SerializedName("name")
    private String name;
    /**
     * Stays 0 when the key is missing, which looks the same as a sent 0.
     */
    @SerializedName("newUser")
    private int newUser;//是否是首次新用户
    /**
     * An int, unlike the double price in GoodBean: a JSON price of 9.0 decodes as 9, but 9.5 makes
     * Gson reject the whole object with a JsonSyntaxException.
     */
    @SerializedName("price")
    private int price;
    @SerializedName("productSN")
    private String productSN;
    /**
     * remainNum and useNum are independent fields; nothing keeps them in step when one is changed
     * through its setter.
     */
    @SerializedName("remainNum")
    private int remainNum;
    /**
     * Only stored; any ordering by sortNum has to be applied by whoever holds a list of these.
     */
    @SerializedName("sortNum")
    private int sortNum;
    @SerializedName("status")
    private int status;
    @SerializedName("updatedAt")
    private long updatedAt;
    @SerializedName("useNum")
    private int useNum;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(int createdDate) {
        this.createdDate = createdDate;
    }

    public int getGoodId() {
        return goodId;
    }

    public void setGoodId(int goodId) {
        this.goodId = goodId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductSN() {
        return productSN;
    }

    public void setProductSN(String productSN) {
        this.productSN = productSN;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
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

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }


    @Override
    public String toString() {
        // appId and productSN are quoted but name is not, so a null name prints as name=null and a
        // null appId as appId='null'.
        return "GoodListBean{" +
                "appId='" + appId + '\'' +
                ", coin=" + coin +
                ", createdAt=" + createdAt +
                ", createdDate=" + createdDate +
                ", goodId=" + goodId +
                ", name=" + name +
                ", newUser=" + newUser +
                ", price=" + price +
                ", productSN='" + productSN + '\'' +
                ", remainNum=" + remainNum +
                ", sortNum=" + sortNum +
                ", status=" + status +
                ", updatedAt=" + updatedAt +
                ", useNum=" + useNum +
                '}';
    }
}
