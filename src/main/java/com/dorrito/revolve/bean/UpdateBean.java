/*
 * Holds an update notice that Gson decodes from the JSON keys downLink, notes and updateType. The
 * accessors only copy fields, and toString prints all three.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateBean {
    @SerializedName("downLink")
    private String downLink;
    @SerializedName("notes")
    private String notes;
    /**
     * This is a primitive, so an absent key reads as 0; no value is interpreted in this class.
     */
    @SerializedName("updateType")
    private int updateType;

    public String getDownLink() {
        return downLink;
    }

    public void setDownLink(String downLink) {
        this.downLink = downLink;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public String toString() {
        return "UpdateBean{" +
                "downLink='" + downLink + '\'' +
                ", notes='" + notes + '\'' +
                ", updateType=" + updateType +
                '}';
    }
}
