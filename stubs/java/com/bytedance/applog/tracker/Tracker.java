// Stand-in for com.bytedance.applog.tracker.Tracker (AppLog auto-tracking hooks): each hook writes
// what it saw to logcat under the tag "AppLog"; loadDataWithBaseURL hands the page to the WebView.
package com.bytedance.applog.tracker;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

public class Tracker {
    private static final String TAG = "AppLog";

    public static void onClick(View view) {
        Log.i(TAG, "click " + view);
    }

    public static void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Log.i(TAG, "checked " + button + " " + isChecked);
    }

    public static void dispatchTouchEvent(MotionEvent event) {
        Log.v(TAG, "touch " + MotionEvent.actionToString(event.getAction()));
    }

    public static void loadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
