/*
 * Shows a prompt with a title and two buttons, whose texts are stored in fields by the setters.
 * Text set before show is applied by initView during onCreate, and text set later goes straight
 * onto the bound TextViews. The continue button notifies the listener and then dismisses the
 * dialog. The cancel button only notifies it and leaves the dialog open.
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

/**
 * 分享返回提示
 */
public class ShareBackDialog extends Dialog {

    private Context mContext;

    private FrameLayout fl_ad;

    private TextView tv_goon;
    private TextView tv_cancel;
    private TextView tv_title;
    private OnMakeCancelDialogListener onVideoMakeCancelDialogListener;
    private String title;
    private String left;
    private String right;

    public ShareBackDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
    }

    public void setOnMakeCancelDialogListener(OnMakeCancelDialogListener onVideoMakeCancelDialogListener) {
        this.onVideoMakeCancelDialogListener = onVideoMakeCancelDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and then passed to setContentView, and the same view is
        // handed to initView for lookups.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_back, null);
        setContentView(view);
        initView(view);
        initListener();
        setDialogProperty();
    }

    private void initListener() {
        tv_goon.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onVideoMakeCancelDialogListener != null) {
                onVideoMakeCancelDialogListener.onContinue();
            }
            // Dismisses even when no listener is set, and always after the callback has run.
            dismiss();
        });
        // Does not dismiss; the dialog stays showing unless the listener closes it.
        tv_cancel.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onVideoMakeCancelDialogListener != null) {
                onVideoMakeCancelDialogListener.onCancelVideo();
            }
        });
    }

    private void initView(View view) {
        tv_goon = view.findViewById(R.id.tv_goon);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_title = view.findViewById(R.id.tv_title);
        fl_ad = view.findViewById(R.id.fl_ad);
        // If a setter was never called, the field is null and the view shows empty text.
        tv_title.setText(title);
        tv_cancel.setText(left);
        tv_goon.setText(right);


    }


    /**
     * This overloads, and does not override, Dialog.setTitle(CharSequence). A String argument
     * selects this version, which sets the in-layout tv_title and not the window title.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setLeftBtn(String left) {
        this.left = left;
        if (tv_cancel != null) {
            tv_cancel.setText(left);
        }
    }

    public void setRightBtn(String right) {
        this.right = right;
        if (tv_goon != null) {
            tv_goon.setText(right);

        }
    }

    private void setDialogProperty() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The search key is consumed and ignored. Every other key, the back key included, gets
        // default handling and can cancel the dialog.
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
            return false;
        });
    }

    public interface OnMakeCancelDialogListener {
        void onContinue();

        void onCancelVideo();
    }

}
