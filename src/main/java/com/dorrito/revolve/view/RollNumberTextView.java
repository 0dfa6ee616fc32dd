package com.dorrito.revolve.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that rolls its number from one value to another.
 */
public class RollNumberTextView extends AppCompatTextView {

    private static final long DURATION = 1000;

    private ValueAnimator mAnimator;

    public RollNumberTextView(Context context) {
        super(context);
    }

    public RollNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts from start up (or down) to end; a new call replaces a roll still running.
     */
    public void startAnimator(long start, long end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            setText(String.valueOf(start + Math.round((end - start) * (double) fraction)));
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
