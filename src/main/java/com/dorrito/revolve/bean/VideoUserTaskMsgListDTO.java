package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the home ticker (TextBannerView). Two entries are equal when their text is, which
 * is how HomeFragment compares the old and the new list.
 */
public class VideoUserTaskMsgListDTO {

    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoUserTaskMsgListDTO)) return false;
        VideoUserTaskMsgListDTO that = (VideoUserTaskMsgListDTO) o;
        return msg == null ? that.msg == null : msg.equals(that.msg);
    }

    @Override
    public int hashCode() {
        return msg == null ? 0 : msg.hashCode();
    }

    @Override
    public String toString() {
        return "VideoUserTaskMsgListDTO{" +
                "msg='" + msg + '\'' +
                '}';
    }
}
