/*
 * Permission prompt dialog whose body text can be replaced and whose open button reports
 * confirmation through OnPermissionCallBack. Views are bound in onCreate, so text from
 * setContentText is applied in show, after super.show has run onCreate. The open button dismisses
 * and then calls onConfirmed, while the close icon only dismisses, with no callback.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;

public class OpenPermissionDialog extends Dialog {

    private Context mContext;
    private TextView tv_content;
    private Button btn_open;
    private OnPermissionCallBack callBack;
    private ImageView iv_close;
    private String content;

    public OpenPermissionDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
    }

    public OpenPermissionDialog setCanceledCallback(OnPermissionCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_permission);
        tv_content = findViewById(R.id.tv_permission_content);
        setDialogProperty();
        initView();
    }

    @Override
    public void show() {
        super.show();
        // An empty or null content leaves the layout's own text in place. super.show runs onCreate
        // on first display, so tv_content is bound by this point.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
    }

    private void initView() {
        btn_open = findViewById(R.id.btn_open);
        iv_close = findViewById(R.id.iv_close);
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
                if (callBack != null) {
                    callBack.onConfirmed();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * Only stores the text, which takes effect on the next show and not on a dialog already
     * visible.
     */
    public void setContentText(String content) {
        this.content = content;
    }

    private void setDialogProperty() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Consumes the search key while the dialog is up; every other key falls through to default
        // handling, and back is already kept from cancelling by setCancelable(false).
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
    }

    public interface OnPermissionCallBack {
        void onConfirmed();
    }
}
