package com.dorrito.revolve.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One page of the swipe-through video player: a frame holding the video's cover image and title,
 * which the item layout places inside it (R.id.iv_thumb, R.id.tv_title).
 */
public class TikTokView extends FrameLayout {

    public TikTokView(Context context) {
        super(context);
    }

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
