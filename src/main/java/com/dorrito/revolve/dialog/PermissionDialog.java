/*
 * Non-cancelable permission dialog that takes its callback in the constructor and reports which of
 * its two controls was used. The use button cancels the dialog and calls onConfirmed, and the
 * close control cancels and calls onCancel.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;

public class PermissionDialog extends Dialog {
    private Button btn_use;
    private PermissionConfirmedCallback callback;
    private TextView iv_close;

    public PermissionDialog(Context context, PermissionConfirmedCallback callback) {
        super(context, R.style.dialog);
        this.callback = callback;
        // The back key and outside taps are blocked, so the dialog closes through its two controls
        // and each of them reports to the callback.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        iv_close = findViewById(R.id.iv_close);
        btn_use = findViewById(R.id.btn_use);
        btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Cancels before the callback runs, so the callback executes with this dialog
                // already closing.
                cancel();
                if (callback != null) {
                    callback.onConfirmed();
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                cancel();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public interface PermissionConfirmedCallback {
        void onConfirmed();
        void onCancel();
    }
}
