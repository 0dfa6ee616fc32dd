/*
 * Shows a dialog with one confirm text view; a tap on it is reported to the tracker and then
 * passed to an optional listener. The view is looked up in the constructor after setContentView.
 * The listener is read at tap time, so it can be set after construction.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;

public class CameraOpenDialog extends Dialog {
    private Context mContext;
    private TextView tv_confirm;

    public CameraOpenDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_camera_open, null);
        setContentView(view);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        initListener();
    }

    private OnShareSuccessDialogListener onShareSuccessDialogListener;

    public void setShareSuccessDialogListener(OnShareSuccessDialogListener onShareSuccessDialogListener) {
        this.onShareSuccessDialogListener = onShareSuccessDialogListener;
    }

    public interface OnShareSuccessDialogListener {
        void onChackAward();
    }

    private void initListener() {
        // A tap does not dismiss the dialog; closing it is left to the caller.
        tv_confirm.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onShareSuccessDialogListener != null) {
                onShareSuccessDialogListener.onChackAward();
            }
        });
    }
}
