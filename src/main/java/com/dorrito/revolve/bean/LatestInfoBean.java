/*
 * Holds the latest withdrawal's note and pay status as Gson fills them.
 */
package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The state of the latest withdrawal. payStatus 2 means paid.
 */
public class LatestInfoBean {

    @SerializedName("notes")
    private String notes;
    /**
     * Reads 0 when the key is absent, which is not 2, so a missing field counts as unpaid.
     */
    @SerializedName("payStatus")
    private int payStatus;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    @Override
    public String toString() {
        return "LatestInfoBean{" +
                "notes='" + notes + '\'' +
                ", payStatus=" + payStatus +
                '}';
    }
}
