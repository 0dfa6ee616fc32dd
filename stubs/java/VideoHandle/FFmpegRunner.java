// Shared by the FFmpeg wrapper stand-ins (VideoHandle/EpMedia, io.microshow.rxffmpeg,
// com.coder.ffmpeg): the real wrappers run FFmpeg in-process through JNI; here each command is handed
// to Debian's ffmpeg program (/usr/bin/ffmpeg) on a background thread. Progress is read from the
// "time=" field of ffmpeg's stderr against the given duration, or else the first input's "Duration:".
// The callbacks are delivered on the main looper.
package VideoHandle;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FFmpegRunner {
    private static final String TAG = "FFmpegRunner";
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public interface Callback {
        /** fraction is 0..1; timeUs is how far ffmpeg has got, in microseconds. */
        void onProgress(float fraction, long timeUs);

        /** exitCode 0 is success; message is ffmpeg's last stderr line. */
        void onEnd(int exitCode, String message);
    }

    private FFmpegRunner() {
    }

    /**
     * Starts ffmpeg with these arguments (a leading "ffmpeg" word is dropped); durationUs may be 0.
     */
    public static void run(String[] args, long durationUs, Callback callback) {
        final List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        command.add("-nostdin");
        List<String> given = Arrays.asList(args);
        if (!given.isEmpty() && (given.get(0).equals("ffmpeg") || given.get(0).endsWith("/ffmpeg"))) {
            given = given.subList(1, given.size());
        }
        command.addAll(given);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Log.d(TAG, "run " + command);
            long duration = durationUs;
            String last = "";
            int exitCode;
            try {
                Process process = new ProcessBuilder(command).redirectOutput(new File("/dev/null")).start();
                InputStream err = process.getErrorStream();
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = err.read()) != -1) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    last = line.toString();
                    line.setLength(0);
                    Matcher d = DURATION.matcher(last);
                    if (duration <= 0 && d.find()) {
                        duration = toMicros(d);
                    }
                    Matcher t = TIME.matcher(last);
                    if (t.find() && duration > 0) {
                        final long timeUs = toMicros(t);
                        final float fraction = Math.min(1f, (float) timeUs / duration);
                        main.post(() -> callback.onProgress(fraction, timeUs));
                    }
                }
                exitCode = process.waitFor();
            } catch (IOException | InterruptedException e) {
                last = String.valueOf(e);
                exitCode = -1;
            }
            Log.d(TAG, "exit " + exitCode + ": " + last);
            final int code = exitCode;
            final String message = last;
            main.post(() -> callback.onEnd(code, message));
        }, "ffmpeg").start();
    }

    private static long toMicros(Matcher m) {
        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3));
        return (long) (seconds * 1_000_000);
    }
}
