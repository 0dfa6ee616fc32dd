/*
 * Shows a web page in a BaseActivity2 screen without a presenter. It reads the url and an optional
 * type title from the launching intent and hosts an AgentWeb view inside web_container. Pause,
 * resume, destroy and key presses are passed on to the web view. The toolbar appears only when a
 * type extra is present, and that text becomes the back label. Launches whose From extra is
 * locker_news skip the MainActivity relaunch on back.
 */
package com.dorrito.revolve.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bytedance.applog.tracker.Tracker;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.dorrito.revolve.R;
import com.dorrito.revolve.base.mvp.BasePresenter;

public class BaseWebViewActivity extends BaseActivity2 {

    private static final String TAG = "BaseWebViewActivity";
    private Toolbar tb_web;
    private TextView tv_back;
    protected AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    private String url;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; BaseActivity2 checks for null before detaching.
        return null;
    }

    @Override
    protected String getActivityName() {
        // With a null name the base class's MainPage and SplashPage checks never match, so only
        // isNeedLaunchMain and the main-resumed state decide the relaunch.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            // Lets this window appear over the lock screen. Any failure is logged and the page
            // still opens.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true) //状态栏字体颜色
                .init();
        tb_web = (Toolbar) findViewById(R.id.tb_web);
        tv_back = (TextView) findViewById(R.id.tv_back);
        mLinearLayout = (LinearLayout) this.findViewById(R.id.web_container);

        if (getIntent() != null) {
            // The default label is set first and replaced only when a type is given. Without a
            // type the toolbar is hidden, so the default label goes unseen.
            tv_back.setText("返回");
            String type = getIntent().getStringExtra("type");
            if (TextUtils.isEmpty(type)) tb_web.setVisibility(View.GONE);
            else tv_back.setText(type);
            url = getIntent().getStringExtra("url");
        }


        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is passed to the app-log tracker before the screen closes.
                Tracker.onClick(v);
                finish();
            }
        });


    }

    @Override
    protected void initData() {
        // BaseActivity2 calls initData after initView, so the container and url are already set
        // here. url is null when the extra is missing.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb consumes the key, for example by going back in page history, the activity
        // stays open.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before the base class pauses, and on destroy it is torn down
        // before BaseActivity2 removes its receivers.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


    @Override
    public boolean isNeedLaunchMain() {
        // equalsIgnoreCase on a missing extra returns false, so the default rule from the base
        // class applies.
        if ("locker_news".equalsIgnoreCase(getIntent().getStringExtra("From"))) {
            return false;
        }
        return super.isNeedLaunchMain();
    }
}
