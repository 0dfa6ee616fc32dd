/*
 * Shows a non-cancelable reward dialog whose amount is fixed in the constructor and rendered in
 * onCreate. Views are looked up and filled only in onCreate, and there is no setter for money.
 * Confirm forwards to the optional OnRedEnvelopeDialogListener and leaves the dialog open. Only
 * the close icon dismisses it.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.util.MoneyUtil;

public class RedEnvelopeDialog extends Dialog {

    private ImageView iv_close;
    private TextView tv_confirm;
    private TextView tv_money;

    private long money;
    private Context mContext;

    public RedEnvelopeDialog(Context context, long money) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.money = money;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_envelope);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 确认
        tv_confirm = findViewById(R.id.tv_confirm);
        // 关闭
        iv_close = findViewById(R.id.iv_close);
        // 红包金额
        tv_money = findViewById(R.id.tv_money);
        // The amount is formatted by MoneyUtil.changeF2Y. If that throws, the stack trace is
        // printed and tv_money keeps whatever text the layout gives it.
        try {
            tv_money.setText(MoneyUtil.changeF2Y(money));
        } catch (Exception e) {
            e.printStackTrace();
        }

        initListener();
    }

    private OnRedEnvelopeDialogListener onRedEnvelopeDialogListener;

    public void setRedEnvelopeDialogListener(OnRedEnvelopeDialogListener onRedEnvelopeDialogListener) {
        this.onRedEnvelopeDialogListener = onRedEnvelopeDialogListener;
    }


    private void initListener() {
        // The listener is read at click time, so it may be set before or after the dialog is
        // shown.
        tv_confirm.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onRedEnvelopeDialogListener != null) {
                onRedEnvelopeDialogListener.onWithdraw();
            }
        });

        iv_close.setOnClickListener(view -> {
            Tracker.onClick(view);
            dismiss();
        });
    }

    public interface OnRedEnvelopeDialogListener {
        void onWithdraw();
    }
}
