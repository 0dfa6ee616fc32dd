/*
 * Carries one video entry as a Serializable value object: duration, file path, readable duration
 * text, size text, a selection flag and an update time. Getters and setters store and return each
 * value unchanged, and toString lists every field. Nothing here derives one field from another, so
 * callers must keep duration and durationDesc consistent themselves.
 */
package com.dorrito.revolve.bean;

import java.io.Serializable;

public class SelectVideoBean  implements Serializable {
    private long duration;
    private String photoPath;
    private String durationDesc;
    private String videoSize;
    /**
     * The field is named isSelect, but its accessors are isSelect() and setSelect(), so tools that
     * infer bean properties from accessors see a property called select.
     */
    private boolean isSelect;
    private long updateTime;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getDurationDesc() {
        return durationDesc;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setDurationDesc(String durationDesc) {
        this.durationDesc = durationDesc;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "SelectVideoBean{" +
                "duration=" + duration +
                ", photoPath='" + photoPath + '\'' +
                ", durationDesc='" + durationDesc + '\'' +
                ", videoSize='" + videoSize + '\'' +
                ", isSelect=" + isSelect +
                ", updateTime=" + updateTime +
                '}';
    }
}
