/*
 * Shows an agreement text in a bottom-aligned sheet whose width is the shorter side of the screen.
 * The text comes from setDesc, with literal "\n" sequences turned into line breaks. Either button
 * notifies the listener and then dismisses the dialog. Both setters return the dialog so calls can
 * be chained.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;

/**
 * app报名协议弹窗
 */
public class SignUpAgreementDialog extends Dialog {

    private Context mContext;
    private OnClickBtnListener onClickListener;
    private String desc;

    private TextView tv_text;
    private TextView tv_btn_left;
    private TextView tv_btn_right;


    public SignUpAgreementDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;

    }

    public SignUpAgreementDialog setClickListener(OnClickBtnListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing the decor view padding lets the window span the full computed width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);    //消除边距
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL; // 居中, 中下
        //设置宽度
        int width = DisplayUtil.getScreenWidth(getContext());
        int height = DisplayUtil.getScreenHeight(getContext());
        // Uses the shorter screen side, so a 1080x2340 portrait screen and a 2340x1080 landscape
        // screen both give a width of 1080.
        lp.width = (width < height ? width : height);
        getWindow().setAttributes(lp);
        // setDialogProperty runs later and sets this back to true, so a touch outside does cancel
        // the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_sign_up_agreement);
        setDialogProperty();
        initView();
    }


    private void initView() {
        tv_text = findViewById(R.id.tv_text);
        tv_btn_left = findViewById(R.id.tv_btn_left);
        tv_btn_right = findViewById(R.id.tv_btn_right);
        // desc has no default and is dereferenced here, so setDesc must be called before the
        // dialog is shown. A desc of "a\\nb" is shown on two lines.
        tv_text.setText(desc.replace("\\n", "\n"));
        tv_btn_left.setOnClickListener(v -> {
            Tracker.onClick(v);
            // The listener runs before dismiss, in both button handlers.
            if (onClickListener != null) {
                onClickListener.onClickLeft();
            }
            dismiss();
        });
        tv_btn_right.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onClickListener != null) {
                onClickListener.onClickRight();
            }
            dismiss();
        });
    }

    /**
     * Before onCreate, only the field is set and initView applies it. After onCreate, the text is
     * written straight to the view.
     */
    public SignUpAgreementDialog setDesc(String desc) {
        this.desc = desc;
        if (tv_text != null) {
            tv_text.setText(desc.replace("\\n", "\n"));

        }
        return this;
    }

    private void setDialogProperty() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Consumes the search key. Back and any other key keep their default handling.
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
            return false;
        });
    }

    public interface OnClickBtnListener {
        void onClickRight();

        void onClickLeft();
    }

}
