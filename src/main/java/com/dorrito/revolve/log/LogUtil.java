package com.dorrito.revolve.log;

import android.text.TextUtils;

import com.dorrito.revolve.log.klog.BaseLog;
import com.dorrito.revolve.log.klog.JsonLog;

/**
 * Logcat helper. The types are the ones BaseLog.printDefault understands (1 verbose to 6 wtf),
 * plus JSON, which JsonLog prints re-indented between two border lines.
 */
public class LogUtil {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static final int V = 1;
    public static final int D = 2;
    public static final int I = 3;
    public static final int W = 4;
    public static final int E = 5;
    public static final int A = 6;
    public static final int JSON = 7;

    private static final String DEFAULT_TAG = "LogUtil";

    public static void d(String tag, Object msg) {
        printLog(true, D, tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        printLog(true, E, DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        printLog(true, E, tag, String.valueOf(msg));
    }

    /**
     * @param showHead whether to put the caller's file, line and method before the message
     * @param type     one of V, D, I, W, E, A or JSON
     */
    public static void printLog(boolean showHead, int type, String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        String head = showHead ? LogUtilHelper.callerHead() : "";
        if (type == JSON) {
            JsonLog.printJson(tag, msg, head);
        } else {
            BaseLog.printDefault(type, tag, head + msg);
        }
    }
}
