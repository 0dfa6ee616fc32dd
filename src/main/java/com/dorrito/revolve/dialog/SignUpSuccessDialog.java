/*
 * Shows a success message with one confirm button. The text is stored by setDesc and is applied in
 * onCreate, or straight to the view once the view exists. Tapping confirm cancels the dialog and
 * then calls the listener.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;

/**
 * 报名成功弹窗
 */
public class SignUpSuccessDialog extends Dialog {

    private Context mContext;
    /**
     * Defaults to empty, so onCreate can call replace on it even when setDesc was never called.
     */
    private String desc = "";

    private TextView tv_text;
    private TextView tv_affirm;
    private onCilckListener onCilckListener;


    public SignUpSuccessDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_up_success);

        tv_text = findViewById(R.id.tv_text);
        tv_affirm = findViewById(R.id.tv_affirm);
        // Turns literal "\n" sequences into line breaks, so "a\\nb" shows on two lines.
        tv_text.setText(desc.replace("\\n", "\n"));

        tv_affirm.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Calls cancel() rather than dismiss(), so any registered cancel listener is notified.
            // The click callback runs after that.
            cancel();
            if (onCilckListener != null) {
                onCilckListener.onClick();
            }
        });

    }


    public void setDesc(String desc) {
        this.desc = desc;
        if (tv_text != null) {
            tv_text.setText(desc.replace("\\n", "\n"));
        }
    }

    public void setOnCilckListener(SignUpSuccessDialog.onCilckListener onCilckListener) {
        this.onCilckListener = onCilckListener;
    }

    public interface onCilckListener {
        void onClick();
    }
}
