/*
 * Shows a notice in a bottom-aligned sheet as wide as the shorter screen side, with two button
 * areas. Each one calls the listener and then dismisses the dialog. Text stored by setDesc before
 * show is applied when initView runs, and text set afterwards goes straight onto tv_text.
 * setClickListener returns the dialog for chaining, but setDesc does not.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;

/**
 * APP显示报名弹窗
 */
public class SignUpNoticeDialog extends Dialog {

    private Context mContext;
    private OnClickBtnListener onClickListener;
    /**
     * The empty default lets initView check the length safely when setDesc was never called.
     */
    private String desc = "";

    private TextView tv_text;
    private LinearLayout ll_btn_left;
    private LinearLayout ll_btn_right;


    public SignUpNoticeDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;

    }

    public SignUpNoticeDialog setClickListener(OnClickBtnListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setPadding(0, 0, 0, 0);    //消除边距
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL; // 居中, 中下
        //设置宽度
        int width = DisplayUtil.getScreenWidth(getContext());
        int height = DisplayUtil.getScreenHeight(getContext());
        // For example, 1080x2340 or 2340x1080 both give a width of 1080.
        lp.width = (width < height ? width : height);
        getWindow().setAttributes(lp);
        // Overridden by setDialogProperty below, which sets this to true.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_sign_up_notice);
        setDialogProperty();
        initView();
    }


    private void initView() {
        tv_text = findViewById(R.id.tv_text);
        // Runs after tv_text is bound, so setDesc writes the text directly. An empty desc leaves
        // the layout's own text in place.
        if (desc.length() > 0) setDesc(desc);
        ll_btn_left = findViewById(R.id.ll_btn_left);
        ll_btn_right = findViewById(R.id.ll_btn_right);
        ll_btn_left.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onClickListener != null) {
                onClickListener.onClickLeft();
            }
            // Dismisses after the listener runs, and also when no listener is set.
            dismiss();
        });
        ll_btn_right.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onClickListener != null) {
                onClickListener.onClickRight();
            }
            dismiss();
        });
    }

    /**
     * Before onCreate the text is stored, and initView applies it.
     * Escaped "\n" sequences become line breaks.
     */
    public void setDesc(String desc) {
        this.desc = desc;
        if (tv_text != null) {
            tv_text.setText(desc.replace("\\n", "\n"));
        }
    }

    private void setDialogProperty() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnKeyListener((dialog, keyCode, event) -> {
            // The search key is swallowed, and all other keys are passed through to default
            // handling.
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
