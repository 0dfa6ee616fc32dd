/*
 * Shows a full-screen launch screen, then opens MainActivity and finishes itself. If
 * App.get().isHavePlan() is true it first plays the Lottie animation and waits 4 seconds;
 * otherwise it leaves at once. While the screen is set up, it asks SplashPresenter for the remote
 * control config, but only when the last request is older than the stored interval. The presenter
 * calls back getControlConfig, which saves the next request interval in this activity's own
 * preferences and copies each known config entry into SPUtils. Leaving the screen never waits for
 * that request.
 */
package com.dorrito.revolve.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.bean.ControlConfigBean;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.presenter.contract.SplashInterface;
import com.dorrito.revolve.presenter.impl.SplashPresenter;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import io.reactivex.disposables.Disposable;

public class SplashActivity extends BaseActivity2<SplashPresenter> implements SplashInterface {
    public static final String TAG = "SplashActivity";
    private LottieAnimationView splash_lottie_anim;
    private TextView skip_view;
    private ImageView imgSplash;
    private LinearLayout clNormal;
    private FrameLayout adLayout;
    private LinearLayout bottomlayout;
    private FrameLayout toplayout;
    private ImageView splash_app_name;
    private Disposable mDisposable;


    @Override
    protected String getActivityName() {
        return "SplashPage";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }


