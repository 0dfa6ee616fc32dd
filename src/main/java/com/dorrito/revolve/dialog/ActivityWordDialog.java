/*
 * Shows a dialog for a link that cannot be dismissed by back press or an outside tap, with the
 * link's cover image. It counts in shared preferences how often it was shown for each source and
 * records the time it was last shown. It reports show, click and close events through
 * SensorsUtils. Tapping the confirm text or the image opens the url, clears the clipboard and
 * dismisses the dialog, while the close icon only reports and dismisses.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.LinkBean;
import com.dorrito.revolve.util.ClipBoardUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.Utils;

public class ActivityWordDialog extends Dialog {
    private Context mContext;

    private TextView tv_confirm;
    private ImageView iv_close;
    private ImageView iv_pic;
    private String url;
    private LinkBean linkBean;
    private String from;//剪切板、斗小转

    public ActivityWordDialog(Context mContext, LinkBean linkBean, String url,String from) {
        super(mContext, R.style.custom_dialog);
        this.mContext = mContext;
        this.linkBean = linkBean;
        this.url = url;
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_kouling);
        // With both flags off, the only ways out are the three listeners set in initListener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tv_confirm = findViewById(R.id.tv_confirm);
        iv_close = findViewById(R.id.iv_close);
        iv_pic = findViewById(R.id.iv_kl_pic);

        // Only the two exact source strings bump a counter, for example a stored 2 becomes 3, and
        // any other non-empty value counts nothing.
        if (!TextUtils.isEmpty(from)){
            if (from.equals("剪切板")){
                int num = SPUtils.getInstance().getInt("show_a_num", 0);
                SPUtils.getInstance().put("show_a_num", ++num);
            }else if (from.equals("斗小转")){
                int num = SPUtils.getInstance().getInt("show_a_app_num", 0);
                SPUtils.getInstance().put("show_a_app_num", ++num);
            }
        }
        // The timestamp is written on every creation, whatever the source, including a null or
        // empty one.
        SPUtils.getInstance().put("show_a_time", System.currentTimeMillis());
        initListener();

        // linkBean must be non-null here and in every listener, as it is dereferenced without a
        // check.
        SensorsUtils.activityWordShow(linkBean.getPlatform(),"显示",url,linkBean.getToken(),from);

    }


    private void initListener() {

        // Glide loads the cover asynchronously, so the dialog appears before the image does.
        Glide.with(mContext).load(linkBean.getCoverImg()).into(iv_pic);

        tv_confirm.setOnClickListener(v -> {
            Tracker.onClick(v);
            Utils.deepUtil(mContext, url);
            // After this, ClipBoardUtil.paste returns an empty string, because the clip now holds
            // empty text.
            ClipBoardUtil.clear();
            SensorsUtils.activityWordShow(linkBean.getPlatform(),"点击",url,linkBean.getToken(),from);
            dismiss();
        });

        // Tapping the image does exactly what the confirm text does.
        iv_pic.setOnClickListener(v -> {
            Tracker.onClick(v);
            Utils.deepUtil(mContext, url);
            ClipBoardUtil.clear();
            SensorsUtils.activityWordShow(linkBean.getPlatform(),"点击",url,linkBean.getToken(),from);
            dismiss();
        });

        // Closing neither opens the url nor clears the clipboard, so the copied text stays in
        // place.
        iv_close.setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.activityWordShow(linkBean.getPlatform(),"关闭",url,linkBean.getToken(),from);
            dismiss();
        });
    }
}
