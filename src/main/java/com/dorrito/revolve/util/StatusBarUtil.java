/*
 * Colours the status bar and switches its icons to the dark style; the changes stay on the
 * activity's window.
 */
package com.dorrito.revolve.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.dorrito.revolve.R;

/**
 * 状态栏
 */
public class StatusBarUtil {

    /**
     * colorPrimary status bar with dark icons and text, as BaseActivity.setStatusBar sets it.
     */
    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds,
        // so this flag must be set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        View decorView = window.getDecorView();
        // ORs the flag into the current visibility bits so that flags set elsewhere on the decor
        // view are kept.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
