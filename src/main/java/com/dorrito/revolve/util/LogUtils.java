package com.dorrito.revolve.util;

import com.dorrito.revolve.log.LogUtil;

/**
 * Untagged debug log, under the tag "LogUtils".
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        LogUtil.d(TAG, msg);
    }
}
