// Stand-in for RxFFmpeg's RxFFmpegInvoke: runs the command with Debian's ffmpeg program through
// VideoHandle.FFmpegRunner and reports to the listener.
package io.microshow.rxffmpeg;

import VideoHandle.FFmpegRunner;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public interface IFFmpegListener {
        void onFinish();

        /** progress is 0..100; progressTime is how far ffmpeg has got, in microseconds. */
        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void runCommand(String[] command, final IFFmpegListener listener) {
        FFmpegRunner.run(command, 0, new FFmpegRunner.Callback() {
            @Override
            public void onProgress(float fraction, long timeUs) {
                listener.onProgress((int) (fraction * 100), timeUs);
            }

            @Override
            public void onEnd(int exitCode, String message) {
                if (exitCode == 0) {
                    listener.onFinish();
                } else {
                    listener.onError(message);
                }
            }
        });
    }
}
