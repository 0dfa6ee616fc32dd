/*
 * A FrameLayout that meets the player control-view and click-listener contracts without acting on
 * them. attach, setProgress and every state callback have empty bodies, getView returns null, and
 * a click is only reported to Tracker.
 */
package com.yc.video.ui.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.bytedance.applog.tracker.Tracker;
import com.yc.video.bridge.ControlWrapper;
import com.yc.video.ui.view.InterControlView;

/**
 * The three constructors are the standard View ones, used for code, XML inflation and a default
 * style attribute.
 */
public class CustomNetworkView extends FrameLayout implements InterControlView, View.OnClickListener {

    public CustomNetworkView(Context context) {
        super(context);
    }

    public CustomNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {

    }

    @Override
    public View getView() {
        // Returns null, not this layout.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Reports the clicked view to Tracker, and no playback action follows.
        Tracker.onClick(v);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }
}
