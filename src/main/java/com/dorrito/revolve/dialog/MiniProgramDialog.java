/*
 * Non-cancelable dialog with a bundled QR code image, a description and a close icon. It is built
 * fully in the constructor, so setDesc can be called before show. The button and a tap on the QR
 * code both call the click listener, and a long press calls the long-click listener. In each case
 * the dialog dismisses only if that listener is set; otherwise the gesture does nothing beyond
 * tracking. The close icon dismisses unconditionally.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;

public class MiniProgramDialog extends Dialog {
    private Context mContext;
    private ImageView iv_close;
    private TextView tv_to_mini_program;
    private TextView tv_desc;
    private OnMiniProgramDialogListener onMiniProgramDialogListener;
    private OnMiniProgramQrCodeLongListener onMiniProgramQrCodeLongListener;
    private ImageView iv_qr_code;

    public MiniProgramDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_mini_program, null);
        setContentView(inflate);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView(inflate);
    }

    private void initView(View view) {
        iv_close = view.findViewById(R.id.iv_close);
        tv_to_mini_program = view.findViewById(R.id.tv_to_mini_program);
        tv_desc = view.findViewById(R.id.tv_desc);
        iv_qr_code = view.findViewById(R.id.iv_qr_code);

        iv_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });

        iv_qr_code.setImageResource(R.drawable.qr_code);

        tv_to_mini_program.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onMiniProgramDialogListener != null) {
                onMiniProgramDialogListener.onClick();
                dismiss();
            }
        });

        iv_qr_code.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onMiniProgramDialogListener != null) {
                onMiniProgramDialogListener.onClick();
                dismiss();
            }
        });

        // Returns true even without a listener, so the long press is consumed and doesn't also
        // fire the short-click handler.
        iv_qr_code.setOnLongClickListener(v -> {
            if (onMiniProgramQrCodeLongListener != null) {
                onMiniProgramQrCodeLongListener.onLongClick();
                dismiss();
            }
            return true;
        });
    }

    /**
     * Returns this for chaining. It works right after construction because initView has already
     * bound tv_desc.
     */
    public MiniProgramDialog setDesc(String desc) {
        tv_desc.setText(desc);
        return this;
    }

    public void setMiniProgramDialogListener(OnMiniProgramDialogListener listener) {
        onMiniProgramDialogListener = listener;
    }

    public void setMiniProgramQrLongListener(OnMiniProgramQrCodeLongListener listener) {
        onMiniProgramQrCodeLongListener = listener;
    }


    public interface OnMiniProgramDialogListener {
        void onClick();
    }

    public interface OnMiniProgramQrCodeLongListener {
        void onLongClick();
    }
}
