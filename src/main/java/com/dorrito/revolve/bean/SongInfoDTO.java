package com.dorrito.revolve.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A template's music: its id (the local file is named after it) and its audio url.
 */
public class SongInfoDTO implements Serializable {

    @SerializedName("songId")
    private long songId;
    @SerializedName("audiourl")
    private String audiourl;

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    @Override
    public String toString() {
        return "SongInfoDTO{" +
                "songId=" + songId +
                ", audiourl='" + audiourl + '\'' +
                '}';
    }
}
