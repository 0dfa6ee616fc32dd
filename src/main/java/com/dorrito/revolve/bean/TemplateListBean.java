/*
 * Holds one page of templates as Gson fills it; data is null when absent.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of templates.
 */
public class TemplateListBean {

    @SerializedName("data")
    private List<VdTempInfoDTO> data;

    public List<VdTempInfoDTO> getData() {
        return data;
    }

    public void setData(List<VdTempInfoDTO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TemplateListBean{" +
                "data=" + data +
                '}';
    }
}
