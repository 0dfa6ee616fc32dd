/*
 * A dialog that shows withdrawal rule text read through SPUtils under the key "withdraw_rules" and
 * closes through its confirm button, which also notifies an optional listener.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.util.SPUtils;

public class WithdrawExplainDialog extends Dialog {
    private Context mContext;

    private TextView tv_text;
    private TextView tv_affirm;
    private String str;

    public WithdrawExplainDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        // Neither back nor outside touch closes it, so the confirm button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdraw_explain);
        tv_text = findViewById(R.id.tv_text);
        tv_affirm = findViewById(R.id.tv_affirm);

        // A missing key gives an empty string and a blank body; the value is read when the dialog
        // is first created.
        String spText = SPUtils.getInstance().getString("withdraw_rules", "");
        tv_text.setText(spText.replace("\\n", "\n"));

        tv_affirm.setOnClickListener(view -> {
            Tracker.onClick(view);
            // The dialog is cancelled before the listener runs, so the listener sees it already
            // closing.
            cancel();
            if (onCilckListener != null) {
                onCilckListener.onClick();
            }
        });
    }

    /**
     * Stays null until setOnCilckListener is called, and the confirm button then only closes the
     * dialog.
     */
    private onCilckListener onCilckListener;

    public void setOnCilckListener(onCilckListener onCilckListener) {
        this.onCilckListener = onCilckListener;
    }

    public interface onCilckListener {
        void onClick();
    }
}
