/*
 * Shows toasts built from a custom layout and keeps a single shared toast, so a new one replaces
 * the last. Every show is posted to a main-looper handler. There it cancels the previous toast
 * held in a static field, then inflates the layout, sets the text, gravity, offset and duration,
 * and shows the new one. The convenience methods fix the position and length, and dp2px turns the
 * 90 dp bottom offset into pixels.
 */
package com.dorrito.revolve.toastlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.dorrito.revolve.R;

public class ToastLib {
    /**
     * Posting through this handler lets callers on any thread show a toast, and runs each
     * cancel-and-replace step in order on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last toast shown; it is only read and replaced inside runnables on the main thread, so
     * no locking is needed.
     */
    private static Toast toast;

    public static void showShortBottomToast(final Context context, String content) {
        // Bottom variants lift the toast 90 dp above the bottom edge, which is 180 px at density
        // 2.0.
        showToast(context, content, Gravity.BOTTOM, 0, ToastLib.dp2px(context,90), Toast.LENGTH_SHORT);
    }
    public static void showShortBottomToast(final Context context, int content) {
        // The string resource is resolved on the calling thread, so an unknown id throws
        // Resources.NotFoundException before anything is posted.
        showShortBottomToast(context, context.getResources().getString(content));
    }

    public static void showLongBottomToast(final Context context, String content) {
        showToast(context, content, Gravity.BOTTOM, 0, ToastLib.dp2px(context,90), Toast.LENGTH_LONG);
    }
    public static void showShortCenterToast(final Context context, String content) {
        showToast(context, content, Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT);
    }
    public static void showLongCenterToast(final Context context, String content) {
        showToast(context, content, Gravity.CENTER, 0, 0, Toast.LENGTH_LONG);
    }
    public static void showToast(final Context context, final String content, final int gravity, final int xOffset, final int yOffset, final int duration) {
        handler.post(new Runnable() {
            @SuppressLint("InflateParams")
            @Override
            public void run() {
                // Cancelling first keeps queued toasts from showing one after another.
                if (toast != null) {
                    toast.cancel();
                }
                toast = new Toast(context);
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_toast, null);
                TextView toast_text = view.findViewById(R.id.toastlib_text);
                // String.valueOf turns a null content into the text "null" instead of throwing.
                toast_text.setText(String.valueOf(content));
                toast.setView(view);
                toast.setDuration(duration);
                toast.setGravity(gravity, xOffset, yOffset);
                toast.show();
            }
        });
    }
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
