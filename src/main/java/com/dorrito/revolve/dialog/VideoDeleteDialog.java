/*
 * A bottom-anchored confirmation sheet for deleting a video, with a Cancel row that dismisses it
 * and a Delete row that calls the listener set through setClickDelete. Its layout and listeners
 * are built in onCreate, so they exist only once the dialog is first shown.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;

public class VideoDeleteDialog extends Dialog {
    private Context mContext;
    private LinearLayout ll_delete;
    private LinearLayout ll_cancel;

    private OnDeleteListener onDeleteListener;

    /**
     * Only stores the context; window sizing and views are set up in onCreate.
     */
    public VideoDeleteDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
    }

    public VideoDeleteDialog setClickDelete(OnDeleteListener listener) {
        this.onDeleteListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the decor padding lets the content fill the full width chosen below.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        int width = DisplayUtil.getScreenWidth(getContext());
        int height = DisplayUtil.getScreenHeight(getContext());
        // Width is the shorter screen side, so the sheet is not stretched in landscape: 1080x2340
        // gives 1080, and 2340x1080 also gives 1080.
        params.width = width >= height ? height : width;
        getWindow().setAttributes(params);

        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_video_delete);
        setDialogProperty();
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        ll_delete = findViewById(R.id.ll_delete);
        ll_cancel = findViewById(R.id.ll_cancel);

        ll_cancel.setOnClickListener(view -> {
            Tracker.onClick(view);
            dismiss();
        });

        // Delete does not dismiss the dialog itself; the listener must close it if needed, and
        // with no listener the click does nothing visible.
        ll_delete.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onDeleteListener != null) {
                onDeleteListener.onDelete();
            }
        });
    }

    /**
     * Back and outside touches are ignored, so only the Cancel row or the caller can close it.
     */
    private void setDialogProperty() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Swallow the search key so it cannot dismiss the dialog
        setOnKeyListener((dialogInterface, i, keyEvent) -> i == KeyEvent.KEYCODE_SEARCH);
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
