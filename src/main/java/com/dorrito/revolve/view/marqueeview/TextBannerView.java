/*
 * Shows message lines one at a time in a ViewFlipper that fills this frame. setDatas rebuilds one
 * TextView per message and starts flipping. The flipper then swaps lines every 3 seconds, sliding
 * the new line up from below while the old one leaves upward, and wraps from the last line back to
 * the first. startViewAnimator and stopViewAnimator start and stop the rolling.
 */
package com.dorrito.revolve.view.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorrito.revolve.bean.VideoUserTaskMsgListDTO;

import java.util.List;

/**
 * Shows one message line at a time and rolls up to the next every few seconds, in a loop.
 */
public class TextBannerView extends FrameLayout {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private final ViewFlipper mViewFlipper;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewFlipper = new ViewFlipper(context);
        mViewFlipper.setFlipInterval(INTERVAL);
        // Offsets are fractions of the view's own height: the incoming line starts one height
        // below, the outgoing line ends one height above, each over 500 ms.
        mViewFlipper.setInAnimation(slide(1f, 0f));
        mViewFlipper.setOutAnimation(slide(0f, -1f));
        addView(mViewFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the lines with the messages of the list. The list is read here and not kept.
     */
    public void setDatas(List<VideoUserTaskMsgListDTO> datas) {
        // Old lines are removed even when datas is null, so a null list leaves the banner empty.
        mViewFlipper.removeAllViews();
        if (datas == null) {
            return;
        }
        for (VideoUserTaskMsgListDTO data : datas) {
            TextView textView = new TextView(getContext());
            textView.setText(data.getMsg());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            mViewFlipper.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Has no effect when the list held one message or none, because flipping needs at least
        // two lines.
        startViewAnimator();
    }

    /**
     * Starts rolling; a single line stays still.
     */
    public void startViewAnimator() {
        // The isFlipping check stops a second call from restarting a roll that is already running.
        if (mViewFlipper.getChildCount() > 1 && !mViewFlipper.isFlipping()) {
            mViewFlipper.startFlipping();
        }
    }

    public void stopViewAnimator() {
        mViewFlipper.stopFlipping();
    }
}
