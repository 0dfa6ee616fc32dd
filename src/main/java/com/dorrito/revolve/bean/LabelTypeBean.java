package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A tab label. The home category list fills id ("1" goods, "2" tasks) and name; the template
 * label list fills labelId and name.
 */
public class LabelTypeBean {

    @SerializedName("id")
    private String id;
    @SerializedName("labelId")
    private int labelId;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "LabelTypeBean{" +
                "id='" + id + '\'' +
                ", labelId=" + labelId +
                ", name='" + name + '\'' +
                '}';
    }
}
