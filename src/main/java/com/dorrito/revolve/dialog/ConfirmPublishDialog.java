/*
 * Shows a dialog with a stored image and a publish text view whose taps go to an optional
 * listener. The constructor sets the content and then calls setData. setData looks up the views in
 * initView before initListener attaches the click handler; reversing that order would leave
 * tv_publish null when the handler is set.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.util.SPUtils;

public class ConfirmPublishDialog extends Dialog {
    private Context mContext;
    private TextView tv_publish;
    private ImageView iv_img;

    public ConfirmPublishDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_publish, null);
        setContentView(view);
        setData();
    }

    private OnBtnClickListener onBtnClickListener;

    public void setBtnClickListener(OnBtnClickListener btnClickListener) {
        onBtnClickListener = btnClickListener;
    }

    public interface OnBtnClickListener {
        void onClick();
    }

    /**
     * This is public but already run by the constructor; calling it again reloads the image and
     * replaces the click handler.
     */
    public void setData() {
        initView();
        initListener();
    }

    private void initListener() {
        tv_publish.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onBtnClickListener != null) {
                onBtnClickListener.onClick();
            }
        });
    }

    private void initView() {
        // The URL is stored under "confirm_publish_icon", and the built-in URL is used when none
        // is stored.
        String imgUrl = SPUtils.getInstance().getString("confirm_publish_icon", "https://assets.example/img/publish_icon.png");
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        Glide.with(mContext).load(imgUrl).into(iv_img);
    }
}
