/*
 * Non-cancelable loading dialog that shows a Lottie animation from assets above a caption. The
 * caption can be set before or after onCreate: setDesc stores it, onCreate applies the stored
 * text, and later calls update the view directly.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.dorrito.revolve.R;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private LottieAnimationView h5_loading;
    private TextView tv_txt;
    private String desc;

    public LoadingDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading2, null);
        setContentView(inflate);
        h5_loading = inflate.findViewById(R.id.lav_loading);
        tv_txt = inflate.findViewById(R.id.tv_txt);
        tv_txt.setText(desc);
        LottieComposition composition = LottieComposition.Factory.fromFileSync(mContext, "loading.json");
        h5_loading.setComposition(composition);
        setDialogProperty();
    }

    /**
     * Before onCreate, tv_txt is still null, so the text is only kept in desc until onCreate shows
     * it.
     */
    public void setDesc(String desc) {
        this.desc = desc;
        if (tv_txt != null) {
            tv_txt.setText(desc);
        }
    }

    private void setDialogProperty() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
