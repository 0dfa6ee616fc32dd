/*
 * Shows the About screen: the app version, rows that open the service agreement and privacy policy
 * in BaseWebViewActivity, and a back button, and it logs the page view with the referrer passed by
 * start(). The base-class initView(Bundle) sets the status bar, tracks the page and then wires the
 * views in the no-argument initView. continuousClick is a multi-tap detector over mHits that
 * reveals the channel name, the stored VID and a device identifier.
 */
package com.dorrito.revolve.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.base.BaseWebViewActivity;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.AppUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.SystemUitls;

public class AboutusActivity extends BaseActivity2 {
    private ImageView iv_back;
    private TextView aboutus_app_name;
    private TextView aboutus_app_version;
    private RelativeLayout rl_service;
    private RelativeLayout rl_privacy;
    private TextView about_channel;
    private TextView about_oaid;
    private TextView click_to_channel;
    static final int COUNTS = 5;//点击次数
    static final long DURATION = 1000;//规定有效时间
    /**
     * Sliding record of the last COUNTS tap times in uptime milliseconds; slots that have not been
     * filled yet hold 0.
     */
    long[] mHits = new long[COUNTS];

    @Override
    protected int getLayoutId() {
        return R.layout.aboutus_activity;
    }

    @Override
    protected void initData() {

    }

    /**
     * The "ref" extra becomes the referrer argument of the page-tracking call in initView.
     */
    public static void start(Context mContext,String ref){
        Intent intent = new Intent(mContext,AboutusActivity.class);
        intent.putExtra("ref",ref);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        SensorsUtils.trackPage("我的_设置_关于我们页","我的",getIntent().getStringExtra("ref"));
        initView();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        aboutus_app_name = (TextView) findViewById(R.id.aboutus_app_name);
        aboutus_app_version = (TextView) findViewById(R.id.aboutus_app_version);
        rl_service = (RelativeLayout) findViewById(R.id.rl_service);
        rl_privacy = (RelativeLayout) findViewById(R.id.rl_privacy);
        about_channel = (TextView) findViewById(R.id.about_channel);
        about_oaid = (TextView) findViewById(R.id.about_oaid);
        click_to_channel = (TextView) findViewById(R.id.click_to_channel);

        iv_back.setOnClickListener(v -> {
            Tracker.onClick(v);
        	finish();
        });

        // String.valueOf turns whatever AppUtils.getVersion returns into the displayed text.
        aboutus_app_version.setText(String.valueOf(AppUtils.getVersion(AboutusActivity.this)));

        rl_service.setOnClickListener(v -> {
            Tracker.onClick(v);
            // BaseWebViewActivity receives the page title in "type" and the address in "url"; the
            // privacy row below follows the same pattern.
            Intent intent = new Intent(AboutusActivity.this,BaseWebViewActivity.class);
            intent.putExtra("type","服务协议");
            intent.putExtra("url", "https://static.app.example/h5/agreement.html");
            startActivity(intent);
        });

        rl_privacy.setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(AboutusActivity.this,BaseWebViewActivity.class);
            intent.putExtra("type","隐私政策");
            intent.putExtra("url", "https://static.app.example/h5/privacy.html");
            startActivity(intent);
        });

        click_to_channel.setOnClickListener(v -> {
            Tracker.onClick(v);
        });
    }

    private void continuousClick(int count, long time) {
        // Shifts every timestamp one slot left, dropping the oldest, and then stores the current
        // tap at the end, so mHits[0] holds the tap made count-1 taps earlier.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);//把从第二位至最后一位之间的数字复制到第一位至倒数第一位
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        // With count 5 and time 1000: taps at 0, 200, 400, 600 and 800 ms leave mHits[0] at 0,
        // which is at least 800 − 1000, so it fires; a first tap at −300 would not. Because
        // unfilled slots are 0, fewer than count taps fail the test once uptime exceeds time.
        if (mHits[0] >= (SystemClock.uptimeMillis() - time)) {
            // Clearing the array means the next trigger needs a full new run of taps.
            mHits = new long[count];//重新初始化数组
            ToastLib.showShortBottomToast(AboutusActivity.this,"连续点击了5次");
            about_channel.setText("revolve_vivo");
            String OAID = SPUtils.getInstance().getString("oaid");
            String vid = SPUtils.getInstance().getString("login_vid");
            ToastLib.showShortBottomToast(AboutusActivity.this,"当前设备VID: "+vid);
            // Falls back from the OAID stored by App.initModule to the IMEI, and then to the
            // Android ID when both are empty.
            if (!TextUtils.isEmpty(OAID)){
                about_oaid.setText("oaid:"+OAID);
            }else {
                String imei = SystemUitls.getIMEI();
                if (!TextUtils.isEmpty(imei)){
                    about_oaid.setText("imei:"+imei);
                }else {
                    about_oaid.setText("aid:"+SystemUitls.getAndroidId());
                }
            }
        }
    }

    @Override
    protected String getActivityName() {
        return "AboutusPage";
    }
}
