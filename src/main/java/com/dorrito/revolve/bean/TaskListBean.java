/*
 * Holds one page of tasks as Gson fills it.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the task list and the total count.
 */
public class TaskListBean {

    /**
     * Null when absent; its size is this page only and can be smaller than total.
     */
    @SerializedName("data")
    private List<DataDTO> data;
    @SerializedName("total")
    private int total;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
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
        return "TaskListBean{" +
                "data=" + data +
                ", total=" + total +
                '}';
    }
}
