/*
 * Base activity for screens without a presenter. It keeps a context, enables vector drawables from
 * resources, offers two ways to colour the status bar, and forwards create, resume, pause, stop
 * and destroy to an optional ActivityLifecycleCallbacks set from outside. Back presses, including
 * the toolbar home button, first go through checkMainActivity, which opens MainActivity unless the
 * subclass opts out, names itself MainPage or SplashPage, or the app reports the main screen as
 * already resumed.
 */
package com.dorrito.revolve.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.main.MainActivity;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    public static final String SOURCE = "com.dorrito.revolve.from";
    public static final String REF = "ref";
    public static final String CLICK_POINT = "click_point";
    /**
     * Null means no forwarding. onCreate reads it only after super.onCreate, so it must be set
     * before that point for the created event to be delivered.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    public static boolean splashShow = false;

    public void setActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        this.activityLifecycleCallbacks = activityLifecycleCallbacks;
    }

    protected Context mContext;
    protected boolean isInterstitialShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        TextUtils.isEmpty(getEventId());
        if (null != activityLifecycleCallbacks) activityLifecycleCallbacks.onActivityCreated(this, savedInstanceState);
    }


    public void setStatusBar() {
        // Takes a colour resource and dark status-bar icons; nothing in this class calls it, so
        // subclasses must call it themselves.
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary) //状态栏颜色
                .statusBarDarkFont(true) //状态栏字体颜色
                .init();
    }

    /**
     * Takes an already resolved colour int, unlike setStatusBar which takes a resource id. Below
     * Lollipop it does nothing, because the window has no status-bar colour API there.
     */
    public void setStatusBarColor(int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Without this flag the window does not draw its own status-bar background, and the
            // colour set next would not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }

    protected String getEventId() {
        return null;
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
        // The action-bar Up button is handled like the system back key, so it goes through the
        // same MainActivity check.
        if (item.getItemId() == android.R.id.home) {
            onBackPressedSupport();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressedSupport() {
        // The check runs before super so MainActivity is started before this screen is popped or
        // finished.
        checkMainActivity();
        super.onBackPressedSupport();
    }

    private void checkMainActivity() {
        try {
            // Names are compared literally; a subclass that returns null or any other name passes
            // this test and may launch MainActivity.
            if (!isNeedLaunchMain() || TextUtils.equals("MainPage", getActivityName()) ||
                    TextUtils.equals("SplashPage", getActivityName())) {
                return;
            }
            // The cast and the call sit inside the try, so a failure here is caught, logged and
            // the relaunch is skipped.
            if (((App) App.getContext()).isMainResume()) {
                return;
            }
            MainActivity.start(this, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != activityLifecycleCallbacks)
            activityLifecycleCallbacks.onActivityDestroyed(this);
    }

    /**
     * 根据实际需求，确定是否必须启动 MainActivity
     */
    public boolean isNeedLaunchMain() {
        // Defaults to true; return false to let back close the screen without reopening
        // MainActivity.
        return true;
    }

    protected abstract String getActivityName();
}
