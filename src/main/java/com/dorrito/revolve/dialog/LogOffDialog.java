/*
 * Two-button confirmation dialog that builds its whole view in the constructor and reports the
 * user's choice through a DialogCallback. Click handlers are attached in show, and each button
 * notifies the callback, if one is set, before cancelling the dialog. The back key and outside
 * touches are ignored, so one of the two buttons has to close it.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.presenter.contract.DialogCallback;

public class LogOffDialog extends Dialog {

    private TextView tv_cancel;
    private TextView tv_confirm;
    private DialogCallback callback;

    public LogOffDialog(Context context) {
        super(context, R.style.custom_dialog);

        // A transparent window background means only the layout's own shapes are drawn.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.color_transparent);
        }

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_logoff, null);
        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_confirm = inflate.findViewById(R.id.tv_confirm);
        setContentView(inflate);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        // The handlers are reattached on every show. setOnClickListener replaces the previous
        // handler, so repeated shows don't stack calls.
        tv_confirm.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (callback != null) {
                callback.onConfirmButtonClicked();
            }
            cancel();
        });
        tv_cancel.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (callback != null) {
                callback.onCancelButtonClicked();
            }
            cancel();
        });
    }
}
