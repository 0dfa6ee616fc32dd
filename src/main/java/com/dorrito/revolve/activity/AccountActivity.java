/*
 * Settings screen that tracks the page view with the caller's referrer and offers a back button
 * and an account log-off entry.
 */
package com.dorrito.revolve.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.util.SensorsUtils;

public class AccountActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.account_activity;
    }

    @Override
    protected void initData() {

    }

    public static void start(Context mContext, String ref) {
        Intent intent = new Intent(mContext, AccountActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ref", ref);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        SensorsUtils.trackPage("我的_设置页", "我的", getIntent().getStringExtra("ref"));
        initView();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        findViewById(R.id.item_logoff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Opens LogOffActivity with "账号安全" as its referrer and finishes this screen, so
                // returning from log-off does not land back here.
                LogOffActivity.start(mContext, "账号安全");
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getActivityName() {
        return "SettingsPage";
    }
}