    /**
     * The caller's label goes under the extra key "com.dorrito.revolve.from".
     */
    public static void start(Context context, String from ) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.dorrito.revolve.from",from);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument start, with an extra "ref" string added next to the caller's label.
     */
    public static void start(Context context, String from,String ref) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.dorrito.revolve.from",from);
        intent.putExtra("ref",ref);
        context.startActivity(intent);
    }
    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Makes the bars transparent and hides them with BarHide.FLAG_HIDE_BAR, so the splash
        // layout fills the whole screen.
        ImmersionBar.with(this).transparentBar().hideBar(BarHide.FLAG_HIDE_BAR).init();
        // Records a page view through SensorsUtils as soon as the views start loading.
        SensorsUtils.trackPage("启动页","启动","");
        clNormal = findViewById(R.id.clNormal);
        toplayout = findViewById(R.id.toplayout);
        imgSplash = findViewById(R.id.imgSplash);
        adLayout = findViewById(R.id.adLayout);
        bottomlayout = findViewById(R.id.bottomlayout);
        splash_app_name = findViewById(R.id.splash_app_name);
        skip_view = findViewById(R.id.skip_view);
        splash_lottie_anim = findViewById(R.id.splash_lottie_anim);

        // The request time is stored before the request is sent. A request that fails or never
        // answers still blocks another fetch until the interval has passed.
        if (getIfNeedConfig()) {
            putRequestConfigTimeStamp();
            mPresenter.setControlConfig();
        }
        // Runs on every launch, but it writes only on the first one.
        recordFirstInstall();


        // The skip view stays hidden but keeps its space in the layout.
        clNormal.setVisibility(View.VISIBLE);
        skip_view.setVisibility(View.INVISIBLE);
        prepareLaunchMain();

        // Splits the screen height 83/17 between the top area and the bottom strip, cutting off
        // fractions. On a 2000 px screen that gives 1660 px and 340 px. Calling setLayoutParams
        // again is what makes the changed height take effect.
        toplayout.getLayoutParams().height = (int) (getResources().getDisplayMetrics().heightPixels * 0.83f);
        toplayout.setLayoutParams(toplayout.getLayoutParams());

        bottomlayout.getLayoutParams().height = (int) (getResources().getDisplayMetrics().heightPixels * 0.17f);
        bottomlayout.setLayoutParams(bottomlayout.getLayoutParams());

        // The delayed runnable goes to a Handler on the UI thread. finish() after the jump means
        // Back from MainActivity does not return here.
        if(App.get().isHavePlan()){
            splash_lottie_anim.playAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.start(SplashActivity.this,"启动页");
                    finish();
                }
            },4000);
        }else{
            splash_lottie_anim.setVisibility(View.GONE);
            MainActivity.start(SplashActivity.this,"启动页");
            finish();
        }

    }

    /**
     * The flag defaults to true, so the branch runs only while the flag has never been written.
     * That branch writes it false and stores the current time under two keys.
     */
    private void recordFirstInstall() {
        if (SPUtils.getInstance().getBoolean("first_open_app_new", true)) {
            SPUtils.getInstance().put("first_open_app_new", false);
            SPUtils.getInstance().put("new_hand_sp_time", System.currentTimeMillis());
            SPUtils.getInstance().put("new_user_time", System.currentTimeMillis());
        }
    }

    /**
     * Frequency cap for splash ads. splash_ad_time holds the next allowed time, meaning the last
     * grant plus the interval, and splash_ad_interval is in minutes (default 1, so 60000 ms).
     * Trace with all keys unset: the stored time 0 minus 60000 is not today, so the stored count
     * is set to the max (2). The local count is still 0, so the call grants, stores now + 60000
     * and then stores a count of 1.
     */
    private boolean getSplashAdSwitch() {
        long default_ad_time = SPUtils.getInstance().getLong("splash_ad_time", 0);
        long default_ad_interval = SPUtils.getInstance().getInt("splash_ad_interval", 1) * 60 * 1000L;
        int splash_ad_now_num = SPUtils.getInstance().getInt("splash_ad_now_num", 0);
        int splash_ad_max_num = SPUtils.getInstance().getInt("splash_ad_maxnum", 2);
        // The local splash_ad_now_num was read before this write, so the overwrite does not affect
        // the check below in this same call.
        if (!DateUtils.isToday(default_ad_time - default_ad_interval)) {
            SPUtils.getInstance().put("splash_ad_now_num", splash_ad_max_num);
        }
        int splash_ad_switch = SPUtils.getInstance().getInt("splash_ad_switchs", 1);
        long now_time = System.currentTimeMillis();
        // Grants only when three things hold: the switch is 1, the current time has passed the
        // stored next-allowed time, and the count is below the max.
        if (splash_ad_switch == 1 && (now_time - default_ad_time) > 0 && splash_ad_now_num < splash_ad_max_num) {
            SPUtils.getInstance().put("splash_ad_time", now_time + default_ad_interval);
            SPUtils.getInstance().put("splash_ad_now_num", splash_ad_now_num + 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * onNewIntent does not replace getIntent(), so the OnlyFinish flag is copied into the original
     * intent to keep it readable there. It is false when absent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntent().putExtra("OnlyFinish",intent.getBooleanExtra("OnlyFinish",false));
    }

    boolean canJumpImmediately = false;

    /**
     * canJump is cleared in onPause and set here, so it is normally false at this check. next()
     * runs only if something sets the public flag while the activity is paused.
     */
    @Override
    protected void onResume() {
        if (canJump) {
            next();
        }
        canJump = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) mDisposable.dispose();
        super.onDestroy();
    }

    /**
     * The first call with canJump false only arms the flag, and the following call dispatches.
     */
    private void next() {
        if (canJump) {
            dispatcherBehavior();
        } else {
            canJump = true;
        }
    }

    /**
     * Left empty, so it replaces the inherited back handling.
     */
    @Override
    public void onBackPressedSupport() {
    }


    /**
     * Errors from the presenter are dropped; the jump to MainActivity does not depend on the
     * config request.
     */
    @Override
    public void showError(String msg) {
    }


    @Override
    protected void initData() {

    }


    private void dispatcherBehavior() {
    }

    private void prepareLaunchMain() {
    }

    private void adRequest() {

    }


    private void checkAndGoToNextPage() {

    }


    /**
     * The top-level interval is saved in minutes for getIfNeedConfig. The loop then matches each
     * entry by name. Most names are compared ignoring case, but customer_wx, guide_link,
     * withdrawMinLimit, withdrawMaxLimitDay and wechatAddVerify must match exactly. Several
     * storage keys differ from the entry name, for example time_task goes to
     * mine_time_refresh_interval, so readers must use the key.
     */
    @Override
    public void getControlConfig(ControlConfigBean controlConfigBean) {
        putRequestConfigTimeInterval(controlConfigBean.getInterval());

        for (ControlConfigBean.ConfDTO confDTO : controlConfigBean.getConf()) {
            if ("main_cache_refresh".equalsIgnoreCase(confDTO.getName())) {
                SPUtils.getInstance().put("main_cache_refresh_interval", confDTO.getInterval());
            }

            if ("main_time_refresh".equalsIgnoreCase(confDTO.getName())) {
                SPUtils.getInstance().put("main_time_refresh_interval", confDTO.getInterval());
            }
            if ("time_task".equalsIgnoreCase(confDTO.getName())) {
                SPUtils.getInstance().put("mine_time_refresh_interval", confDTO.getInterval());
            }
            if ("customer_wx".equals(confDTO.getName())) {
                //首页显示客服信息开关
                SPUtils.getInstance().put("customer_wx_switch", confDTO.getSwitchs());
                //微信号
                SPUtils.getInstance().put("customer_wx_num", confDTO.getE1());
                //首页 显示最大次数
                SPUtils.getInstance().put("customer_wx_max_num", confDTO.getMaxnum());
            }

            if ("guide_link".equals(confDTO.getName())) {
                SPUtils.getInstance().put("guide_link", confDTO.getE1());
            }
            // If e1 is not a number, Long.parseLong throws NumberFormatException. Nothing here
            // catches it, so entries after it in the list are not stored.
            if ("withdrawMinLimit".equals(confDTO.getName())) {
                //提现最小限额
                SPUtils.getInstance().put("withdraw_Min_Limit", Long.parseLong(confDTO.getE1()));
            }
            if ("withdrawMaxLimitDay".equals(confDTO.getName())) {
                //每日提现最高限额
                SPUtils.getInstance().put("withdraw_max_limit_day", Long.parseLong(confDTO.getE1()));
            }  if ("wechatAddVerify".equals(confDTO.getName())) {
                //微信分享添加好友验证
                SPUtils.getInstance().put("wechat_add_verify", confDTO.getSwitchs());
            }
            if ("template_list_refresh".equalsIgnoreCase(confDTO.getName())) {
                SPUtils.getInstance().put("same_style_cache_refresh_interval", confDTO.getInterval());
            }
            if("withdraw_rules".equalsIgnoreCase(confDTO.getName())){
                SPUtils.getInstance().put("withdraw_rules", confDTO.getE1());
            }

            // One entry carries four values, which are spread over four separate keys.
            if("goods_link".equalsIgnoreCase(confDTO.getName())){
                SPUtils.getInstance().put("goods_link", confDTO.getE1());
                SPUtils.getInstance().put("goods_link2", confDTO.getE2());
                SPUtils.getInstance().put("confirm_publish_icon", confDTO.getE3());
                SPUtils.getInstance().put("sell_good_dialog_vd_img", confDTO.getE4());
            }

            if("video_limit".equalsIgnoreCase(confDTO.getName())){
                SPUtils.getInstance().put("video_limit_interval", confDTO.getInterval());
                SPUtils.getInstance().put("video_limit_maxnum", confDTO.getMaxnum());
            }
            if ("main_guide".equalsIgnoreCase(confDTO.getName())){
                SPUtils.getInstance().put("new_task_dialog_interval", confDTO.getInterval());
                SPUtils.getInstance().put("new_task_dialog_maxnum", confDTO.getMaxnum());
            }

            if("withdraw_dialog".equalsIgnoreCase(confDTO.getName())){
                // SPUtils keys are case-sensitive; this interval key is upper case while its max
                // key is lower case.
                SPUtils.getInstance().put("FIRST_WITHDRAW_DIALOG_INTERVAL", confDTO.getInterval());
                SPUtils.getInstance().put("first_withdraw_dialog_maxnum", confDTO.getMaxnum());
            }

            if ("wechat_service_link".equalsIgnoreCase(confDTO.getName())){
                SPUtils.getInstance().put("wechat_service_link", confDTO.getE1());
            }

            if ("reward_service_link".equalsIgnoreCase(confDTO.getName())){
                SPUtils.getInstance().put("reward_service_link_e1", confDTO.getE1());
                SPUtils.getInstance().put("reward_service_link_e2", confDTO.getE2());
            }

            if ("fans_service_link".equalsIgnoreCase(confDTO.getName())){
                SPUtils.getInstance().put("fans_service_link_e1", confDTO.getE1());
                SPUtils.getInstance().put("fans_service_link_e2", confDTO.getE2());
            }

            if("universal_service_link".equalsIgnoreCase(confDTO.getName())){
                SPUtils.getInstance().put("universal_service_link_e1", confDTO.getE1());
                SPUtils.getInstance().put("universal_service_link_e2", confDTO.getE2());
            }

            if("fans_service_icon".equalsIgnoreCase(confDTO.getName())){
                SPUtils.getInstance().put("fans_service_icon", confDTO.getE1());
                SPUtils.getInstance().put("first_sell_good_icon", confDTO.getE2());
            }

            if("douyin_authorization".equalsIgnoreCase(confDTO.getName())){
                SPUtils.getInstance().put("douyin_authorization", confDTO.getE1());
            }
        }
    }

    /**
     * True once the time since the stored request time exceeds the interval in minutes (default
     * 30, i.e. 1,800,000 ms). Example: a request 20 minutes ago gives false. Because the stored
     * time defaults to 0, the first launch always fetches.
     */
    private boolean getIfNeedConfig() {
        return System.currentTimeMillis() - getConfig().getLong("config_request_time", 0)
                > getConfig().getInt("config_request_interval", 30) * 60 * 1000L;
    }


    private void putRequestConfigTimeStamp() {
        getConfig().edit().putLong("config_request_time", System.currentTimeMillis()).apply();
    }

    /**
     * durationMin is in minutes; getIfNeedConfig multiplies it by 60000.
     */
    private void putRequestConfigTimeInterval(int durationMin) {

        getConfig().edit().putInt("config_request_interval", durationMin).apply();
    }

    /**
     * getPreferences uses a file tied to this activity class, separate from the SPUtils store. The
     * request time and interval live only there.
     */
    private SharedPreferences getConfig() {
        return getPreferences(Context.MODE_PRIVATE);
    }


    /**
     * True only between onResume and onPause, unless it is set from outside.
     */
    public boolean canJump = false;
    String Ad_Type = "";

    public void showSplash(boolean show) {

    }

}
