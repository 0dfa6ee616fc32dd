/*
 * Presents a bottom-anchored, cancelable dialog with two text views, tv_cancel and tv_auth, that
 * report their taps and then call separate optional listeners. Construction sizes the window,
 * installs the inflated content and binds both handlers in initView. The chained setters may
 * follow construction, since each handler reads its field when tapped. Neither tap handler
 * dismisses the dialog, so the listeners decide whether it closes.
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

public class DyNotOpenDialog extends Dialog {
    private Context mContext;
    private TextView tv_cancel;
    private TextView tv_auth;

    public DyNotOpenDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dy_not_open, null);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int width = DisplayUtil.getScreenWidth(getContext());
        int height = DisplayUtil.getScreenHeight(getContext());
        // The shorter side of the screen becomes the width, so on a 2340x1080 landscape screen the
        // dialog is 1080 wide, the same as in portrait.
        int min = width >= height ? height : width;
        attributes.width = min;
        getWindow().setAttributes(attributes);
        setContentView(view);
        setDialogProperty();
        initView();
    }

    private OnClickBtnListener onClickBtnListener;

    public DyNotOpenDialog setClickBtnListener(OnClickBtnListener btnListener) {
        onClickBtnListener = btnListener;
        return this;
    }

    public interface OnClickBtnListener {
        void onClickBtn();
    }

    private OnClickCancelListener onClickCancelListener;

    public DyNotOpenDialog setClickCancelListener(OnClickCancelListener cancelListener) {
        onClickCancelListener = cancelListener;
        return this;
    }

    public interface OnClickCancelListener {
        void onClickCancel();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        // Both lookups depend on setContentView having run earlier in the constructor; calling
        // initView before it would leave both fields null.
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
        // Only the search key is consumed; other keys, back included, keep their default handling.
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH);
    }
}
