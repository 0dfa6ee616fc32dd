// Stand-in for FFmpegCommand's CommonCallBack (com.coder.ffmpeg): the outcome of a command.
package com.coder.ffmpeg.call;

public abstract class CommonCallBack {

    public void onComplete() {
    }

    public void onError(int errorCode, String errorMsg) {
    }

    /** progress is 0..100; pts is how far ffmpeg has got, in microseconds. */
    public void onProgress(int progress, long pts) {
    }
}
