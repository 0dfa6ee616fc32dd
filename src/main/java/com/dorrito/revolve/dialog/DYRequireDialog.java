/*
 * Shows a bottom-anchored dialog that compares two required counts with two current counts and
 * marks each pair as met or unmet. Its confirm button notifies an optional listener and closes the
 * dialog. The constructor sizes the window, sets the content and runs initView, which finds every
 * view and puts zero in all four counters. setData is then called with real numbers and restyles
 * each column on its own. Its fluent return lets it chain with setClickBtnListener before show().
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;

public class DYRequireDialog extends Dialog {
    private Context mContext;
    private TextView tv_require_fans;
    private TextView tv_now_fans;
    private TextView tv_require_product;
    private TextView tv_now_product;
    private TextView tv_affirm;
    private ImageView iv_fans;
    private ImageView iv_product;
    private LinearLayout ll_view_left;
    private LinearLayout ll_view_right;


    /**
     * A column is unmet only when the required count is strictly greater than the current one. For
     * example, requireFans 1000 with nowFans 800 gets the cross drawable, color_ff003c text and
     * the "_left_bg" shape. 1000 with 1000 is met and gets the check mark, color_333333 text and
     * the "_right_bg" shape.
     */
    public DYRequireDialog setData(int requireFans, int nowFans, int requireProduct, int nowProduct) {
        tv_require_fans.setText(String.valueOf(requireFans));
        tv_now_fans.setText(String.valueOf(nowFans));

        tv_require_product.setText(String.valueOf(requireProduct));
        tv_now_product.setText(String.valueOf(nowProduct));

        if (requireFans > nowFans) {
            iv_fans.setBackgroundDrawable(mContext.getDrawable(R.drawable.crosses));
            tv_now_fans.setTextColor(mContext.getResources().getColor(R.color.color_ff003c));
            ll_view_left.setBackgroundDrawable(mContext.getDrawable(R.drawable.shape_require_left_bg));
        } else {
            iv_fans.setBackgroundDrawable(mContext.getDrawable(R.drawable.check_mark));
            tv_now_fans.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            ll_view_left.setBackgroundDrawable(mContext.getDrawable(R.drawable.shape_require_right_bg));
        }
        // The product column is judged separately with the same rule, so one column can show a
        // cross while the other shows a check mark.
        if (requireProduct > nowProduct) {
            iv_product.setBackgroundDrawable(mContext.getDrawable(R.drawable.crosses));
            tv_now_product.setTextColor(mContext.getResources().getColor(R.color.color_ff003c));
            ll_view_right.setBackgroundDrawable(mContext.getDrawable(R.drawable.shape_require_left_bg));
        } else {
            iv_product.setBackgroundDrawable(mContext.getDrawable(R.drawable.check_mark));
            tv_now_product.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            ll_view_right.setBackgroundDrawable(mContext.getDrawable(R.drawable.shape_require_right_bg));
        }
        return this;
    }

    public DYRequireDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dy_require, null);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int width = DisplayUtil.getScreenWidth(getContext());
        int height = DisplayUtil.getScreenHeight(getContext());
        // The width is the shorter screen side, so a 1080x2340 screen gives 1080 in portrait and
        // in landscape.
        int min = width >= height ? height : width;
        attributes.width = min;
        getWindow().setAttributes(attributes);
        setContentView(view);
        setDialogProperty();
        initView();
    }

    private OnClickBtnListener onClickBtnListener;

    public DYRequireDialog setClickBtnListener(OnClickBtnListener btnListener) {
        onClickBtnListener = btnListener;
        return this;
    }

    public interface OnClickBtnListener {
        void onClickBtn();
    }

    private void initView() {
        tv_require_fans = (TextView) findViewById(R.id.tv_require_fans);
        tv_now_fans = (TextView) findViewById(R.id.tv_now_fans);
        tv_require_product = (TextView) findViewById(R.id.tv_require_product);
        tv_now_product = (TextView) findViewById(R.id.tv_now_product);
        tv_affirm = (TextView) findViewById(R.id.tv_affirm);
        iv_fans = (ImageView) findViewById(R.id.iv_fans);
        iv_product = (ImageView) findViewById(R.id.iv_product);
        ll_view_left = (LinearLayout) findViewById(R.id.ll_view_left);
        ll_view_right = (LinearLayout) findViewById(R.id.ll_view_right);

        // These are placeholders until setData runs; without a setData call the counters read
        // zero, with whatever styling the layout defines.
        tv_require_fans.setText(String.valueOf(0));
        tv_now_fans.setText(String.valueOf(0));
        tv_require_product.setText(String.valueOf(0));
        tv_now_product.setText(String.valueOf(0));

        tv_affirm.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onClickBtnListener != null) {
                onClickBtnListener.onClickBtn();
            }
            // The dialog closes after notifying the listener, and it also closes when no listener
            // is set.
            dismiss();
        });


    }

    private void setDialogProperty() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Returning true only for the search key swallows that key; back and other keys are not
        // consumed, so back still cancels.
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH);

    }

}
