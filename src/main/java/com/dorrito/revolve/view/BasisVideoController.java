package com.dorrito.revolve.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yc.video.controller.BaseVideoController;

/**
 * The controller the preview players are given. It adds no controls of its own: the screens that
 * use it draw their own cover, loading view and pause icon, and pause or resume on a tap.
 */
public class BasisVideoController extends BaseVideoController {

    public BasisVideoController(Context context) {
        super(context);
    }

    public BasisVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasisVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
