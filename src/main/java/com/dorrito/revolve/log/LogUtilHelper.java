package com.dorrito.revolve.log;

import android.util.Log;

/**
 * Pieces shared by LogUtil and the klog printers.
 */
public class LogUtilHelper {

    private static final String TOP_LINE = "╔═══════════════════════════════════════════════════════════════════════════════════════";
    private static final String BOTTOM_LINE = "╚═══════════════════════════════════════════════════════════════════════════════════════";

    /**
     * Prints the top border when isTop is true, the bottom one otherwise.
     */
    public static void printLine(String tag, boolean isTop) {
        Log.d(tag, isTop ? TOP_LINE : BOTTOM_LINE);
    }

    /**
     * "[ (File.java:12)#method ] " for the first stack frame outside the log package, or "" if
     * there is none.
     */
    static String callerHead() {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String className = element.getClassName();
            if (className.startsWith("com.dorrito.revolve.log.") || className.startsWith("java.")
                    || className.startsWith("dalvik.") || className.startsWith("android.")) {
                continue;
            }
            return "[ (" + element.getFileName() + ":" + element.getLineNumber() + ")#"
                    + element.getMethodName() + " ] ";
        }
        return "";
    }
}
