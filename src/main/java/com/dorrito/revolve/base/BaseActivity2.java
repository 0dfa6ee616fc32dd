/*
 * Base activity for MVP screens with a presenter of type P. onCreate runs a fixed sequence:
 * inflate the layout, set the status bar, register with EventBus, register a network-change
 * receiver and a close-all receiver, create the presenter, then call initView and initData.
 * Because of that order, subclasses can use both the view tree and mPresenter in those two hooks.
 * onDestroy undoes each registration and detaches the presenter. The class also hides the soft
 * keyboard on taps outside configured EditText ids, shows BaseView errors as toasts, and repeats
 * the MainActivity check on back from BaseActivity.
 */
package com.dorrito.revolve.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.dorrito.revolve.App;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.event.DummyEvent;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.receiver.NetWorkChangReceiver;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.KeyboardUtils;
import com.dorrito.revolve.util.LogUtils;
import com.dorrito.revolve.util.StatusBarUtil;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity2<P extends BasePresenter> extends SupportActivity implements BaseView {
    private static final String TAG = BaseActivity.class.getSimpleName();
    public static final String SOURCE = "com.dorrito.revolve.from";
    public static final String REF = "ref";
    /**
     * Null means no forwarding. It must be set before onCreate runs, or the created event is
     * missed.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    public void setActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        this.activityLifecycleCallbacks = activityLifecycleCallbacks;
    }

    /**
     * May return null, as BaseWebViewActivity does; onDestroy checks for null before detaching.
     */
    protected abstract P createPresenter();

    protected P mPresenter;
    /**
     * Assigned at construction, so it is already usable in setStatusBar, which runs before
     * mContext is set.
     */
    protected Activity mActivity = this;
    protected Context mContext;

    protected abstract int getLayoutId();


    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract String getActivityName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first so that findViewById in initView and the status-bar utility operate
        // on the inflated layout.
        setContentView(getLayoutId());
        setStatusBar();
        EventBus.getDefault().register(this);
        registNetWork();
        regiserCloseAllActivity();
        // mContext is still null when createPresenter runs, so presenters must be built from this
        // or mActivity, not mContext.
        mPresenter = createPresenter();
        mContext = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        initView(savedInstanceState);
        initData();

        // The created callback fires only after initView and initData have finished.
        if (null != activityLifecycleCallbacks) activityLifecycleCallbacks.onActivityCreated(this, savedInstanceState);
    }

    public void setStatusBar(){
        StatusBarUtil.setStatusBar(mActivity);
    }

    /**
     * The broadcast action is the package name followed by this constant. Sending it finishes
     * every BaseActivity2 that has been created and not yet destroyed, since each one registers
     * its own receiver.
     */
    protected static final String CLOSEALLACTIVITY = "closeAllActivtiy";
    private CloseAllActivityReciver closeAllActivityReciver;
    /**
     * This is a static nested class, so it keeps no hidden link to the outer activity; it holds
     * exactly the activity passed in. It is unregistered in onDestroy.
     */
    public static class CloseAllActivityReciver extends BroadcastReceiver {

        public Activity activity;

        public CloseAllActivityReciver(Activity activity){
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.finish();
        }


    }

    private void regiserCloseAllActivity(){
        closeAllActivityReciver = new CloseAllActivityReciver(this);
        registerReceiver(closeAllActivityReciver,new IntentFilter(getPackageName() + CLOSEALLACTIVITY));
    }

    private void unregisterCloseAllActivity(){
        if(null != closeAllActivityReciver){
            unregisterReceiver(closeAllActivityReciver);
        }
    }

    private NetWorkChangReceiver netWorkChangReceiver;
    /**
     * Guards the unregister in onDestroy. It becomes true only after registerReceiver returns.
     */
    private boolean isRegistered = false; //是否被注册

    /**
     * 注册网络状态监听广播
     */
    protected void registNetWork() {
        // A subclass that overrides this without calling super leaves isRegistered false, so
        // onDestroy will not try to unregister anything.
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangReceiver, filter);
        isRegistered = true;
    }

    @Override
    public void showError(String msg) {
        // Errors show as long toasts at the bottom of the screen.
        ToastLib.showLongBottomToast(this,msg);
    }


    @Override
    public void finish() {
        // The keyboard is hidden before finishing so the input method does not stay open over the
        // screen underneath.
        KeyboardUtils.hideInputForce(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each line here undoes one step of onCreate: EventBus, the close-all receiver, the
        // presenter, then the network receiver.
        EventBus.getDefault().unregister(this);
        unregisterCloseAllActivity();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (isRegistered) {
            unregisterReceiver(netWorkChangReceiver);
        }

        if (null != activityLifecycleCallbacks) activityLifecycleCallbacks.onActivityDestroyed(this);
    }

    /**
     * 直接跳转Activity，无需传参
     *
     * @param pClass
     */
    public void startActivity(@NonNull Class<?> pClass) {
        // Passing a null bundle starts the activity without extras.
        startActivity(pClass, null);
    }

    /**
     * 直接跳转Activity，传递参数
     *
     * @param pClass
     * @param bundle
     */
    public void startActivity(@NonNull Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 直接跳转Activity，传递参数
     *
     * @param pClass
     * @param bundle
     */
    public void startActivityForResult(@NonNull Class<?> pClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 清除view焦点
     *
     * @param v   edittext
     * @param ids edittext 的id数组，可以不用传
     */
    public void clearViewFocus(View v, int... ids) {
        // Does nothing when v is null or no ids are given. Otherwise it clears focus only if v's
        // own id is in the list.
        if (null != v && null != ids && ids.length > 0) {
            for (int id : ids) {
                if (v.getId() == id) {
                    v.clearFocus();
                    break;
                }
            }
        }
    }

    /**
     * 判断 焦点是否 出于edittext
     *
     * @param v
     * @param ids
     * @return
     */
    public boolean isFocusEditText(View v, int... ids) {
        // A null or non-EditText view fails the instanceof test and returns false.
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            for (int id : ids) {
                if (e.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTouchView(View[] views, MotionEvent ev) {
        if (views == null || views.length == 0) return false;
        //获取某个view 位置
        int[] location = new int[2];
        for (View view : views) {
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            //判断当前点击位置右否在某个view内。
            if (ev.getX() > x && ev.getX() < (x + view.getWidth()) &&
                    ev.getY() > y && ev.getY() < (y + view.getHeight())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger-down events are inspected; moves and ups always pass straight through.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            // Touches inside the views from filterViewByIds keep the keyboard and focus as they
            // are.
            if(isTouchView(filterViewByIds(), ev)){
                return super.dispatchTouchEvent(ev);
            }
            // hideSoftByEditViewIds is called up to three times per touch, so overrides should be
            // cheap and return the same ids each time.
            if(null == hideSoftByEditViewIds() || hideSoftByEditViewIds().length == 0){
                return super.dispatchTouchEvent(ev);
            }
            View v = getCurrentFocus();
            if(isFocusEditText(v,hideSoftByEditViewIds())){
                // After hiding, the event is still dispatched below, so the tap itself is not
                // swallowed.
                KeyboardUtils.hideInputForce(this);
                clearViewFocus(v,hideSoftByEditViewIds());
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    public int[] hideSoftByEditViewIds() {
        //默认全屏幕
        return null;
    }

    public View[] filterViewByIds() {
        //默认全屏幕
        return null;
    }

    @Subscribe
    public void dummy(DummyEvent dummy) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != activityLifecycleCallbacks) activityLifecycleCallbacks.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != activityLifecycleCallbacks) activityLifecycleCallbacks.onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != activityLifecycleCallbacks) activityLifecycleCallbacks.onActivityStopped(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressedSupport();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressedSupport() {
        checkMainActivity();
        super.onBackPressedSupport();
    }

    private void checkMainActivity() {
        try {
            if (!isNeedLaunchMain() || TextUtils.equals("MainPage", getActivityName()) ||
                    TextUtils.equals("SplashPage", getActivityName())) {
                return;
            }
            if (((App) App.getContext()).isMainResume()) {
                return;
            }
            // Logged only when MainActivity is about to be launched.
            LogUtils.d("launch MainActivity");
            MainActivity.start(this, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据实际需求，确定是否必须启动 MainActivity
     */
    public boolean isNeedLaunchMain() {
        // Defaults to true; subclasses return false to skip reopening MainActivity on back.
        return true;
    }
}
