/*
 * Holds one page of a user's task videos as Gson fills it.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a user's task videos and the total count.
 */
public class UserTaskListBean {

    /**
     * Null when absent; it can hold fewer items than total because total spans all pages.
     */
    @SerializedName("data")
    private List<UserTaskInfoBean> data;
    @SerializedName("total")
    private int total;

    public List<UserTaskInfoBean> getData() {
        return data;
    }

    public void setData(List<UserTaskInfoBean> data) {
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
        return "UserTaskListBean{" +
                "data=" + data +
                ", total=" + total +
                '}';
    }
}
