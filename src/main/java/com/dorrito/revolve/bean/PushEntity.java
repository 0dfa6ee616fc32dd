package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The "extra" object of a push message: which page to open and the task id.
 */
public class PushEntity {

    @SerializedName("type")
    private String type;
    @SerializedName("taskId")
    private String taskId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "PushEntity{" +
                "type='" + type + '\'' +
                ", taskId='" + taskId + '\'' +
                '}';
    }
}
