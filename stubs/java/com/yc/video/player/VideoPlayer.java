// Stand-in for the yc video player's VideoPlayer view. It decodes and draws nothing (the real one is
// a renderer): it keeps its url, looping flag and play state, hosts its controller, and reports each
// play state change to its listener and controller as the real player does.
package com.yc.video.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.yc.video.config.VideoPlayerConfig;
import com.yc.video.controller.BaseVideoController;

public class VideoPlayer extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private static final String TAG = "VideoPlayer";

    private String url;
    private boolean looping;
    private int playState = STATE_IDLE;
    private BaseVideoController controller;
    private OnVideoStateListener listener;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOnStateChangeListener(OnVideoStateListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (playState != STATE_IDLE && playState != STATE_ERROR) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setPlayState(STATE_ERROR);
            return;
        }
        // Goes through preparing and prepared to playing inside this one call, with nothing loaded
        // or decoded. The yc player reaches prepared and playing only later, when its decoding
        // kernel reports back.
        setPlayState(STATE_PREPARING);
        setPlayState(STATE_PREPARED);
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
        }
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public void release() {
        if (playState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    /** True when the player used the back press itself (it never goes full screen here). */
    public boolean onBackPressed() {
        return false;
    }

    private void setPlayState(int state) {
        playState = state;
        VideoPlayerConfig config = VideoViewManager.getConfig();
        if (config != null && config.logEnabled) {
            Log.d(TAG, "play state " + state + " looping=" + looping + " url=" + url);
        }
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
        if (listener != null) {
            listener.onPlayStateChanged(state);
        }
    }
}
