/*
 * Writes a message to the Android log at a level chosen by a type code. Messages longer than 4000
 * characters are cut into consecutive pieces, and each piece is logged as its own entry.
 */
package com.dorrito.revolve.log.klog;

import android.util.Log;

import com.dorrito.revolve.log.LogUtil;

public class BaseLog {

    /**
     * Logs msg in slices of maxLength characters: first countOfSub full slices, then whatever
     * remains. For a 9000-character message, countOfSub is 2, so the slices 0–4000 and 4000–8000
     * go out, followed by 8000–9000. A message under 4000 characters goes out whole, and a null
     * msg throws.
     */
    public static void printDefault(int type, String tag, String msg) {
        int index = 0;
        int maxLength = 4000;
        int countOfSub = msg.length() / maxLength;

        if (countOfSub > 0) {
            for (int i = 0; i < countOfSub; i++) {
                String sub = msg.substring(index, index + maxLength);
                printSub(type, tag, sub);
                index += maxLength;
            }
            printSub(type, tag, msg.substring(index));
        } else {
            printSub(type, tag, msg);
        }
    }

    private static void printSub(int type, String tag, String sub) {
        // Types LogUtil.V to LogUtil.A map to verbose, debug, info, warn, error and wtf, and any
        // other value prints nothing.
        switch (type) {
            case LogUtil.V:
                Log.v(tag, sub);
                break;
            case LogUtil.D:
                Log.d(tag, sub);
                break;
            case LogUtil.I:
                Log.i(tag, sub);
                break;
            case LogUtil.W:
                Log.w(tag, sub);
                break;
            case LogUtil.E:
                Log.e(tag, sub);
                break;
            case LogUtil.A:
                Log.wtf(tag, sub);
                break;
            default:
                break;
        }
    }
}
