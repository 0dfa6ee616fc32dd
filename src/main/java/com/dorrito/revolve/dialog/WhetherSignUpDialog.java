/*
 * A bottom-anchored two-button prompt showing a description text. Either button notifies the
 * listener and then dismisses the dialog. The text is kept in desc, so a setDesc call made before
 * show() is applied when onCreate binds the views. Unlike the other sheets here, this one can be
 * cancelled by the back key or an outside touch.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;

public class WhetherSignUpDialog extends Dialog {
    private Context mContext;
    private TextView tv_text;
    private TextView tv_btn_left;
    private TextView tv_btn_right;

    /**
     * Holds the text until the views exist; the empty default shows a blank message.
     */
    private String desc = "";
    private OnClickBtnListener onClickListener;

    public WhetherSignUpDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
    }

    public WhetherSignUpDialog setClickListener(OnClickBtnListener listener) {
        this.onClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        int width = DisplayUtil.getScreenWidth(getContext());
        int height = DisplayUtil.getScreenHeight(getContext());
        params.width = width >= height ? height : width;
        getWindow().setAttributes(params);

        // setDialogProperty, called just below, turns this back to true.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_whether_sign_up);
        setDialogProperty();
        initView();
    }

    private void initView() {
        tv_text = findViewById(R.id.tv_text);
        tv_btn_left = findViewById(R.id.tv_btn_left);
        tv_btn_right = findViewById(R.id.tv_btn_right);

        // Applies any text given through setDesc before the dialog was created.
        tv_text.setText(desc.replace("\\n", "\n"));
        tv_btn_left.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onClickListener != null) {
                onClickListener.onClickLeft();
            }
            // Dismissing after the callback means the listener runs while the dialog is still
            // showing.
            dismiss();
        });
        tv_btn_right.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onClickListener != null) {
                onClickListener.onClickRight();
            }
            dismiss();
        });
    }

    /**
     * Before onCreate this only stores the text; afterwards it also updates the view at once.
     */
    public void setDesc(String desc) {
        this.desc = desc;
        if (tv_text != null) {
            tv_text.setText(desc.replace("\\n", "\n"));
        }
    }

    private void setDialogProperty() {
        // Cancellable by outside touch and the back key, and cancelling that way calls neither
        // listener method.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Swallow the search key so it cannot dismiss the dialog
        setOnKeyListener((dialogInterface, i, keyEvent) -> i == KeyEvent.KEYCODE_SEARCH);
    }

    public interface OnClickBtnListener {
        void onClickLeft();

        void onClickRight();
    }
}
