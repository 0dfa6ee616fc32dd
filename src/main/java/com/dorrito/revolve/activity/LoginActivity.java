/*
 * Drives WeChat login. On creation it shows a rights statement dialog: accepting it initializes
 * the app through App.initApp, and refusing it leads to a second dialog that can end the process.
 * The login button sends a WeChat SendAuth request only after the install, fast-click and
 * agreement-checkbox checks pass. A sticky LoginEvent carrying a code is passed to LoginPresenter,
 * with the IMEI only when the phone and storage permissions are held. getLoginInfo then stores the
 * token and profile in SPUtils, reports user properties, loads ads, opens MainActivity in some
 * cases and closes this screen.
 */
package com.dorrito.revolve.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.base.BaseWebViewActivity;
import com.dorrito.revolve.bean.UserInfoBean;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;
import com.dorrito.revolve.dialog.LoadingDialog;
import com.dorrito.revolve.dialog.OpenPermissionDialog;
import com.dorrito.revolve.dialog.PermissionDialog;
import com.dorrito.revolve.dialog.PermissionStatementDialog;
import com.dorrito.revolve.event.LoginEvent;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.presenter.contract.LoginInterface;
import com.dorrito.revolve.presenter.impl.LoginPresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.ClickUtil;
import com.dorrito.revolve.util.PermissionUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.SystemUitls;
import com.dorrito.revolve.util.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity2<LoginPresenter> implements LoginInterface {
    private IWXAPI api;//微信实例化

    private RelativeLayout ll_to_login;
    private TextView tv_user_agreement;
    private TextView tv_privacy;
    private TextView textView2;
    private PermissionStatementDialog permissionStatementDialog;
    private OpenPermissionDialog openPermissionDialog;//打开权限页面设置权限弹框

    /**
     * Holds the same ref extra as ref; getLoginInfo compares it to decide whether MainActivity is
     * opened after login.
     */
    private String form = "";
    /**
     * getLoginState sends the IMEI only when PermissionUtil does not report these two permissions
     * as lacking.
     */
    private String[] mPermissions2 = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private LoadingDialog loadingDialog;
    private CheckBox cb_view;
    private LinearLayout ll_view;
    /**
     * Created lazily by showPop and reused for every later prompt; checking the agreement box
     * dismisses it.
     */
    private PopupWindow popupWindow;
    private String ref;

    /**
     * The empty body means no superclass back handling runs through this method.
     */
    @Override
    public void onBackPressedSupport() {
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).init();

        ref = getIntent().getStringExtra("ref");
        SensorsUtils.trackPage("登录页", "启动", ref);
        //注册到微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        ll_to_login = findViewById(R.id.ll_to_login);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        tv_privacy = findViewById(R.id.tv_privacy);
        textView2 = findViewById(R.id.textView2);
        cb_view = findViewById(R.id.cb_view);
        ll_view = findViewById(R.id.ll_view);

        form = getIntent().getStringExtra("ref");

        loadingDialog = new LoadingDialog(this);

        // Below API 23 permissions are granted at install time, so there is no runtime request to
        // wait for before reporting the install.
        if (Build.VERSION.SDK_INT < 23) {
            //安卓6.0以下的系统 直接上报应用安装
            SensorsUtils.trackAppInstall();
        }
        //展示相关权限弹框
        showQyDialog();
        initlisener();
    }

    private void initlisener() {

        ll_to_login.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (!Utils.isWxAppInstalledAndSupported(this)) {
                ToastLib.showLongBottomToast(this, "请检查微信是否安装？");
                return;
            }

            // The install check runs before the fast-click check, so a missing WeChat shows its
            // toast on every tap.
            if (ClickUtil.isFastClick()) {
                return;
            }

            // If the agreement box is not checked, the row shakes and a hint pops up above the
            // box, and login does not start.
            if (!cb_view.isChecked()) {
                setAnim(ll_view);
                showPop(cb_view);
                return;
            }
            SensorsUtils.track("login_click", "view", "登录");
            /**唤起授权登录**/
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo is the WeChat scope that lets the returned code be used to read the
            // user's profile.
            req.scope = "snsapi_userinfo";
            req.state = "none";
            api.sendReq(req);
        });

        tv_user_agreement.setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(this, BaseWebViewActivity.class);
            intent.putExtra("type", "服务协议");
            intent.putExtra("url", "https://static.example/h5/app/agreement.html");
            intent.putExtra("ref", "登录页");
            startActivity(intent);
            SensorsUtils.track("login_click", "view", "服务协议");
        });
        tv_privacy.setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(this, BaseWebViewActivity.class);
            intent.putExtra("type", "隐私政策");
            intent.putExtra("url", "https://static.example/h5/app/privacy.html");
            intent.putExtra("ref", "登录页");
            startActivity(intent);
            SensorsUtils.track("login_click", "view", "隐私政策");
        });
        // Checking the box closes any open hint; unchecking it leaves the popup as it is.
        cb_view.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            if (isChecked && popupWindow != null) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        //有计划时显示textView2
        if (App.get().isHavePlan()) {
            textView2.setVisibility(View.VISIBLE);
        } else {
            textView2.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getLoginState(LoginEvent msg) {
        // The sticky event is removed first so that a later registration does not receive the same
        // code a second time.
        EventBus.getDefault().removeStickyEvent(msg);
        // An empty or null code only shows an error, and the loading dialog is not shown in that
        // case.
        if (TextUtils.isEmpty(msg.getCode())) {
            ToastLib.showLongBottomToast(this, "code为空，登陆失败！");
        } else {
            // When the permissions are reported missing, an empty string is sent in place of the
            // IMEI, so the IMEI is read only when permission is present.
            if (PermissionUtil.lacksPermissions(this, mPermissions2)) {
                mPresenter.setLogin(msg.getCode(), "");
            } else {
                mPresenter.setLogin(msg.getCode(), SystemUitls.getIMEI());
            }
            // The dialog stays up until getLoginInfo dismisses it.
            loadingDialog.show();
        }
    }

    //展示权益说明弹框
    private void showQyDialog() {
        // Shown on every creation of this screen. Accepting records first_open_app as the string
        // "false" and runs initApp; refusing moves to continuePermiss.
        permissionStatementDialog = new PermissionStatementDialog(LoginActivity.this, new PermissionStatementDialog.ConfirmedCallback() {
            @Override
            public void onConfirmed() {
                SPUtils.getInstance().put("first_open_app", "false");
                SensorsUtils.track("login_click", "view", "权益弹框_同意");

                //开始初始化应用
                initApp();
            }

            @Override
            public void onCancel() {
                SensorsUtils.track("login_click", "view", "权益弹框_不同意");
                continuePermiss();
            }
        });
        permissionStatementDialog.show();
        SensorsUtils.trackPage("权益说明页", "启动", "登录页");
        // Stores a timestamp two hours ahead: 120 * 60 * 1000 = 7,200,000 ms added to the current
        // time.
        SPUtils.getInstance().put("open_permission_time", System.currentTimeMillis() + 120 * 60 * 1000);
    }


    //展示继续弹框
    private void continuePermiss() {
        // This is the second prompt after a refusal. Agreeing does the same as the first dialog,
        // while declining closes every activity in the task and exits the process with status 0.
        PermissionDialog permissionDialog = new PermissionDialog(this, new PermissionDialog.PermissionConfirmedCallback() {
            @Override
            public void onConfirmed() {
                SensorsUtils.track("login_click", "view", "权益再次确认框_同意");
                SPUtils.getInstance().put("first_open_app", "false");

                //开始初始化应用
                initApp();
            }

            @Override
            public void onCancel() {
                SensorsUtils.track("login_click", "view", "权益再次确认框_不同意");
                finishAffinity();
                System.exit(0);
            }
        });
        permissionDialog.show();
    }

    /**
     * privacy_agree is saved before App.initApp(0), so any read of it during that call sees true.
     */
    public void initApp() {
        SPUtils.getInstance().put("privacy_agree", true);
        App.get().initApp(0);
    }

    //直接请求系统权限
    private void getPerission() {
        new RxPermissions(this).request(mPermissions2).subscribe(aBoolean -> {
            SensorsUtils.trackPermission("phone", !PermissionUtil.lacksPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE), "登录页");
            SensorsUtils.trackPermission("camera", !PermissionUtil.lacksPermission(LoginActivity.this, Manifest.permission.CAMERA), "登录页");
            SensorsUtils.trackPermission("micro", !PermissionUtil.lacksPermission(LoginActivity.this, Manifest.permission.RECORD_AUDIO), "登录页");
            SensorsUtils.trackPermission("storage", !PermissionUtil.lacksPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE), "登录页");
            SensorsUtils.trackAppInstall();
        });
    }


    @Override
    public void getLoginInfo(UserInfoBean userInfoBean) {
        // A null bean returns at once, leaving the loading dialog and this screen as they are.
        if (userInfoBean == null) return;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        SensorsUtils.setUserLogin(userInfoBean.getUserId());

        // These are the keys LogOffActivity blanks on expiry and cancellation, so together they
        // form the cached login session.
        SPUtils.getInstance().put("save_user_token", userInfoBean.getToken());
        SPUtils.getInstance().put("mine_info_id", userInfoBean.getUserId());
        SPUtils.getInstance().put("mine_info_name", userInfoBean.getNickName());
        SPUtils.getInstance().put("mine_info_head", userInfoBean.getAvatarUrl());
        SPUtils.getInstance().put("mini_program_dialog_show", userInfoBean.getShowWorkWeixinAd());
        SensorsUtils.setUserProperties(userInfoBean.getUserId(),
                userInfoBean.getGender(), userInfoBean.getTaskRunningNum(),
                userInfoBean.getTaskOverNum(), userInfoBean.getPrice(),
                userInfoBean.getHistoryPrice(), userInfoBean.getUserDayIncomePrice(),
                userInfoBean.getWithdrawPrice());
        // Only a ref of "主页面" or "启动页" opens MainActivity and starts the extra ad load.
        // LogOffActivity passes "凭证过期", so after logging in again from there this screen simply
        // closes.
        if (!TextUtils.isEmpty(form) && (TextUtils.equals("主页面", form) || TextUtils.equals("启动页", form))) {
            //从主页面或启动页进入时 登录成功后跳转主页面
            MainActivity.start(this, "登录页");
            MJAd.loadAd(new MJAdConfig.Builder().activity(this).posId("75344977").build(), new MJAdListener() {
                @Override
                public void onAdLoadSuccess(List<MJAdView> ads) {
                    //广告加载成功,返回所有已加载好的广告。
                }

                @Override
                public void onAdLoadFail(ErrorModel errorModel) {
                    super.onAdLoadFail(errorModel);
                }
            });
        }
        // This ad load runs on every successful login whatever the ref, and its callbacks do
        // nothing beyond the superclass.
        MJAd.loadAd(new MJAdConfig.Builder().activity(this).posId("75855333").build(), new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> ads) {
                //广告加载成功,返回所有已加载好的广告。
            }

            @Override
            public void onAdLoadFail(ErrorModel errorModel) {
                super.onAdLoadFail(errorModel);
            }
        });

        // finish runs right after the ad loads are started, without waiting for their callbacks.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any dialog or popup still showing is dismissed so that its window does not outlive the
        // activity.
        if (permissionStatementDialog != null) {
            if (permissionStatementDialog.isShowing()) {
                permissionStatementDialog.dismiss();
            }
        }
        if (openPermissionDialog != null) {
            if (openPermissionDialog.isShowing()) {
                openPermissionDialog.dismiss();
            }
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    //文字抖动动画
    private void setAnim(View textView) {
        // Nine keyframes swing the view between 0 and 20 px four times and end at 0. With a repeat
        // count of 1 the 1800 ms pass plays twice, about 3.6 s in all.
        ObjectAnimator mAnimator = ObjectAnimator.
                ofFloat(textView, "translationX", 0, 20, 0, 20, 0, 20, 0, 20, 0);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setRepeatCount(1);
        mAnimator.setDuration(1800);
        mAnimator.start();
    }

    private void showPop(View anchor) {
        if (popupWindow != null && popupWindow.isShowing()) return;
        View view = View.inflate(this, R.layout.dialog_login, null);
        // Measuring with UNSPECIFIED gives the content's natural height before it is shown, which
        // is needed to place the popup above the anchor.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        //高度
        int height = view.getMeasuredHeight();

        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // The popup is neither focusable nor dismissed by outside touches, so taps still reach the
        // checkbox and the hint stays until it is dismissed in code.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        int[] anchorLoc = new int[2];
        //获取anchor的xy坐标
        anchor.getLocationOnScreen(anchorLoc);

        // Example: anchor at (100, 800) px, content 60 px tall; if dipToPx(6) gives 18 and
        // dipToPx(4) gives 12, the popup goes to x = 82 and y = 800 - 60 - 12 = 728, just above
        // the box.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                anchorLoc[0] - DisplayUtil.dipToPx(6), anchorLoc[1] - height - DisplayUtil.dipToPx(4));
        // Because this is set after showAtLocation, PopupWindow applies it to later shows rather
        // than the one just started.
        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
    }
}
