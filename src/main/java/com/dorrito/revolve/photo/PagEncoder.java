package com.dorrito.revolve.photo;

import org.libpag.PAGFile;
import org.libpag.PAGImage;

import java.io.File;
import java.util.Locale;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

/**
 * Exports a PAG file, with the images replaced in it, to an MP4 in the given folder. The PAG
 * renderer draws nothing here, so the frames are the replaced images in turn, each shown for an
 * equal share of the PAG's duration, scaled into a 720x1280 picture and encoded by ffmpeg (image
 * paths may hold no space). The listener hears the start, the progress, the end with the MP4's
 * path ("" when the PAG holds no replaced image) and any error, on the thread that called
 * pagExportToMP4 or ffmpeg's.
 */
public class PagEncoder {
    /**
     * Fits any image into a 720x1280 picture at 25 frames a second.
     */
    private static final String SCALE = "scale=720:1280:force_original_aspect_ratio=decrease,"
            + "pad=720:1280:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25,format=yuv420p";

    private final PAGFile mPagFile;
    private final File mDir;
    private OnEncodeListener mListener;

    public PagEncoder(PAGFile pagFile, File dir) {
        mPagFile = pagFile;
        mDir = dir;
    }

    public void setEncodeListener(OnEncodeListener listener) {
        mListener = listener;
    }

    public void pagExportToMP4() {
        mListener.onStart();
        long duration = mPagFile.duration();
        int numImages = mPagFile.numImages();
        int replaced = 0;
        for (int i = 0; i < numImages; i++) {
            if (mPagFile.getImage(i) != null) {
                replaced++;
            }
        }
        String slot = String.format(Locale.US, "%.3f", duration / 1000000.0 / Math.max(replaced, 1));
        String out = new File(mDir, "pag_" + System.currentTimeMillis() + ".mp4").getPath();

        // One looped input per replaced image, each lasting its share; every one is scaled into
        // the picture and the parts are joined in order.
        StringBuilder inputs = new StringBuilder();
        StringBuilder filter = new StringBuilder();
        int n = 0;
        for (int i = 0; i < numImages; i++) {
            PAGImage image = mPagFile.getImage(i);
            if (image == null) {
                continue;
            }
            inputs.append(" -loop 1 -t ").append(slot).append(" -i ").append(image.getPath());
            filter.append("[").append(n).append(":v]").append(SCALE).append("[v").append(n).append("];");
            n++;
        }
        if (n == 0) {
            mListener.onEnd("");
            return;
        }
        for (int i = 0; i < n; i++) {
            filter.append("[v").append(i).append("]");
        }
        filter.append("concat=n=").append(n).append(":v=1:a=0[v]");

        String cmd = "-y" + inputs + " -filter_complex " + filter + " -map [v] -c:v libx264 -preset ultrafast " + out;
        EpEditor.execCmd(cmd, duration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                mListener.onEnd(out);
            }

            @Override
            public void onFailure() {
                mListener.onError(new Exception("ffmpeg failed to encode " + out));
            }

            @Override
            public void onProgress(float progress) {
                mListener.onProgress(progress);
            }
        });
    }

    public interface OnEncodeListener {
        void onStart();

        void onProgress(float progress);

        void onEnd(String path);

        void onError(Exception e);
    }
}
