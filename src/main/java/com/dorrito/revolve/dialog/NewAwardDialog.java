/*
 * Non-cancelable dialog that shows an image loaded from the URL given to the constructor, with a
 * confirm button below it. Glide loads the image in onCreate and uses the same default drawable
 * while loading and on failure. Tapping confirm only notifies the listener; the dialog doesn't
 * dismiss itself, so the listener or the caller must close it.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.view.RoundImageView;

public class NewAwardDialog extends Dialog {
    private Context mContext;
    private TextView tv_confirm;
    private OnMakeDialogListener onMakeDialogListener;
    private RoundImageView rid_img;
    private String url;

    public NewAwardDialog(Context context, String url) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_award);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tv_confirm = findViewById(R.id.tv_confirm);
        rid_img = findViewById(R.id.rid_img);
        Glide.with(mContext).load(url).placeholder(R.drawable.default_occupation_bitmap).error(R.drawable.default_occupation_bitmap).into(rid_img);
        initListener();
    }

    /**
     * The click handler reads this field at tap time, so it can be set before or after show. With
     * no listener, a tap does nothing but track.
     */
    public void setMakeDialogListener(OnMakeDialogListener listener) {
        onMakeDialogListener = listener;
    }

    private void initListener() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (onMakeDialogListener != null) {
                    onMakeDialogListener.onChackAward();
                }
            }
        });
    }

    public interface OnMakeDialogListener {
        void onChackAward();

    }
}
