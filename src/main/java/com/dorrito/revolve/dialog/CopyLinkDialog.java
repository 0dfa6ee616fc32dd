/*
 * Shows a cancelable dialog with two text views; each reports its tap, calls its own method on an
 * optional two-method listener and then dismisses. The layout is inflated in onCreate rather than
 * the constructor, so the view fields stay null until the dialog is first created. The listener is
 * read at tap time, so it can be set before or after show().
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;

public class CopyLinkDialog extends Dialog {
    private Context mContext;
    private TextView tv_video_teach;
    private TextView tv_to_good_car;
    private FrameLayout fl_ad;
    private String title;
    private String left;
    private String right;

    public CopyLinkDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
    }

    private OnClickBtnListener onClickBtnListener;

    public void setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
    }

    /**
     * Order matters: setContentView runs before initView, and initView before initListener, or the
     * click handlers would be attached to null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_copy_link, null);
        setContentView(view);
        initView(view);
        initListener();
        setDialogProperty();
    }

    private void initListener() {
        tv_video_teach.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onClickBtnListener != null) {
                onClickBtnListener.onClickLeft();
            }
            // The dialog is dismissed even when no listener is set, so either button always closes
            // it.
            dismiss();
        });

        tv_to_good_car.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onClickBtnListener != null) {
                onClickBtnListener.onClickRight();
            }
            dismiss();
        });
    }

    public interface OnClickBtnListener {
        void onClickLeft();

        void onClickRight();
    }

    private void initView(View view) {
        tv_video_teach = (TextView) view.findViewById(R.id.tv_video_teach);
        tv_to_good_car = (TextView) view.findViewById(R.id.tv_to_good_car);
    }

    private void setDialogProperty() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH);
    }
}
