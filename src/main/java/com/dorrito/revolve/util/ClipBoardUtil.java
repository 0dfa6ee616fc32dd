/*
 * Static helpers for the system clipboard, reached through the application context. paste returns
 * the first item's text or an empty string, and clear overwrites the primary clip with empty plain
 * text.
 */
package com.dorrito.revolve.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.dorrito.revolve.App;

public class ClipBoardUtil {

    /**
     * 获取剪切板内容
     */
    public static String paste() {
        ClipboardManager cm = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // If the service is unavailable or there is no primary clip, the method falls through to
        // an empty result.
        if (cm != null && cm.hasPrimaryClip()) {

            ClipData clipData = cm.getPrimaryClip();
            if (clipData.getItemCount() > 0) {
                // An item without text gives null, which is treated as empty text.
                CharSequence text = clipData.getItemAt(0).getText();
                String temp = text != null ? text.toString() : "";
                if (!TextUtils.isEmpty(temp)) {

                    return temp;
                }
            }
        }
        // Every failure path ends here, so callers get an empty string and never null.
        return "";
    }

    /**
     * 清空剪切板内容
     */
    public static void clear() {
        ClipboardManager cm = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            try {
                // The clip is replaced with an empty one rather than removed, which paste then
                // reads as empty.
                ClipData clipData = ClipData.newPlainText("", "");
                cm.setPrimaryClip(clipData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
