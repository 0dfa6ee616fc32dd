// Stand-in for EpMedia's EpEditor (VideoHandle): the space-separated ffmpeg command is run by Debian's
// ffmpeg program through FFmpegRunner.
package VideoHandle;

public class EpEditor {

    /** duration is the output's length in microseconds, for progress; 0 reads it from ffmpeg. */
    public static void execCmd(String cmd, long duration, final OnEditorListener onEditorListener) {
        FFmpegRunner.run(cmd.trim().split("\\s+"), duration, new FFmpegRunner.Callback() {
            @Override
            public void onProgress(float fraction, long timeUs) {
                onEditorListener.onProgress(fraction);
            }

            @Override
            public void onEnd(int exitCode, String message) {
                if (exitCode == 0) {
                    onEditorListener.onSuccess();
                } else {
                    onEditorListener.onFailure();
                }
            }
        });
    }
}
