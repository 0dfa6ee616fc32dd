/*
 * Non-cancelable reminder dialog whose single button stays disabled through a three-second
 * countdown before it can be pressed. onCreate binds the views, wires the button and starts the
 * timer. Each tick shows the whole seconds left, and onFinish enables the button with its final
 * label and background. Pressing the button cancels the dialog and then notifies the listener, and
 * dismiss stops the timer so it no longer touches the views after closing.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;

public class ParticipationRemindDialog extends Dialog {
    private Context mContext;
    private Button btn_use;
    private onCilckListener onCilckListener;
    private TextView tv_desc;
    private CountDownTimer countDownTimer;

    public ParticipationRemindDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_participation_remind);
        btn_use = findViewById(R.id.btn_use);
        tv_desc = findViewById(R.id.tv_desc);


        btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                cancel();
                if (onCilckListener != null) {
                    onCilckListener.onClick();
                }
            }
        });

        // Ticks every second for three seconds. Integer division drops the fraction, so 2999 ms
        // remaining shows as 2s.
        countDownTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_use.setText((millisUntilFinished / 1000) + "s");
                btn_use.setEnabled(false);
                btn_use.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_cash_btn_bg));
            }

            @Override
            public void onFinish() {
                btn_use.setText("已知晓");
                btn_use.setEnabled(true);
                btn_use.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_my_wallet_list2));
            }
        };
        countDownTimer.start();
    }

    public void setOnCilckListener(ParticipationRemindDialog.onCilckListener onCilckListener) {
        this.onCilckListener = onCilckListener;
    }

    public interface onCilckListener {
        void onClick();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // cancel() also ends up here, so the button press stops the timer too. Nulling the timer
        // makes a second dismiss skip this block.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
