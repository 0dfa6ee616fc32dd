/*
 * Hosts the three main tabs (home, make-same-style and mine) as fragments that the bottom
 * navigation switches between. start sends users with no saved token to login, and only opens this
 * screen otherwise. After recreation, initView finds the fragments again by tag and restores the
 * saved position. initData uploads the token and wires tab selection. A sticky TabEvent can switch
 * tabs after a short delay, and a second back press within two seconds broadcasts a close-all
 * request.
 */
package com.dorrito.revolve.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.dialog.FristOpenDialog;
import com.dorrito.revolve.event.TabEvent;
import com.dorrito.revolve.http.HttpUtil;
import com.dorrito.revolve.main.home.HomeFragment;
import com.dorrito.revolve.main.make.MakeSameStyleFragment;
import com.dorrito.revolve.main.mine.MineFragment;
import com.dorrito.revolve.presenter.contract.MainActivityInterface;
import com.dorrito.revolve.presenter.impl.MainActivityPresenter;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.PermissionUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity2<MainActivityPresenter> implements MainActivityInterface {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Bundle keys written in onSaveInstanceState and read back in initView.
     */
    private static final String INSTANCE_POSITION = "position";
    private static final String INSTANCE_NAV_SELECT_ID = "nav_select_id";

    private FrameLayout frameContainer;
    private BottomNavigationView bottomView;

    private HomeFragment homeFragment;
    private MakeSameStyleFragment makeFragment;
    private MineFragment mineFragment;
    /**
     * Last tab chosen, set by the navigation listener and by setCurrentTab.
     */
    public int tabPos = 0;

    /**
     * These values also serve as menu indices in setCurrentTab, so their order must match the
     * bottom menu's item order.
     */
    private static final int FRAGMENT_HOME = 0;
    private static final int FRAGMENT_MAKE = 1;
    private static final int FRAGMENT_MINE = 2;

    /**
     * Requested together by getPerission. Afterwards, each one is checked on its own for
     * analytics.
     */
    private String[] mPermissions = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private FristOpenDialog dialog;

    /**
     * Volatile because a background thread clears it two seconds after the UI thread sets it.
     */
    private volatile boolean isQuit = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存当前位置
        outState.putInt(INSTANCE_POSITION, position);

        // 保存底部组件选中id
        outState.putInt(INSTANCE_NAV_SELECT_ID, bottomView.getSelectedItemId());
    }

    /**
     * @param ref 来源
     */
    public static void start(Context context, String ref) {
        //如果未登录 则先跳转登录页面
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("save_user_token", ""))) {
            // No saved token: open LoginActivity instead and pass ref along to it.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("ref", ref);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Logged in: report the saved user id to analytics, which is 0 when none is stored.
            SensorsUtils.setUserLogin(SPUtils.getInstance().getInt("mine_info_id", 0));
            Intent intent = new Intent(context, MainActivity.class);
            // ref is passed only from an Activity context. From any other context it is not
            // attached, and the new-task flag is set instead.
            if (context instanceof Activity) {
                intent.putExtra("ref", ref);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainActivityPresenter createPresenter() {
        return new MainActivityPresenter(this);
    }

    /**
     * 显示支持库Fragment
     * 写成这样的方式避免里面的Fragment每次都会被重新初始化
     */
    private int position;

    /**
     * Each fragment is created and added under a tag once, then only hidden or shown, so its state
     * survives tab switches. The tags must match the lookups in initView. A position outside 0 to
     * 2 leaves every fragment hidden.
     */
    private void showFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 先隐藏所有Fragment
        hideFragment(transaction);
        // Recorded before the switch, so onSaveInstanceState saves this value even when it matches
        // no fragment.
        this.position = position;

        if (position == FRAGMENT_HOME) {
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance("主页面");
                transaction.add(R.id.frameContainer, homeFragment, HomeFragment.TAG);
            } else {
                transaction.show(homeFragment);
            }
        } else if (position == FRAGMENT_MAKE) {
            if (makeFragment == null) {
                makeFragment = MakeSameStyleFragment.newInstance("主页面");
                transaction.add(R.id.frameContainer, makeFragment, MakeSameStyleFragment.TAG);
            } else {
                transaction.show(makeFragment);
            }
        } else if (position == FRAGMENT_MINE) {
            if (mineFragment == null) {
                mineFragment = MineFragment.newInstance("主页面");
                transaction.add(R.id.frameContainer, mineFragment, MineFragment.TAG);
            } else {
                transaction.show(mineFragment);
            }
        }
        // Allowing state loss lets this commit run after state is saved, for example from the
        // delayed TabEvent runnable, without throwing. A change made that late may not survive
        // restoration.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only fragments already created are hidden. Null fields are skipped, so the first call hides
     * nothing.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }

        if (makeFragment != null) {
            transaction.hide(makeFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();

        // ref is null when the starting intent carried none.
        SensorsUtils.trackPage("主页面", "任务中心", getIntent().getStringExtra("ref"));

        frameContainer = findViewById(R.id.frameContainer);
        bottomView = findViewById(R.id.bottomView);

        //首次启动app时间存储
        if (SPUtils.getInstance().getLong("frist_open_app", 0) <= 0 && App.get().isHavePlan()) {
            // Written only once: when no earlier time is stored and App.get().isHavePlan() is
            // true.
            SPUtils.getInstance().put("frist_open_app", System.currentTimeMillis());
        }
        // 保持原始颜色
        bottomView.setItemIconTintList(null);

        // 展示页面
        if (savedInstanceState != null) {
            // The FragmentManager restores fragments on its own after recreation. Re-reading them
            // by tag fills these fields, so showFragment shows the restored fragments instead of
            // adding duplicates.
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
            makeFragment = (MakeSameStyleFragment) getSupportFragmentManager().findFragmentByTag(MakeSameStyleFragment.TAG);
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag(MineFragment.TAG);

            // 恢复保存的数据
            showFragment(savedInstanceState.getInt(INSTANCE_POSITION));
            // A missing key reads as 0, which restores the home tab.
            bottomView.setSelectedItemId(savedInstanceState.getInt(INSTANCE_NAV_SELECT_ID));
        } else {
            showFragment(FRAGMENT_HOME);
        }

        // 记录进入主页面的时间
        recordTime();
    }

    @Override
    protected void initData() {
        // Sends the saved token through HttpUtil each time the screen's data is initialised.
        startUpLoad();
        bottomView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        // Returning true marks the tapped item as selected. An id that matches none of the three
        // still returns true but leaves the fragment unchanged.
        bottomView.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.action_home) {
                tabPos = FRAGMENT_HOME;
                showFragment(FRAGMENT_HOME);
                SensorsUtils.track("bar_tab", "tab", "首页任务中心");
            } else if (item.getItemId() == R.id.action_make) {
                tabPos = FRAGMENT_MAKE;
                showFragment(FRAGMENT_MAKE);
                SensorsUtils.track("bar_tab", "tab", "剪同款");
            } else if (item.getItemId() == R.id.action_mine) {
                tabPos = FRAGMENT_MINE;
                SensorsUtils.track("bar_tab", "tab", "我的");
                showFragment(FRAGMENT_MINE);
            }
            return true;
        });

    }

    /**
     * Because the event is sticky, one posted before this subscriber registers is still delivered,
     * and removing it stops later registrations from getting it again. event.tab serves as both
     * fragment position and menu index, so it must be 0 to 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setCurrentTab(TabEvent event) {
        // tabPos is updated at once, while the fragment and menu switch follow after 500 ms.
        tabPos = event.tab;
        // The handler is created on the main thread, because of ThreadMode.MAIN, so the delayed
        // switch also runs there.
        new Handler().postDelayed(() -> {
            showFragment(event.tab);
            // event.tab picks the menu item by index. For example, tab 2 selects the third item,
            // which is mine.
            bottomView.setSelectedItemId(bottomView.getMenu().getItem(event.tab).getItemId());
        }, 500);
        // The sticky event is removed right away, before the delayed switch runs.
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Override
    public void onBackPressedSupport() {
        // The first press only warns and arms the flag. A second press while it is still set
        // broadcasts the close request.
        if (!isQuit) {
            ToastLib.showShortBottomToast(this, "再按一次退出程序");
            isQuit = true;
            // The finally block clears the flag after about 2000 ms, even if the sleep is
            // interrupted.
            new Thread(() -> {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    isQuit = false;
                }
            }).start();
            return;
        } else {
            // The action is the package name followed by a fixed suffix, so any receiver must
            // register for exactly that string.
            sendBroadcast(new Intent(getPackageName() + "closeAllActivtiy"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /*记录主页面当前进入的时间*/
    private void recordTime() {
        // Stores the entry time in milliseconds since the epoch, overwriting the previous value.
        SPUtils.getInstance().put("main_page_enter_time", System.currentTimeMillis());
    }

    @Override
    protected String getActivityName() {
        return TAG;
    }

    public void startUpLoad() {
        HttpUtil.getInstance(this, this).upLoadToken();
    }

    private void getPerission() {
        // The callback runs once with a combined result. Each permission is then rechecked on its
        // own, so analytics records each grant separately before the install event.
        new RxPermissions(this)
                .request(mPermissions)
                .subscribe(granted -> {
                    //sensor埋点
                    SensorsUtils.trackPermission("phone", !PermissionUtil.lacksPermission(this, Manifest.permission.READ_PHONE_STATE), "首页");
                    SensorsUtils.trackPermission("camera", !PermissionUtil.lacksPermission(this, Manifest.permission.CAMERA), "首页");
                    SensorsUtils.trackPermission("micro", !PermissionUtil.lacksPermission(this, Manifest.permission.RECORD_AUDIO), "首页");
                    SensorsUtils.trackPermission("storage", !PermissionUtil.lacksPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE), "首页");
                    SensorsUtils.trackAppInstall();
                });
    }

}
