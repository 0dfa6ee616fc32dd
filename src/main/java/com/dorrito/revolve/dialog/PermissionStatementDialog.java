/*
 * Shows a statement dialog from dialog_permission_statement with two text buttons that the user
 * must choose between. The constructor stores the optional callback and turns off back-key and
 * outside-touch closing, and onCreate wires the buttons. Each button hands the click to Tracker,
 * closes the dialog through cancel(), and then calls onConfirmed or onCancel on the callback. The
 * listeners are only attached once show() has created the view, so no callback can fire before
 * that.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;

/**
 * The privacy statement shown before first use. Both buttons close the dialog and then report the
 * choice; back and outside touches do not close it.
 */
public class PermissionStatementDialog extends Dialog {
    private TextView tv_cancel;
    private TextView tv_confirm;
    /**
     * May be null; both click handlers check it before calling.
     */
    private ConfirmedCallback callback;

    public PermissionStatementDialog(Context context, ConfirmedCallback callback) {
        super(context, R.style.dialog);
        this.callback = callback;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_statement);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // setCancelable(false) only blocks back-key and outside-touch closing, so this
                // cancel() still closes the dialog, and it does so before the callback runs.
                cancel();
                if (callback != null) {
                    callback.onConfirmed();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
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

    public interface ConfirmedCallback {
        void onConfirmed();
        void onCancel();
    }
}
