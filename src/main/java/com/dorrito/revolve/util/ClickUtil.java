/*
 * Debounces clicks with one static timestamp. A call within 700 ms of the previous call reports a
 * fast click, and every call resets the timestamp.
 */
package com.dorrito.revolve.util;

public class ClickUtil {
    private static final int MIN_CLICK_DELAY_TIME = 700;
    private static long mLastClickTime = -1;
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = false;
        if ((currentTime - mLastClickTime) <= MIN_CLICK_DELAY_TIME) {
            isFastClick = true;
        }
        mLastClickTime = currentTime;
        return isFastClick;
    }
}
