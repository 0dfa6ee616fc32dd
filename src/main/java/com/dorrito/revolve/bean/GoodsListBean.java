/*
 * Holds one page of goods as Gson fills it; data is null when the key is absent.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of showcase goods.
 */
public class GoodsListBean {

    @SerializedName("data")
    private List<GoodBean> data;

    public List<GoodBean> getData() {
        return data;
    }

    public void setData(List<GoodBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GoodsListBean{" +
                "data=" + data +
                '}';
    }
}
