/*
 * Shows a bottom-anchored, cancelable dialog with a cancel and an auth text view; each reports its
 * tap and then calls its own optional listener. The constructor sizes the window, sets the content
 * and calls initView to bind both buttons. Both chained setters can be called afterwards, because
 * the handlers read the listener fields at tap time. Neither handler dismisses the dialog, so
 * closing on a tap is left to the listeners.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;

public class DyAuthDialog extends Dialog {
    private Context mContext;
    private TextView tv_cancel;
    private TextView tv_auth;

    public DyAuthDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dy_auth, null);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int width = DisplayUtil.getScreenWidth(getContext());
        int height = DisplayUtil.getScreenHeight(getContext());
        // The width is the shorter screen side, for example 1080 for a 1080x2340 screen in either
        // orientation.
        int min = width >= height ? height : width;
        attributes.width = min;
        getWindow().setAttributes(attributes);
        setContentView(view);
        setDialogProperty();
        initView();
    }

    private OnClickBtnListener onClickBtnListener;

    public DyAuthDialog setClickBtnListener(OnClickBtnListener btnListener) {
        onClickBtnListener = btnListener;
        return this;
    }

    public interface OnClickBtnListener {
        void onClickBtn();
    }

    /**
     * This listener is kept apart from onClickBtnListener so each button can be wired without the
     * other; when one is unset, a tap on its button is only tracked.
     */
    private OnClickCancelListener onClickCancelListener;

    public DyAuthDialog setClickCancelListener(OnClickCancelListener cancelListener) {
        onClickCancelListener = cancelListener;
        return this;
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_auth = (TextView) findViewById(R.id.tv_auth);
        tv_cancel.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onClickCancelListener != null) {
                onClickCancelListener.onClickCancel();
            }
        });
        tv_auth.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onClickBtnListener != null) {
                onClickBtnListener.onClickBtn();
            }
        });
    }

    private void setDialogProperty() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Only the search key is consumed, so back still cancels.
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH);
    }
}
