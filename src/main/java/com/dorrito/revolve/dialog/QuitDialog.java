/*
 * Shows a prompt with cancel and confirm buttons and reports which button was pressed to an
 * optional DialogCallback. The constructor inflates the layout. show() attaches both click
 * handlers. Each handler reports the click to Tracker, notifies the callback if one is set, then
 * cancels the dialog.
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

/**
 * 退出确认对话框
 */
public class QuitDialog extends Dialog {
    private DialogCallback callback;

    private TextView tv_cancel;
    private TextView tv_confirm;

    public QuitDialog(Context context) {
        super(context, R.style.custom_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.color_transparent);
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_quit, null);
        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_confirm = inflate.findViewById(R.id.tv_confirm);
        setContentView(inflate);
        // The back key and outside taps are both disabled, so the two buttons are the only way to
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();

        // The handlers are attached after super.show() and again on every show. The callback is
        // read at click time, so a later setDialogCallback still takes effect.
        tv_confirm.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (callback != null) {
                callback.onConfirmButtonClicked();
            }
            cancel();
        });

        tv_cancel.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (callback != null) {
                callback.onCancelButtonClicked();
            }
            cancel();
        });
    }
}
