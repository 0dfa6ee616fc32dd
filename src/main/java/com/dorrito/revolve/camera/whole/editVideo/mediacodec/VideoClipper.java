package com.dorrito.revolve.camera.whole.editVideo.mediacodec;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.dorrito.revolve.camera.whole.record.filters.gpuFilters.baseFilter.PAGFilter;
import com.dorrito.revolve.camera.whole.record.other.MagicFilterType;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

/**
 * Cuts the input video between two points into the output path, re-encoding it with ffmpeg in
 * the background (EpEditor), and reports progress, the end and a failure through
 * OnVideoCutFinishListener.
 * The filter and the PAG overlay are kept for the renderer, which draws nothing here (see
 * PAGFilter).
 */
public class VideoClipper {
    private static final String TAG = "VideoClipper";

    private String mInputVideoPath;
    private String mOutputVideoPath;
    private String mPagFile;
    private MagicFilterType mFilterType = MagicFilterType.NONE;
    private PAGFilter mPagFilter;
    private OnVideoCutFinishListener mListener;

    public void setInputVideoPath(String inputVideoPath) {
        mInputVideoPath = inputVideoPath;
    }

    public void setOutputVideoPath(String outputVideoPath) {
        mOutputVideoPath = outputVideoPath;
    }

    public void setPagFile(String pagFile) {
        mPagFile = pagFile;
    }

    public void setFilterType(MagicFilterType filterType) {
        mFilterType = filterType;
    }

    public void setPagFilter(PAGFilter pagFilter) {
        mPagFilter = pagFilter;
    }

    public void setOnVideoCutFinishListener(OnVideoCutFinishListener listener) {
        mListener = listener;
    }

    /**
     * Cuts clipDuration microseconds from clipPoint (microseconds). The overlays (drawn with the
     * PAG, none when null) and the resources are the renderer's; the cut itself needs neither.
     */
    public void clipVideo(Context context, long clipPoint, long clipDuration, List<?> overlays, Resources resources)
            throws IOException {
        String cmd = "-y -ss " + seconds(clipPoint) + " -t " + seconds(clipDuration) + " -accurate_seek"
                + " -i " + mInputVideoPath
                + " -c:v libx264 -preset ultrafast -pix_fmt yuv420p -c:a aac " + mOutputVideoPath;
        EpEditor.execCmd(cmd, clipDuration, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (mListener != null) {
                    mListener.onFinish();
                }
            }

            @Override
            public void onFailure() {
                Log.e(TAG, "clip failed: " + mInputVideoPath);
                if (mListener != null) {
                    mListener.onFailure();
                }
            }

            @Override
            public void onProgress(float progress) {
                if (mListener != null) {
                    mListener.onProgress(progress);
                }
            }
        });
    }

    private static String seconds(long us) {
        return String.format(Locale.US, "%.3f", us / 1000000.0);
    }

    public interface OnVideoCutFinishListener {
        void onFinish();

        void onProgress(float percent);

        void onFailure();
    }
}
