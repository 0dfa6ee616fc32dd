// Stand-in for FFmpegCommand (com.coder.ffmpeg.jni): runs the command with Debian's ffmpeg program
// through VideoHandle.FFmpegRunner and reports to the callback.
package com.coder.ffmpeg.jni;

import com.coder.ffmpeg.call.CommonCallBack;

import VideoHandle.FFmpegRunner;

public class FFmpegCommand {

    public static void runCmd(String[] cmd, final CommonCallBack callBack) {
        FFmpegRunner.run(cmd, 0, new FFmpegRunner.Callback() {
            @Override
            public void onProgress(float fraction, long timeUs) {
                callBack.onProgress((int) (fraction * 100), timeUs);
            }

            @Override
            public void onEnd(int exitCode, String message) {
                if (exitCode == 0) {
                    callBack.onComplete();
                } else {
                    callBack.onError(exitCode, message);
                }
            }
        });
    }
}
