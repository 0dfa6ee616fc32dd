/*
 * Reads the screen size from the given context's display metrics and converts dp to pixels with
 * the app context's density.
 */
package com.dorrito.revolve.camera.base.utils;

import android.content.Context;

import com.dorrito.revolve.App;

/**
 * 屏幕尺寸与 dp 换算
 */
public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPx(float dip) {
        float density = App.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, and adding 0.5
        // makes 28.
        return (int) (dip * density + 0.5f);
    }
}
