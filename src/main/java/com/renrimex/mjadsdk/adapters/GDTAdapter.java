/*
 * Connects the com.qq.e ad SDK to this library's AdController requests, with one method for each
 * ad format. Each template method reads the placement, config, listener and MJAdView from the
 * controller. It then builds the SDK ad object with a listener that forwards load, exposure,
 * click, dismiss and error events to the inherited iAdStep. Where the format needs it, the SDK
 * object is cached under the config id so the view's later onShow can fetch it and display it. SDK
 * errors pass through getRealErrorCode before they are wrapped in AdError2. Every custom-render
 * entry point funnels into showCustom, which loads native unified data instead.
 */
package com.renrimex.mjadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.event.CloseEvent;
import com.renrimex.mjadsdk.ad.AdController;
import com.renrimex.mjadsdk.ad.AdState;
import com.renrimex.mjadsdk.ad.AdError2;
import com.renrimex.mjadsdk.util.ClassChecker;
import com.renrimex.mjadsdk.listeners.IOnViewListener;
import com.renrimex.mjadsdk.view.MJAdView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts both as the BaseAdapter subclass and as its own IAdType (init assigns iAdType = this).
 * Lifecycle steps go through the inherited iAdStep, retries through retryListener, and SDK objects
 * live in the base cache that addCacheAd, getCacheAd and removeKey manage.
 */
public class GDTAdapter extends BaseAdapter implements com.renrimex.mjadsdk.adapters.IAdType {
    /**
     * Set by init and handed to GDTADManager; no other code here reads it.
     */
    private String appId;

    /**
     * Turns the config's requested ad count into the number passed to the SDK load calls. -1 means
     * "not set" and becomes 3, so a config count of -1 loads 3 ads and a count of 5 loads 5. Other
     * values, including 0, pass through unchanged.
     */
    private int getAdCount(MJAdConfig config) {
        int count;
        if (-1 != config.getAdCount()) {
            count = config.getAdCount();
        } else {
            count = 3;
        }
        return count;
    }

    /**
     * Identifies this adapter to BaseAdapter by the constant 1.
     */
    @Override
    protected int getPlatform() {
        return 1;
    }

    /**
     * Gives the SDK's error code unchanged, except when that code is 6000. In that case it takes
     * the number after the first full-width colon in the message. Example: a message ending in
     * "：4011" yields 4011.
     */
    private int getRealErrorCode(AdError adError) {
        int errorCode = adError.getErrorCode();
        if (6000 == errorCode) {
            // indexOf gives -1 when there is no colon, so the whole message is parsed. A
            // non-numeric tail, or a null message, throws and is swallowed, which keeps 6000.
            try {
                String errorMsg = adError.getErrorMsg();
                errorCode = Integer.parseInt(errorMsg.substring(errorMsg.indexOf("：") + 1));
            } catch (Exception e) {//消息无法解析时保留原错误码
            }
        }

        return errorCode;
    }

