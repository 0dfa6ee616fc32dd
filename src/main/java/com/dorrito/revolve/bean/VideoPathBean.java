package com.dorrito.revolve.bean;

import java.io.Serializable;

/**
 * A filled material slot: the chosen video's path and its position in the picker grid.
 */
public class VideoPathBean implements Serializable {

    private String path;
    private int pos;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public String toString() {
        return "VideoPathBean{" +
                "path='" + path + '\'' +
                ", pos=" + pos +
                '}';
    }
}
