/*
 * Base MVP fragment. It keeps the attach context, plus a typed host reference when the host is an
 * AppCompatActivity, and stays registered with EventBus from onCreate to onDestroy. A fresh
 * presenter is made each time the view is built. Lazy loading uses two flags: isInitView, set once
 * the view exists, and isVisible, set from setUserVisibleHint or onHiddenChanged. isCanLoadData
 * calls onVisible, and so lazyLoad, only when both flags are true, then clears both. Either event
 * can come first, since both paths call isCanLoadData.
 */
package com.dorrito.revolve.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.event.DummyEvent;
import com.dorrito.revolve.toastlib.ToastLib;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment<P extends BasePresenter> extends SupportFragment implements BaseView {
    public Context mContext;
    protected P mPresenter;
    private boolean isRegistered = false; //是否被注册
    protected abstract P createPresenter();
    private View rootView;
    private boolean isInitView = false;
    protected boolean isVisible = false;
    /**
     * Null after onDetach, and null throughout when the host is not an AppCompatActivity.
     */
    protected AppCompatActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != activity) {
            activity = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows the fragment's life, not its view's, so events can arrive while no
        // view exists.
        EventBus.getDefault().register(this);
    }

    protected View contentView = null;
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every view creation, so a recreated view gets a new presenter; the previous one
        // is detached first.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mPresenter = createPresenter();
        registNetWork();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // A hook for subclasses to bind child views before onViewCreated runs.
        getFView(rootView);
        return rootView;
    }


    private boolean isImmersionBarEnabled() {
        return true;
    }

    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isImmersionBarEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void getFView(View view) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready, then tries to load in case visibility was already reported.
        isInitView = true;
        isCanLoadData();
    }

    /**
     * 直接跳转
     *
     * @param pClass
     */
    public void gotoActivity(Class<?> pClass) {
        gotoActivity(pClass, null);
    }

    /**
     * 跳转Activity，传递参数
     *
     * @param pClass
     * @param bundle
     */
    public void gotoActivity(Class<?> pClass, Bundle bundle) {
        // A null class is ignored silently.
        if (null == pClass) {
            return;
        }
        Intent intent = new Intent();
        // Uses the attach context, so it must be called while the fragment is attached.
        intent.setClass(mContext, pClass);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
    }

    protected void onInvisible() {
    }


    protected abstract String getFragmentName();

    /**
     * Example: the view is created while hidden, so isInitView is true and nothing runs. A later
     * visible hint sets isVisible, runs lazyLoad and clears both flags. Another visible hint
     * without a new view finds isInitView false and does not load again.
     */
    private void isCanLoadData() {
        if (!isInitView) {
            return;
        }
        if (isVisible) {
            onVisible();
            isInitView = false;
            isVisible = false;
        }
    }


    /**
     * 注册网络状态监听广播
     */
    protected void registNetWork() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        isRegistered = true;
    }

    public void showToast(String msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        ToastLib.showLongBottomToast(mContext,String.valueOf(msg));
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the view reference is cleared here; the presenter is detached but not set to null.
        contentView = null;
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void dummy(DummyEvent dummy) {
    }

    /**
     * 重写setUserVisibleHint方法判断是否可见状态
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            isCanLoadData();
        } else {
            isVisible = false;
        }
        // The subclass hook runs after the flags are updated and after any lazy load.
        setUserVisible(isVisibleToUser);
    }

    public void setUserVisible(boolean isVisibleToUser) {

    }

    public void startActivityForResult(@NonNull Class<?> pClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        // Uses getActivity() rather than mContext, so it also needs an attached fragment.
        intent.setClass(getActivity(), pClass);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions report visibility here, while pager adapters use
        // setUserVisibleHint; both feed the same flags.
        if (!hidden) {
            isVisible = true;
            isCanLoadData();
        } else {
            isVisible = false;
        }
    }
}
