/*
 * Builds a cancelable, bottom-anchored dialog that loads a stored icon into an image and passes
 * taps on one text view to an optional listener. The constructor sizes the window and sets the
 * inflated content. It then applies the cancel rules and calls initView, whose findViewById calls
 * need the content already in place. The listener field is read when the tap happens, so
 * setClickBtnListener can be chained after construction.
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

public class AddSericeDialog extends Dialog {
    private Context mContext;
    private ImageView imageView;
    private TextView tv_take_part_in;

    public AddSericeDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_serice, null);
        // Padding is cleared so the content fills the whole window width set below.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        int width = DisplayUtil.getScreenWidth(getContext());
        int height = DisplayUtil.getScreenHeight(getContext());
        // The shorter screen side becomes the width, so the dialog keeps one width when rotated: a
        // 1080x2340 screen gives 1080 in both orientations.
        int min = width >= height ? height : width;
        attributes.width = min;
        getWindow().setAttributes(attributes);
        setContentView(view);
        setDialogProperty();
        initView();
    }

    private OnClickBtnListener onClickBtnListener;

    public AddSericeDialog setClickBtnListener(OnClickBtnListener btnListener) {
        onClickBtnListener = btnListener;
        return this;
    }

    public interface OnClickBtnListener {
        void onClickBtn();
    }

    private void initView() {
        // The icon URL is read from SPUtils under "fans_service_icon", and the built-in URL is
        // used when nothing is stored.
        String imgUrl = SPUtils.getInstance().getString("fans_service_icon", "https://assets.example/img/service_icon.png");
        imageView = (ImageView) findViewById(R.id.imageView);
        Glide.with(mContext).load(imgUrl).into(imageView);
        tv_take_part_in = (TextView) findViewById(R.id.tv_take_part_in);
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
        // Only the search key is consumed; other keys fall through, so back still cancels.
        setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH);
    }
}