    /**
     * Applies the same video setup to an interstitial before it loads: SDK default options, videos
     * from 10 to 60 seconds, and a play policy derived from the default auto-play value and the
     * current Wi-Fi state.
     */
    private void setVideoOption(Activity activity, UnifiedInterstitialAD unifiedInterstitialAD) {
        VideoOption videoOption = new VideoOption.Builder().build();

        unifiedInterstitialAD.setVideoOption(videoOption);
        unifiedInterstitialAD.setMinVideoDuration(10);
        unifiedInterstitialAD.setMaxVideoDuration(60);
        // The policy is computed once, at setup time, so a later change in Wi-Fi state does not
        // affect this ad.
        unifiedInterstitialAD.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), activity));
    }

    /**
     * Must run before any show method, because it initialises the SDK manager with the app id and
     * registers this adapter as the base's iAdType.
     */
    @Override
    public void init(Context context, String appId) {
        super.init(context, appId);
        this.appId = appId;
        GDTADManager.getInstance().initWith(context, this.appId);
        LogUtils.d("init gdt " + appId);
        iAdType = this;
    }

    /**
     * Maps an auto-play value to a play-policy value: 1 gives 1; 0 gives 1 when Wi-Fi is connected
     * and 2 otherwise; 2 gives 2; any other value gives 0. For example, a 0 with Wi-Fi off returns
     * 2.
     */
    public int getVideoPlayPolicy(int videoAutoPlayPolicy, Context context) {
        if (videoAutoPlayPolicy == 1) {
            return 1;
        } else if (videoAutoPlayPolicy == 0) {
            // Only the Wi-Fi network is queried, not the active network, so mobile data counts as
            // "not connected" here. A null result, for example on a device without Wi-Fi, also
            // falls through to 2.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return 1;
            }
            return 2;
        } else if (videoAutoPlayPolicy != 2) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Serves every custom-render format by loading NativeUnifiedAD data and handing the first item
     * to the MJAdView for rendering. The count requested comes from getAdCount, but only
     * ads.get(0) is bound. Load failures and empty results go to iAdStep.onMJAdError. Success
     * reports load success, binds the data, installs the show/destroy hooks and then calls
     * onSuccess.
     */
    private void showCustom(final AdController adHandleModel) {
        final Context activity = adHandleModel.getActivity();
        final String placementId = adHandleModel.getAdId();
        final PingBackModel pingBackModel = adHandleModel.getPingBackModel();
        final MJAdListener listener = adHandleModel.getListener();
        adHandleModel.getAdData();
        final MJAdConfig config = adHandleModel.getConfig();
        adHandleModel.getConfigId();
        final MJAdView mjAdView = adHandleModel.getAdView();

        NativeUnifiedAD nad = new NativeUnifiedAD(activity, placementId,
                new NativeADUnifiedListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        // The real code and the SDK message are stored on the controller before
                        // the error step, so that step can read them through the extra info.
                        adHandleModel.setExtraInfo(AdError2.create(getRealErrorCode(error), error.getErrorMsg()));
                        iAdStep.onMJAdError(adHandleModel);
                    }

                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> ads) {
                        // A null or empty list is treated as a failure with code 1002 instead of a
                        // success with nothing to show.
                        if (ads == null || ads.isEmpty()) {
                            adHandleModel.setExtraInfo(AdError2.create(1002));
                            iAdStep.onMJAdError(adHandleModel);
                        } else {
                            // Load success is reported before binding, so steps that listen for it
                            // run before handlerGDTCustomView touches the view.
                            iAdStep.onMJAdLoadSuccess(adHandleModel);
                            List<MJAdView> views = new ArrayList<>();
                            views.add(mjAdView);
                            if (activity == null) {

                                Utils.getApp();
                            }
                            NativeUnifiedADData data = ads.get(0);
                            // The MJAdView gets retryListener and iAdStep so that its own
                            // rendering can report progress or request a retry without going
                            // through this adapter.
                            mjAdView.handlerGDTCustomView(data, retryListener, iAdStep);
                            // Showing is deferred: the view is attached only when the caller later
                            // triggers onShow with a container. The ready-show step fires first,
                            // then showMjView.
                            mjAdView.setOnViewListener(new IOnViewListener() {
                                @Override
                                public void onShow(Activity activity, ViewGroup viewGroup) {
                                    iAdStep.onMJAdReadyShow(adHandleModel);
                                    showMjView(pingBackModel, mjAdView, viewGroup);
                                }

                                @Override
                                public void onDestroy() {
                                    // Releases the bound native data when the view is torn down;
                                    // the other items in the loaded list are not kept and are not
                                    // destroyed here.
                                    if (data != null) {
                                        data.destroy();
                                    }
                                }
                            });

                            // onSuccess runs only when a listener is present, so without one the
                            // load still counts as a success in iAdStep, but nothing receives the
                            // view list.
                            if (listener != null) {
                                onSuccess(adHandleModel,views);
                            }

                        }
                    }

                });
        // The play policy is applied before loadData, together with the 10 to 60 second duration
        // limits, so the request uses these settings.
        nad.setVideoPlayPolicy(getVideoPlayPolicy(new VideoOption.Builder().build().getAutoPlayPolicy(), activity));
        nad.setMinVideoDuration(10);//支持的视频最小时长，单位为秒
        nad.setMaxVideoDuration(60);//支持的视频最大时长，单位为秒
        nad.setVideoADContainerRender(1);
        int adCount = getAdCount(config);
        nad.loadData(adCount);
    }

    @Override
    public void showFeedAdTemplate(final AdController adHandleModel) {
        final Context activity = adHandleModel.getActivity();
        final String placementId = adHandleModel.getAdId();
        final PingBackModel pingBackModel = adHandleModel.getPingBackModel();
        final MJAdListener listener = adHandleModel.getListener();
        adHandleModel.getAdData();
        final MJAdConfig config = adHandleModel.getConfig();
        final String id = adHandleModel.getConfigId();
        final MJAdView mjAdView = adHandleModel.getAdView();
        ADSize adSize = new ADSize(-1, -2);
        final NativeExpressAD adManager = new NativeExpressAD(activity, adSize, placementId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                adHandleModel.setExtraInfo(AdError2.create(getRealErrorCode(adError), adError.getErrorMsg()));
                iAdStep.onMJAdError(adHandleModel);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // Render success is only logged; the load-success step has already fired in
                // onADLoaded.
                LogUtils.v("show" + nativeExpressADView.getBoundData().getTitle());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.isEmpty()) {
                    adHandleModel.setExtraInfo(AdError2.create(1002));
                    iAdStep.onMJAdError(adHandleModel);
                } else {
                    iAdStep.onMJAdLoadSuccess(adHandleModel);
                    List<MJAdView> views = new ArrayList<>();
                    // Only the first returned view is added and rendered; the rest stay in the
                    // list and are released by onDestroy.
                    NativeExpressADView adView = list.get(0);
                    mjAdView.addView(adView);
                    // render() runs after the view is attached to mjAdView; a failure arrives
                    // later through onRenderFail, not here.
                    adView.render();
                    // The cache holds the MJAdView, not the SDK object, which is why onADClosed
                    // removes the entry with MJAdView.class.
                    addCacheAd(id, mjAdView);
                    views.add(mjAdView);
                    mjAdView.setOnViewListener(new IOnViewListener() {
                        @Override
                        public void onShow(Activity activity, ViewGroup viewGroup) {
                            iAdStep.onMJAdReadyShow(adHandleModel);
                            showMjView(pingBackModel, mjAdView, viewGroup);
                        }

                        @Override
                        public void onDestroy() {
                            // Destroys every view from the loaded list, including those never
                            // added to mjAdView, since this closure is the only reference to them.
                            if (list != null) {
                                for (NativeExpressADView nativeExpressADView : list) {
                                    if (nativeExpressADView != null) {
                                        nativeExpressADView.destroy();
                                    }
                                }
                            }
                        }
                    });
                    if (listener != null) {
                        onSuccess(adHandleModel,views);
                    }
                }

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogUtils.d("onADExposure");
                // SDK exposure, not onShow, is what counts as "shown" for iAdStep.
                iAdStep.onMJAdShow(adHandleModel);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                iAdStep.onMJAdClicked(adHandleModel);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                iAdStep.onMJAdDismiss(adHandleModel);
                // Dropping the cache entry on close means a later lookup under this id finds
                // nothing until a new load stores one.
                removeKey(id, MJAdView.class);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtils.w("onRenderFail");
                // Render failure is reported as an error even though the load itself succeeded;
                // the AdError2 carries 82, -1 and a fixed message.
                adHandleModel.setExtraInfo(AdError2.create(82, -1, "render fail"));
                iAdStep.onMJAdError(adHandleModel);
            }
        });

        adManager.loadAD(getAdCount(config));
    }

    @Override
    public void showInterstitialAdTemplate(final AdController adHandleModel) {
        if (!adHandleModel.checkActivity()) {
            return;
        }
        final Activity activity = (Activity) adHandleModel.getActivity();
        final String placementId = adHandleModel.getAdId();
        final PingBackModel pingBackModel = adHandleModel.getPingBackModel();
        final MJAdListener listener = adHandleModel.getListener();
        adHandleModel.getAdData();
        final MJAdConfig config = adHandleModel.getConfig();
        final String id = adHandleModel.getConfigId();
        final MJAdView mjAdView = adHandleModel.getAdView();
        mjAdView.setOnViewListener(new IOnViewListener() {
            @Override
            public void onShow(Activity activity, ViewGroup viewGroup) {
                iAdStep.onMJAdReadyShow(adHandleModel);
                // getOkActivity picks the activity to use from the config and the one passed to
                // onShow; isActivitySafe then decides between showing and failing.
                Activity pass=GDTAdapter.this.getOkActivity(config,activity);
                // The instance is looked up again here, not captured, so a removed or replaced
                // cache entry leads to the "ad instance is null" failure (86) instead of showing a
                // stale ad.
                UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) getCacheAd(id);
                if (unifiedInterstitialAD != null) {
                    if (isActivitySafe(pass)) {
                        unifiedInterstitialAD.show();
                    } else {
                        if(listener!=null){
                            // Both failure paths report through onFail with the config and an
                            // error model built from the pingback: 85 when the activity check
                            // fails, 86 when there is no cached instance.
                            onFail(config, listener, getErrorModel(pingBackModel, 85, "activity is null"));
                        }
                    }
                } else {
                    if(listener!=null) {
                        onFail(config,listener,getErrorModel(pingBackModel,86,"ad instance is null"));
                    }
                }
            }

            @Override
            public void onDestroy() {

            }
        });
        UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError error) {
                LogUtils.w(getRealErrorCode(error) + " , " + error.getErrorMsg());
                adHandleModel.setExtraInfo(AdError2.create(getRealErrorCode(error), error.getErrorMsg()));
                iAdStep.onMJAdError(adHandleModel);
            }

            @Override
            public void onADReceive() {
                iAdStep.onMJAdLoadSuccess(adHandleModel);
                LogUtils.v("onADReceive ");
                UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) getCacheAd(id);
                // onSuccess is called here only when the cached ad's pattern type is not 2; for
                // type 2 this receive reports load success to iAdStep but does not call onSuccess.
                if (listener != null && unifiedInterstitialAD != null && 2 != unifiedInterstitialAD.getAdPatternType()) {
                    onSuccess(adHandleModel, getListFromMJ(mjAdView));
                }
            }

            @Override
            public void onVideoCached() {
                iAdStep.onMJAdVideoCached(adHandleModel);
                LogUtils.v("onVideoCached");
            }

            @Override
            public void onADExposure() {
                LogUtils.v("onADExposure");
                iAdStep.onMJAdShow(adHandleModel);
            }

            @Override
            public void onADClicked() {
                iAdStep.onMJAdClicked(adHandleModel);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADClosed() {
                // Close only reports dismissal; unlike the other formats, it does not remove the
                // cached interstitial.
                iAdStep.onMJAdDismiss(adHandleModel);
            }
        };


        // The ad is cached before loadAD so that onADReceive, which reads it back with
        // getCacheAd(id), finds it.
        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(activity, placementId, unifiedInterstitialADListener);
        addCacheAd(id, unifiedInterstitialAD);
        setVideoOption(activity, unifiedInterstitialAD);
        unifiedInterstitialAD.loadAD();

    }

    @Override
    public void showBannerAdTemplate(final AdController adHandleModel) {
        if (!adHandleModel.checkActivity()) {
            return;
        }
        final Activity activity = (Activity) adHandleModel.getActivity();
        final String placementId = adHandleModel.getAdId();
        final PingBackModel pingBackModel = adHandleModel.getPingBackModel();
        final MJAdListener listener = adHandleModel.getListener();
        adHandleModel.getAdData();

        final MJAdConfig config = adHandleModel.getConfig();
        final String id = adHandleModel.getConfigId();
        final MJAdView mjAdView = adHandleModel.getAdView();
        UnifiedBannerView bv = new UnifiedBannerView(activity, placementId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                adHandleModel.setExtraInfo(AdError2.create(getRealErrorCode(error), error.getErrorMsg()));
                iAdStep.onMJAdError(adHandleModel);
            }

            @Override
            public void onADReceive() {
                LogUtils.v("onADReceive");
                iAdStep.onMJAdLoadSuccess(adHandleModel);
                // The ready flag on the controller lets onSuccess fire only for the first receive,
                // while later receives still send load success to iAdStep each time.
                if (!adHandleModel.ready) {
                    adHandleModel.ready = true;
                    if (listener != null) {
                        onSuccess(adHandleModel, getListFromMJ(mjAdView));
                    }
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.v("onADExposure");
                iAdStep.onMJAdShow(adHandleModel);
            }

            @Override
            public void onADClosed() {
                iAdStep.onMJAdDismiss(adHandleModel);

                // The banner is destroyed before its cache entry is removed, because after
                // removeKey it can no longer be found by id.
                UnifiedBannerView unifiedBannerView=(UnifiedBannerView) getCacheAd(id);
                if(unifiedBannerView!=null) {
                    unifiedBannerView.destroy();
                }
                removeKey(id,UnifiedBannerView.class);
            }

            @Override
            public void onADClicked() {
                iAdStep.onMJAdClicked(adHandleModel);
            }

            @Override
            public void onADLeftApplication() {
                LogUtils.v("onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                LogUtils.v("onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                LogUtils.v("onADCloseOverlay");
            }
        });

        addCacheAd(id, bv);
        // A refresh time of 0 or less leaves the SDK's own refresh behaviour in place. Larger
        // values are capped at 30000, so 45000 becomes 30000 and 20000 stays 20000.
        int refreshTime = config.getRefreshTime();
        if (refreshTime > 0) {
            if (refreshTime > 30000) {
                refreshTime = 30000;
            }
            bv.setRefresh(refreshTime);
        }
        mjAdView.setOnViewListener(new IOnViewListener() {
            @Override
            public void onShow(Activity activity, final ViewGroup viewGroup) {
                iAdStep.onMJAdReadyShow(adHandleModel);
                showMjView(pingBackModel, mjAdView, viewGroup);
            }

            @Override
            public void onDestroy() {

            }
        });
        // A negative configured width means full screen width.
        int width = config.getWidth();
        if (width < 0) {
            width = ScreenUtils.getScreenWidth();
        }
        // Height keeps a fixed 6.4:1 ratio. For example, a width of 1080 gives 1080 / 6.4 =
        // 168.75, which rounds to 169.
        int height = Math.round((float) width / (float) 6.4);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        // The banner is attached with its layout params before loadAD, so it has a parent and a
        // size when content arrives.
        mjAdView.addView(bv, layoutParams);
        bv.loadAD();
    }

    @Override
    public void showSplashAdTemplate(final AdController adHandleModel) {
        if (!adHandleModel.checkActivity()) {
            return;
        }
        final Activity activity = (Activity) adHandleModel.getActivity();
        final String placementId = adHandleModel.getAdId();
        adHandleModel.getPingBackModel();
        final MJAdListener listener = adHandleModel.getListener();
        adHandleModel.getAdData();
        adHandleModel.getConfig();
        final String id = adHandleModel.getConfigId();
        final MJAdView mjAdView=adHandleModel.getAdView();
        SplashAD splashAD = new SplashAD(activity, placementId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                iAdStep.onMJAdDismiss(adHandleModel);
                removeKey(id,SplashAD.class);
                try {
                    // Exceptions from the container check or the EventBus post are swallowed, so
                    // dismissal is reported even when the event cannot be posted.
                    if(adHandleModel.isSdkContainer()) {
                        EventBus.getDefault().post(new CloseEvent());
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.w("gdt error " + getRealErrorCode(adError) + " " + adError.getErrorMsg());
                adHandleModel.setExtraInfo(AdError2.create(getRealErrorCode(adError), adError.getErrorMsg()));
                iAdStep.onMJAdError(adHandleModel);
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                iAdStep.onMJAdClicked(adHandleModel);
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {
                iAdStep.onMJAdShow(adHandleModel);
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // onADLoaded marks the splash as ready; the expiry timestamp passed in is not
                // used.
                iAdStep.onMJAdLoadSuccess(adHandleModel);
                if (listener != null) {
                    onSuccess(adHandleModel, getListFromMJ(mjAdView));
                }
            }
        });
        mjAdView.setOnViewListener(new IOnViewListener() {
            @Override
            public void onShow(Activity activity, ViewGroup viewGroup) {
                iAdStep.onMJAdReadyShow(adHandleModel);
                SplashAD splashAD=(SplashAD)getCacheAd(id);
                // The splash is shown only when both the cached ad and the container exist;
                // otherwise onShow does nothing and reports no failure.
                if(splashAD!=null&&viewGroup!=null){
                    // The container is made visible before showAd so the splash is not drawn into
                    // a hidden view.
                    viewGroup.setVisibility(View.VISIBLE);
                    splashAD.showAd(viewGroup);
                }
            }

            @Override
            public void onDestroy() {

            }
        });
        // The ad is cached before fetchAdOnly, so a quick onShow or dismissal can find it by id.
        addCacheAd(id, splashAD);
        splashAD.fetchAdOnly();

    }

    @Override
    public void showDrawAdTemplate(final AdController adHandleModel) {

    }

    @Override
    public void showVideoRewardAdTemplate(final AdController adHandleModel) {
        if (!adHandleModel.checkActivity()) {
            return;
        }
        final Activity activity = (Activity) adHandleModel.getActivity();
        final String placementId = adHandleModel.getAdId();
        final PingBackModel pingBackModel = adHandleModel.getPingBackModel();
        final MJAdListener listener = adHandleModel.getListener();
        adHandleModel.getAdData();
        final MJAdConfig config = adHandleModel.getConfig();
        final String id = adHandleModel.getConfigId();
        final MJAdView mjAdView = adHandleModel.getAdView();
        // If the class is missing from the runtime, the request goes to retryListener with code -3
        // and returns before any SDK object is created. Without a retryListener, nothing is
        // reported.
        boolean exists = ClassChecker.exists("com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD");
        if (!exists) {
            if (retryListener != null) {
                retryListener.onRetry(adHandleModel, getErrorModel(pingBackModel, -3, "sdk version not support this ad"));
            }
            return;
        }
        mjAdView.setOnViewListener(new IOnViewListener() {
            @Override
            public void onShow(Activity activity, ViewGroup viewGroup) {
                iAdStep.onMJAdReadyShow(adHandleModel);
                Activity pass=GDTAdapter.this.getOkActivity(config,activity);
                ExpressRewardVideoAD adInstance = (ExpressRewardVideoAD) getCacheAd(id);
                if (adInstance != null) {
                    if (isActivitySafe(pass)) {
                        // showAD takes the activity that getOkActivity chose, not the one the load
                        // was created with.
                        adInstance.showAD(pass);
                    } else {
                        if(listener!=null){
                            onFail(config, listener, getErrorModel(pingBackModel, 85, "activity is null"));
                        }
                    }
                } else {
                    if(listener!=null) {
                        onFail(config,listener,getErrorModel(pingBackModel,86,"ad instance is null"));
                    }
                }
            }

            @Override
            public void onDestroy() {

            }
        });

        ExpressRewardVideoAdListener expressRewardVideoAdListener = new ExpressRewardVideoAdListener() {
            @Override
            public void onVideoCached() {
                LogUtils.v("onVideoCached");
                // Video caching goes straight to the listener here, not through iAdStep as in the
                // interstitial paths.
                if(listener!=null){
                    listener.onAdVideoCached();
                }
            }

            @Override
            public void onShow() {
                iAdStep.onMJAdShow(adHandleModel);
            }

            @Override
            public void onExpose() {
                LogUtils.v("onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward is recorded on the controller as an enabled AdState with code 1 and
                // message "gdt" before the reward step reads it; the SDK's map is not used.
                AdState adState = new AdState();
                adState.setEnabled(true);
                adState.setCode(1);
                adState.setMessage("gdt");
                adHandleModel.setState(adState);
                iAdStep.onMJAdReward(adHandleModel);
            }

            @Override
            public void onClick() {
                iAdStep.onMJAdClicked(adHandleModel);
            }

            @Override
            public void onVideoComplete() {
                iAdStep.onMJAdVideoPlayFinish(adHandleModel);
            }

            @Override
            public void onClose() {
                iAdStep.onMJAdDismiss(adHandleModel);
                // Removing the cache entry on close means a second onShow after dismissal fails
                // with code 86.
                removeKey(id,ExpressRewardVideoAD.class);
            }

            @Override
            public void onAdLoaded() {
                LogUtils.v("onADLoad");
                iAdStep.onMJAdLoadSuccess(adHandleModel);
                if (listener != null) {
                    onSuccess(adHandleModel, getListFromMJ(mjAdView));
                }
            }

            @Override
            public void onError(AdError adError) {
                adHandleModel.setExtraInfo(AdError2.create(getRealErrorCode(adError), adError.getErrorMsg()));
                iAdStep.onMJAdError(adHandleModel);
            }
        };

        // Caching before loadAD keeps the instance reachable by id for onShow as soon as loading
        // finishes.
        ExpressRewardVideoAD rewardVideoAD = new ExpressRewardVideoAD(activity, placementId, expressRewardVideoAdListener);
        addCacheAd(id, rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    @Override
    public void showFullScreenVideoAdTemplate(final AdController adHandleModel) {
        if (!adHandleModel.checkActivity()) {
            return;
        }
        Activity activity = (Activity) adHandleModel.getActivity();
        String placementId = adHandleModel.getAdId();
        final PingBackModel pingBackModel = adHandleModel.getPingBackModel();
        final MJAdListener listener = adHandleModel.getListener();
        adHandleModel.getAdData();
        final MJAdConfig config = adHandleModel.getConfig();
        final String id = adHandleModel.getConfigId();
        final MJAdView mjAdView = adHandleModel.getAdView();
        mjAdView.setOnViewListener(new IOnViewListener() {
            @Override
            public void onShow(Activity activity, ViewGroup viewGroup) {
                iAdStep.onMJAdReadyShow(adHandleModel);
                UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) getCacheAd(id);
                Activity pass=GDTAdapter.this.getOkActivity(config,activity);
                if (isActivitySafe(pass)) {
                    if (unifiedInterstitialAD != null) {
                        // showFullScreenAD is paired with loadFullScreenAD below; the plain
                        // interstitial path uses loadAD and show instead.
                        unifiedInterstitialAD.showFullScreenAD(pass);
                    } else {
                        if(listener!=null){
                            onFail(config, listener, getErrorModel(pingBackModel, 86, "ad instance is null"));
                        }
                    }
                } else {
                    if(listener!=null){
                        onFail(config, listener, getErrorModel(pingBackModel, 85, "activity is null"));
                    }
                }
            }

            @Override
            public void onDestroy() {

            }
        });
        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(activity, placementId, new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError error) {
                adHandleModel.setExtraInfo(AdError2.create(getRealErrorCode(error), error.getErrorMsg()));
                iAdStep.onMJAdError(adHandleModel);
            }

            @Override
            public void onADReceive() {
                LogUtils.v("onADReceive");
                iAdStep.onMJAdLoadSuccess(adHandleModel);
                if (listener != null) {
                    onSuccess(adHandleModel, getListFromMJ(mjAdView));
                }
                // The media listener is attached after the ad is received, and only when the
                // cached instance is still present. Video completion maps to the play-finish step,
                // and video errors map to the error step with the real code.
                UnifiedInterstitialAD unifiedInterstitialAD = (UnifiedInterstitialAD) getCacheAd(id);
                if (unifiedInterstitialAD != null) {
                    unifiedInterstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                        }

                        @Override
                        public void onVideoLoading() {

                        }

                        @Override
                        public void onVideoReady(long l) {
                        }

                        @Override
                        public void onVideoStart() {
                        }

                        @Override
                        public void onVideoPause() {

                        }

                        @Override
                        public void onVideoComplete() {
                            iAdStep.onMJAdVideoPlayFinish(adHandleModel);
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            adHandleModel.setExtraInfo(AdError2.create(getRealErrorCode(adError), adError.getErrorMsg()));
                            iAdStep.onMJAdError(adHandleModel);
                        }

                        @Override
                        public void onVideoPageOpen() {
                        }

                        @Override
                        public void onVideoPageClose() {
                        }
                    });
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.v("onVideoCached");
                iAdStep.onMJAdVideoCached(adHandleModel);
            }

            @Override
            public void onADExposure() {
                iAdStep.onMJAdShow(adHandleModel);
            }

            @Override
            public void onADClicked() {

                iAdStep.onMJAdClicked(adHandleModel);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADClosed() {
                iAdStep.onMJAdDismiss(adHandleModel);
                removeKey(id,UnifiedInterstitialAD.class);
            }
        });
        // Full-screen video is set to play with sound, unlike the interstitial path, which keeps
        // the SDK default options.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build();
        unifiedInterstitialAD.setVideoOption(option);
        // The ad is cached before loadFullScreenAD so onADReceive can find it and attach the media
        // listener.
        addCacheAd(id, unifiedInterstitialAD);
        unifiedInterstitialAD.loadFullScreenAD();
    }

    /**
     * Each custom-render entry point, for every format, delegates to showCustom, so all custom ads
     * share one native-data load and bind path.
     */
    @Override
    public void showBannerAdCustom(AdController adHandleModel) {
        showCustom(adHandleModel);
    }

    @Override
    public void showSplashAdCustom(AdController adHandleModel) {
        showCustom(adHandleModel);
    }

    @Override
    public void showVideoRewardAdCustom(AdController adHandleModel) {
        showCustom(adHandleModel);
    }

    @Override
    public void showFeedAdCustom(AdController adHandleModel) {
        showCustom(adHandleModel);
    }

    @Override
    public void showFullScreenVideoAdCustom(AdController adHandleModel) {
        showCustom(adHandleModel);
    }

    @Override
    public void showDrawAdCustom(AdController adHandleModel) {
        showCustom(adHandleModel);
    }

    @Override
    public void showInterstitialAdCustom(AdController adHandleModel) {
        showCustom(adHandleModel);
    }
}
