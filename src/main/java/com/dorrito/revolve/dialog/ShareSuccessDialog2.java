/*
 * Shows a success message with one action button and a close icon, using caller-supplied text. The
 * layout is set in the constructor, and setData fills in the description and button label and
 * binds the listeners, so it must run before the buttons respond.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;

/**
 * 分享成功弹窗
 */
public class ShareSuccessDialog2 extends Dialog {

    private Context mContext;
    private ImageView iv_back;
    private TextView tv_desc;
    private TextView tv_get_new_task;
    private OnShareSuccessDialogListener onShareSuccessDialogListener;

    public ShareSuccessDialog2(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_share_success2, null));

    }

    public void setShareSuccessDialogListener(OnShareSuccessDialogListener onShareSuccessDialogListener) {
        this.onShareSuccessDialogListener = onShareSuccessDialogListener;
    }

    /**
     * Looks up the views each time it is called, so calling it again replaces the texts and the
     * listeners.
     */
    public void setData(String desc,String btn) {
        initView(desc,btn);
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });
        // Notifies the listener but does not dismiss; only iv_back closes the dialog.
        tv_get_new_task.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onShareSuccessDialogListener != null) {
                onShareSuccessDialogListener.onGetNewTask();
            }
        });
    }

    private void initView(String desc,String btn) {
        tv_get_new_task = findViewById(R.id.tv_get_new_task);
        iv_back = findViewById(R.id.iv_back);
        tv_desc = findViewById(R.id.tv_desc);
        tv_desc.setText(desc);
        tv_get_new_task.setText(btn);
    }

    public interface OnShareSuccessDialogListener {
        void onGetNewTask();
    }
}
