/*
 * Converts dp to pixels at the app's display density, rounding half up: 10dp at density 2.75 gives
 * 27.5 + 0.5, so 28.
 */
package com.dorrito.revolve.util;

import com.dorrito.revolve.App;

/**
 * dp 与 px 换算
 */
public class DipPxUtils {

    public static int dip2px(float dpValue) {
        float scale = App.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
