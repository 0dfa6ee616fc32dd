/*
 * Application entry point that, once the user has agreed to the privacy terms, sets up the SDKs,
 * video player, push and analytics, and exposes the instance, its context, screen size and a
 * shared video cache proxy through static members. onCreate records these statics, gives non-main
 * processes their own WebView data directory, updates the first-open flag and calls initApp(1),
 * which returns early without consent. initApp does most setup only when the process name equals
 * the package name, while PushHelper.preInit runs in any process past the consent check. A
 * lifecycle callback registered there tracks MainActivity and releases per-activity helpers on
 * destroy.
 */
package com.dorrito.revolve;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.easysocket.config.EasySocketOptions;
import com.easysocket.entity.SocketAddress;
import com.kwai.auth.KwaiAuthAPI;
import com.renrimex.mjadsdk.MJAd;
import com.dorrito.revolve.db.FileDB;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.push.PushHelper;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.ShareUtil;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.ToolKit;
import com.dorrito.revolve.util.VerifyTokenUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.kernel.factory.PlayerFactory;
import com.yc.kernel.utils.PlayerFactoryUtils;
import com.yc.video.config.VideoPlayerConfig;
import com.yc.video.player.VideoViewManager;
import com.yc.videocache.HttpProxyCacheServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class App extends Application {

    public static final String TAG = "App";
    /**
     * Assigned together with sContext in onCreate; get() returns it.
     */
    public static App app;
    /**
     * Pixel size of the display, read once in onCreate; screenHeight comes from the same metrics.
     */
    public static int screenWidth;
    public static int screenHeight;
    private static Context sContext;

    public static Context getContext() {

        return sContext;
    }

    public static App get() {
        if (app == null) {
            synchronized (App.class) {
                if (app == null) {
                    new App();
                }
            }
        }
        return app;
    }

    private boolean isMainResume = false;

    /**
     * Created on the first getProxy call and reused afterwards, so all callers share one cache
     * server.
     */
    private HttpProxyCacheServer proxy;
    /**
     * Defaults to PRO; in the code shown only TEST changes behaviour, by choosing the test client
     * key for DouYinOpenConfig.
     */
    public static HOST mCurrentHost = HOST.PRO;

    public static HttpProxyCacheServer getProxy() {
        App app = App.get();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before anything else so the initialization below, and anything it
        // calls, can already use getContext() and get().
        sContext = this;
        app = this;
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Runs on each process start; it is a no-op on runtimes that load multiple dex files
        // natively.
        MultiDex.install(this);

        //构造WebView之前调用WebView.setDataDirectorySuffix
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            // Only secondary processes get a suffix, named after the process, so each has its own
            // WebView data directory while the main process keeps the default; since Android P two
            // processes may not share one directory.
            if (!getPackageName().equals(processName)) {
                System.out.println("webview:"+processName);
                WebView.setDataDirectorySuffix(processName);
            }
        }


        // The key stays non-empty after the first write, so it reads "true" only after the very
        // first launch: the first start finds it empty and stores "true", the next finds "true"
        // and stores "false", and later starts keep "false".
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("first_open_app"))) {
            SPUtils.getInstance().put("first_open_app", "true");
        } else {
            SPUtils.getInstance().put("first_open_app", "false");
        }

        // initApp(int) does not read its argument; the call only goes through the consent check.
        initApp(1);
    }

    /**
     * SDK初始化，需用户已同意隐私协议
     */
    public void initApp(int type) {
        // Unless privacy_agree has been stored as true (it defaults to false on a fresh install),
        // none of the SDK or push setup in initApp() runs.
        if (!SPUtils.getInstance().getBoolean("privacy_agree", false)) {
            return;
        }
        initApp();
    }

    public void initApp() {
        // Can be null when the pid is missing from the running-process list; TextUtils.equals then
        // yields false and the main-process block is skipped.
        String curProcessName = getCurProcessName();
        if (TextUtils.equals(curProcessName, getPackageName())) {
            initVideoPlayer();
            registerActivityCallback();
            initModule();

            //抖音
            if (mCurrentHost == HOST.TEST) {
                DouYinOpenApiFactory.init(new DouYinOpenConfig("YOUR_DOUYIN_TEST_CLIENT_KEY"));
            } else {
                DouYinOpenApiFactory.init(new DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY"));
            }

            //快手
            KwaiAuthAPI.init(this);
            this.regToWx();

            closeAndroidPDialog();
            //初始化SensorsData
            SensorsUtils.init(this);
            // The FileDB instance is not stored; only the work its constructor does with this
            // context is relied on.
            new FileDB(this);

            initMjAd();
        }

        // Outside the process check, so push pre-initialization runs in every consenting process
        // of the app, not just the main one.
        PushHelper.preInit(this);
    }

    /**
     * 初始化VideoPlayer相关内容
     */
    public void initVideoPlayer() {
        //选择播放器内核
        PlayerFactory playerFactory = PlayerFactoryUtils.getPlayer(2);
        /**
         * 初始化VideoPlayer的全局配置
         * VideoPlayerConfig 用来做VideoViewManager的一些全局配置
         */
        VideoViewManager.setConfig(VideoPlayerConfig.newBuilder()
                .setContext(this)
                //设置日志可用
                .setLogEnabled(true)
                //设置使用的播放器
                .setPlayerFactory(playerFactory)
                //4G网路时，继续播放
                .setPlayOnMobileNetwork(true)
                //处理音频焦点
                .setEnableAudioFocus(true)
                //开启屏幕适配
                .setAdaptCutout(true)
                //关闭跟随系统屏幕方向自动横竖屏
                .setEnableOrientation(false)
                .build());
    }

    /**
     * The third argument is the build flavor name from BuildConfig.
     */
    public void initMjAd() {
        //init ad
        MJAd.init(this, "YOUR_MJAD_APP_ID", BuildConfig.FLAVOR);
    }

    /**
     * 获取当前进程对应的进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    public String getProcessName(Context context) {
        // A null context yields null, as does a pid with no matching entry in the running-process
        // list.
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * 通过反射关闭 Android P 上使用隐藏 API 时的警告弹窗
     */
    private void closeAndroidPDialog() {
        // Makes a hidden PackageParser$Package constructor accessible; any exception is printed
        // and ignored.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate try, so a failure in the first block still lets this run: it fetches the
        // ActivityThread instance through its static currentActivityThread() and sets
        // mHiddenApiWarningShown to true, so the framework treats the hidden-API warning as
        // already displayed.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initModule() {
        // ToolKit.init must come before reading ToolKit.OAID, which is then stored under "oaid"
        // for screens such as the about page.
        ToolKit.init(this);
        SPUtils.getInstance().put("oaid", ToolKit.OAID);
    }

    private void setUserId() {
    }


    /**
     * 注册监听本App 中Activity的状态（前后台转换，用户是否能看到）回调
     */
    private void registerActivityCallback() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof MainActivity) {
                    // Set on resume but cleared only on destroy, so the flag means MainActivity
                    // has resumed at least once and has not been destroyed; pausing or stopping it
                    // leaves the flag true.
                    isMainResume = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainActivity) {
                    isMainResume = false;
                }
                // Runs for every destroyed activity, not just MainActivity, so VerifyTokenUtil and
                // ShareUtil can drop anything tied to that activity.
                VerifyTokenUtil.release(activity);
                ShareUtil.release(activity);
            }
        });
    }

    /**
     * Stays false in processes where initApp did not register the lifecycle callback.
     */
    public boolean isMainResume() {
        return isMainResume;
    }

    /**
     * 获取当前进程名
     */
    private String getCurProcessName() {
        // Same scan as getProcessName, but for this application; returns null when no
        // running-process entry matches the pid.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Exceptions from Glide are caught and printed so a memory callback cannot crash the
            // process; onTrimMemory below passes its level through the same way.
            Glide.get(this).onLowMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            Glide.get(this).onTrimMemory(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IWXAPI api;

    private void regToWx() {
        // The receiver below repeats registerApp whenever the refresh broadcast arrives. It is
        // registered on the application, so it stays for the life of the process.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    private void initEasySocket() {
        new EasySocketOptions.Builder()
                .setSocketAddress(new SocketAddress("192.168.3.9", 9999))  //主机地址
                .setCharsetName("gbk") // 设置编码
                .build();
    }

    /**
     * Server environments; mCurrentHost picks one.
     */
    public enum HOST {
        DEV,
        PRE,
        PRO,
        TEST
    }

    /**
     * Checked in order: a false isHavePlan field returns true at once, a true isWhiteList()
     * returns true, and only otherwise is MJAd.isHavePlan() consulted.
     */
    public boolean isHavePlan() {
        if (!isHavePlan) {
            return true;
        }
        if (isWhiteList()) {
            return true;
        }
        return MJAd.isHavePlan();
    }

    /**
     * Both flags start as true; isHavePlan() reads the first one.
     */
    public boolean isHavePlan = true;
    public boolean isLogin = true;

    public boolean isMarketChannel() {
        return true;
    }

    public boolean isWhiteList() {
        return true;
    }
}
