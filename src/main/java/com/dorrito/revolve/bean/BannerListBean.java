/*
 * Holds the bannerList reply as Gson fills it from the keys named below.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The bannerList answer: one page of banners and the total count.
 */
public class BannerListBean {

    /**
     * Left null when the reply has no "data" key.
     */
    @SerializedName("data")
    private List<BannerBean> data;
    /**
     * Reads 0 when the key is absent.
     */
    @SerializedName("total")
    private int total;

    public List<BannerBean> getData() {
        return data;
    }

    public void setData(List<BannerBean> data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "BannerListBean{" +
                "data=" + data +
                ", total=" + total +
                '}';
    }
}
