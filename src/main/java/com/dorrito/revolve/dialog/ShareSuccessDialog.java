/*
 * Shows a success message with a close icon and two action buttons. The layout is set in the
 * constructor, and setData binds the views and listeners, so the buttons do nothing until setData
 * is called. The isTaskNumberMax flag decides whether the second description is shown and which
 * label the task button carries.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;

/**
 * 分享成功弹窗
 */
public class ShareSuccessDialog extends Dialog {

    private Context mContext;
    private ImageView iv_back;
    private FrameLayout fl_ad;
    private TextView tv_desc;
    private TextView tv_desc2;
    private TextView tv_chack_award;
    private TextView tv_get_new_task;
    private OnShareSuccessDialogListener onShareSuccessDialogListener;

    public ShareSuccessDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
        // The content view is set at construction, so findViewById in setData works even before
        // the dialog is shown.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_share_success, null));

    }

    public void setShareSuccessDialogListener(OnShareSuccessDialogListener onShareSuccessDialogListener) {
        this.onShareSuccessDialogListener = onShareSuccessDialogListener;
    }

    /**
     * Each call looks up the views again and replaces the click listeners. It can be called again
     * to switch between the two label states.
     */
    public void setData(boolean isTaskNumberMax) {
        initView(isTaskNumberMax);
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });
        // Both action callbacks leave the dialog open; only iv_back dismisses it.
        tv_chack_award.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onShareSuccessDialogListener != null) {
                onShareSuccessDialogListener.onChackAward();
            }
        });
        tv_get_new_task.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onShareSuccessDialogListener != null) {
                onShareSuccessDialogListener.onGetNewTask();
            }
        });
    }

    private void initView(boolean isTaskNumberMax) {
        tv_get_new_task = findViewById(R.id.tv_get_new_task);
        tv_chack_award = findViewById(R.id.tv_chack_award);
        iv_back = findViewById(R.id.iv_back);
        fl_ad = findViewById(R.id.fl_ad);
        tv_desc = findViewById(R.id.tv_desc);
        tv_desc2 = findViewById(R.id.tv_desc2);
        // true shows tv_desc2 and sets the button label to "去合作". false hides tv_desc2 and sets
        // "继续做任务".
        if (isTaskNumberMax) {
            tv_desc2.setVisibility(View.VISIBLE);
            tv_get_new_task.setText("去合作");
        } else {
            tv_desc2.setVisibility(View.GONE);
            tv_get_new_task.setText("继续做任务");
        }
    }

    public interface OnShareSuccessDialogListener {
        void onChackAward();

        void onGetNewTask();
    }
}
