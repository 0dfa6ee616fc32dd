package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One material slot of a template: where it starts and how long it lasts, both in milliseconds.
 * Serializable because it travels inside VdTempInfoDTO and SensorsBean.
 */
public class VideoFlagListBean implements Serializable {

    @SerializedName("startTime")
    private long startTime;
    @SerializedName("duration")
    private long duration;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "VideoFlagListBean{" +
                "startTime=" + startTime +
                ", duration=" + duration +
                '}';
    }
}
