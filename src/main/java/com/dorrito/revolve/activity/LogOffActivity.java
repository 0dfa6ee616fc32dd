/*
 * Shows the account cancellation screen. Tapping the cancel-account item sends a user with no
 * stored token back to login, or else opens a confirmation dialog, and confirming asks
 * LogOffPresenter to cancel the account. The presenter answers through getLogOffSuccess or
 * getLogOffError from LogOffInterface. On success, and on the missing-token path, the cached
 * profile and token in SPUtils are blanked and LoginActivity is opened with ref "凭证过期", which
 * LoginActivity does not treat as a reason to open the main screen.
 */
package com.dorrito.revolve.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.dialog.LogOffDialog;
import com.dorrito.revolve.presenter.contract.DialogCallback;
import com.dorrito.revolve.presenter.contract.LogOffInterface;
import com.dorrito.revolve.presenter.impl.LogOffPresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

public class LogOffActivity extends BaseActivity2<LogOffPresenter> implements LogOffInterface {


    private LogOffDialog dialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static void start(Context context, String ref) {
        Intent intent = new Intent(context, LogOffActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ref", ref);
        context.startActivity(intent);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected String getActivityName() {
        return "SettingsPage";
    }

    @Override
    protected LogOffPresenter createPresenter() {
        return new LogOffPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.logoff_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        SensorsUtils.trackPage("我的_设置页", "我的", getIntent().getStringExtra("ref"));
        initView();
    }


    protected void initView() {
        dialog = new LogOffDialog(this);

        // The token is read once here and captured by the click listener, so a token saved after
        // this point is not seen until the view is set up again.
        String token = SPUtils.getInstance().getString("save_user_token", "");

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });

        findViewById(R.id.tv_logoff).setOnClickListener(v -> {
            Tracker.onClick(v);
            SensorsUtils.track("setting_click", "item", "点击\"注销账号\"", "should update", false, "isdownload", false);
            // An empty string, which is also the default, counts as logged out; this path opens
            // login without finishing this screen.
            if (TextUtils.isEmpty(token)) {
                ToastLib.showShortBottomToast(mContext, "登录过期，请重新登录");

                SPUtils.getInstance().put("mine_info_head", "");
                SPUtils.getInstance().put("mine_info_name", "");
                SPUtils.getInstance().put("mine_info_id", 0);
                SPUtils.getInstance().put("save_user_token", "");

                Intent intent = new Intent(LogOffActivity.this, LoginActivity.class);
                intent.putExtra("ref", "凭证过期");
                AppLog.setUserUniqueID(null);
                startActivity(intent);
            } else {
                dialog.show();
            }
        });
        // Confirming does not dismiss the dialog itself; onDestroy dismisses it when this screen
        // finishes after success.
        dialog.setDialogCallback(new DialogCallback() {
            @Override
            public void onConfirmButtonClicked() {
                mPresenter.setAppLogOff(LogOffActivity.this);
                SensorsUtils.track("setting_click", "item", "注销账号", "should update", false, "isdownload", false);
            }

            @Override
            public void onCancelButtonClicked() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has created the dialog.
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void getLogOffSuccess() {
        ToastLib.showLongBottomToast(mContext, "账号已注销");

        // Unlike the expired-token path, success also resets the mine refresh time to 0L and
        // finishes this screen after starting login.
        SPUtils.getInstance().put("mine_time_refresh_time", 0L);
        SPUtils.getInstance().put("mine_info_head", "");
        SPUtils.getInstance().put("mine_info_name", "");
        SPUtils.getInstance().put("mine_info_id", 0);
        SPUtils.getInstance().put("save_user_token", "");

        Intent intent = new Intent(LogOffActivity.this, LoginActivity.class);
        intent.putExtra("ref", "凭证过期");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppLog.setUserUniqueID(null);
        startActivity(intent);
        finish();
    }

    @Override
    public void getLogOffError(String mag) {
        ToastLib.showLongBottomToast(mContext, "账号注销失败,请稍后再试~");
    }

}
