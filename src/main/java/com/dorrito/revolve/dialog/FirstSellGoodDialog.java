/*
 * Shows a bottom-anchored, cancelable dialog that displays an amount, loads a stored image and
 * passes taps on one text view to an optional listener. The amount is stored before initView runs,
 * because initView formats it into tv_money only once. Nothing later rewrites that text. The
 * listener is read at tap time, so setClickBtnListener can be chained after construction.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;
import com.dorrito.revolve.util.SPUtils;

public class FirstSellGoodDialog extends Dialog {
    private Context mContext;
    private ImageView iv_img;
    private TextView tv_money;
    private TextView tv_take_part_in;
    /**
     * The first award, given to the constructor and shown by initView during construction.
     */
    private int money = 0;

    public FirstSellGoodDialog(Context context, int money) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.money = money;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_first_sell_good, null);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int width = DisplayUtil.getScreenWidth(getContext());
        int height = DisplayUtil.getScreenHeight(getContext());
        // The width is the shorter screen side, 1080 for a 1080x2340 screen in portrait or in
        // landscape.
        int min = width >= height ? height : width;
        attributes.width = min;
        getWindow().setAttributes(attributes);
        setContentView(view);
        setDialogProperty();
        initView();
    }

    private OnClickBtnListener onClickBtnListener;

    public FirstSellGoodDialog setClickBtnListener(OnClickBtnListener btnListener) {
        onClickBtnListener = btnListener;
        return this;
    }


    public interface OnClickBtnListener {
        void onClickBtn();
    }

    private void initView() {
        // The URL is stored under "first_sell_good_icon", with the built-in URL as the fallback.
        String imgUrl = SPUtils.getInstance().getString("first_sell_good_icon", "https://assets.example/img/sell_good_bg.png");
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_take_part_in = (TextView) findViewById(R.id.tv_take_part_in);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        // The int is joined to a unit suffix, so 5 becomes "5" followed by that suffix; zero or
        // negative amounts are shown as given.
        tv_money.setText(money + "元");
        Glide.with(mContext).load(imgUrl).into(iv_img);
        // A tap does not dismiss the dialog; the listener decides what happens next.
        tv_take_part_in.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onClickBtnListener != null) {
                onClickBtnListener.onClickBtn();
            }
        });
    }

    private void setDialogProperty() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH);
    }
}
