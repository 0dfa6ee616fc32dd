/*
 * Connects the host ad pipeline to the KsAdSDK library: one AdController request becomes one SDK
 * load call, and the SDK callbacks are mapped back onto pipeline events. init configures the SDK
 * and registers this adapter as iAdType. Each show method checks the numeric code id, builds a
 * KsScene, asks KsAdSDK.getLoadManager() for one kind of ad, and reports load progress,
 * interaction events and errors to iAdStep. Display is deferred: an IOnViewListener attached to
 * the controller's MJAdView does the real showing when its onShow fires. Interstitial and reward
 * ads are parked in the cache under the controller id between load and show.
 */
package com.renrimex.mjadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.adline.interfaces.OnMJRetryListener;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.report.ReportManager;
import com.renrimex.mjadsdk.event.CloseEvent;
import com.renrimex.mjadsdk.ad.AdController;
import com.renrimex.mjadsdk.ad.AdState;
import com.renrimex.mjadsdk.ad.AdError2;
import com.renrimex.mjadsdk.listeners.IOnViewListener;
import com.renrimex.mjadsdk.view.MJAdView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * iAdStep, retryListener, iAdType and the helpers onSuccess, onFail, getErrorModel, showMjView,
 * getOkActivity, isActivitySafe and the ad cache are not declared here and come from the
 * supertype. Every *Custom method routes to showCustom, so each custom format loads a native ad.
 */
public class KSAdapter extends BaseAdapter implements IAdType {
    /**
     * Keeps the app id that init also hands to the SDK configuration.
     */
    private String appId;

    /**
     * Does no setup; the SDK and iAdType are only configured once init runs.
     */
    public KSAdapter() {
    }

    /**
     * 配置的 adCount 不为 -1 时按配置条数加载, 否则加载一条
     *
     * @param mjAdConfig mjAdConfig
     */
    private int getAdCount(MJAdConfig mjAdConfig) {
        // -1 acts as the "not configured" marker. A config count of 3 yields 3 and -1 yields 1.
        // Any other value, including 0, is passed through unchanged.
        int adCount;
        if (mjAdConfig.getAdCount() != -1) {
            adCount = mjAdConfig.getAdCount();
        } else {
            adCount = 1;
        }
        return adCount;
    }

    /**
     * 校验 codeId, 无效时通知重试并上报
     *
     * @param adController 广告处理模型
     */
    private boolean isCodeIdOK(AdController adController) {
        // Returns true only for a code id that parses as a non-zero long. Null or non-numeric text
        // makes Long.parseLong throw, the catch turns that into 0, and 0 fails the check. For
        // example, "abc" becomes 0 and is rejected, while "-5" passes.
        long codeId;
        try {
            codeId = Long.parseLong(adController.getCodeId());
        } catch (Exception e) {
            codeId = 0;
        }
        // A literal "0" and an unparsable id are both rejected here.
        if (codeId == 0) {
            // A retry is only requested when a retry listener is set. The report below is sent in
            // both cases, and the false result stops the caller before any SDK request.
            if (retryListener != null) {
                OnMJRetryListener listener = retryListener;
                // The retry error uses code 88 and the ad type's name, while the report text uses
                // the raw code id.
                listener.onRetry(adController, getErrorModel(null, 88, "error codeId:" + adController.getAdType().name));
            }
            ReportManager.getInstance().report("error codeId:" + adController.getCodeId());
            return false;
        }
        return true;
    }


    /**
     * 各类自渲染广告的统一处理方法
     *
     * @param adController 广告处理模型
     */
    private void showCustom(final AdController adController) {
        // Runs the same code-id check as isCodeIdOK, but inline. On failure it returns before any
        // SDK call.
        long codeId;
        try {
            codeId = Long.parseLong(adController.getCodeId());
        } catch (Exception e) {
            codeId = 0;
        }
        if (codeId == 0) {
            if (retryListener != null) {
                OnMJRetryListener listener = retryListener;
                listener.onRetry(adController, getErrorModel(null, 88, "error codeId:" + adController.getAdType().name));
            }
            ReportManager.getInstance().report("error codeId:" + adController.getCodeId());
            return;
        }
        adController.getActivity();
        // Fields captured as locals here are used later inside the asynchronous callbacks, so they
        // must stay effectively final.
        final PingBackModel pingBackModel = adController.getPingBackModel();
        MJAdListener listener = adController.getListener();
        adController.getAdType();
        MJAdConfig mjAdConfig = adController.getConfig();
        adController.getId();
        final MJAdView mjAdView = adController.getMjAdView();

        long posId = codeId;

        // The requested ad count comes from getAdCount, so an unset count (-1) asks for one ad.
        final KsScene scene = new KsScene.Builder(posId)
                .adNum(getAdCount(mjAdConfig))
                .build();

        // 请求原生广告
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The SDK code and message are wrapped in AdError2 and stored on the controller
                // before onMJAdError, so the step can read the cause from the controller.
                LogUtils.w("ks error " + code + " " + msg);
                adController.setError(AdError2.of(code, msg));
                iAdStep.onMJAdError(adController);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                // A null or empty result counts as a failure with error 1002. No load-success or
                // onSuccess call follows.
                if (list == null || list.isEmpty()) {
                    adController.setError(AdError2.of(1002));
                    iAdStep.onMJAdError(adController);
                    return;
                }
                // Load success is reported before the view is rendered or handed to the caller.
                iAdStep.onMJAdLoadSuccess(adController);

                List<MJAdView> adViews = new ArrayList<>();
                // Only the first ad is used, even when adNum asked for more. A count of 3 can
                // return three ads but still yields one view.
                KsNativeAd ksNativeAd = list.get(0);

                // 给mjView 渲染
                mjAdView.handlerKSCustomView(ksNativeAd, retryListener, iAdStep);

                // Showing is deferred. When the host calls onShow with a container, ready-show is
                // reported first, then showMjView is given the pingback model, the view and that
                // container.
                mjAdView.setOnViewListener(new IOnViewListener() {
                    @Override
                    public void onShow(Activity activity, ViewGroup viewLayout) {
                        iAdStep.onMJAdReadyShow(adController);
                        showMjView(pingBackModel, mjAdView, viewLayout);
                    }

                    @Override
                    public void onDestroy() {

                    }
                });

                adViews.add(mjAdView);
                // 调用加载成功
                if (listener != null) {
                    onSuccess(adController, adViews);
                }
            }
        });
    }

    /**
     * Fixed platform code 6 that this adapter reports through getPlatform.
     */
    @Override
    protected int getPlatform() {
        return 6;
    }

    @Override
    public void init(Context context, String configAppId) {
        // Base initialisation runs first, so base state exists before the SDK starts.
        super.init(context, configAppId);

        this.appId = configAppId;

        // 初始化快手AdSDK
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(configAppId)
                .showNotification(true)
                .debug(true) //开启联调日志
                .build());

        LogUtils.d("init ks " + configAppId);

        // The adapter registers itself as the ad-type handler last, after SDK init has returned.
        this.iAdType = this;
    }

    @Override
    public void showBannerAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showBannerAdTemplate(AdController adController) {
        // Template banners are not requested from the SDK. Error 103 is set and reported at once.
        adController.setError(AdError2.of(103));
        iAdStep.onMJAdError(adController);
    }

    @Override
    public void showDrawAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showDrawAdTemplate(AdController adController) {
        // The activity check runs before the code-id check. When it fails, this method returns
        // without any further call of its own.
        if (!adController.checkActivity()) {
            return;
        }

        long codeId;
        try {
            codeId = Long.parseLong(adController.getCodeId());
        } catch (Exception e) {
            codeId = 0;
        }
        if (codeId == 0) {
            if (retryListener != null) {
                OnMJRetryListener listener = retryListener;
                listener.onRetry(adController, getErrorModel(null, 88, "error codeId:" + adController.getAdType().name));
            }
            ReportManager.getInstance().report("error codeId:" + adController.getCodeId());
            return;
        }
        // Cast to Activity, because getDrawView below builds views with this context.
        Activity context = (Activity) adController.getActivity();
        adController.getPingBackModel();
        MJAdListener listener = adController.getListener();
        adController.getAdType();
        MJAdConfig mjAdConfig = adController.getConfig();
        adController.getId();
        final MJAdView mjAdView = adController.getMjAdView();

        long posId = codeId;

        // A configured count of exactly 1 is raised to 3, and other values pass through unchanged.
        // Config 1 gives 3, config 2 gives 2, and -1 stays -1, unlike getAdCount.
        int adCount = mjAdConfig.getAdCount();
        if (adCount == 1) {
            adCount = 3;
        }
        final KsScene scene = new KsScene.Builder(posId)
                .adNum(adCount)
                .build();

        // 请求 Draw 广告
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.w("ks error " + code + " " + msg);
                adController.setError(AdError2.of(code, msg));
                iAdStep.onMJAdError(adController);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                // Null or empty results fail with 1002. This callback has no onMJAdLoadSuccess
                // call, on either path.
                if (list == null || list.isEmpty()) {
                    adController.setError(AdError2.of(1002));
                    iAdStep.onMJAdError(adController);
                    return;
                }

                List<MJAdView> adViews = new ArrayList<>();
                // Null entries are skipped. Each remaining ad gets its own listener, and its draw
                // view is added into the controller's single MJAdView.
                for (final KsDrawAd ksDrawAd : list) {
                    if (ksDrawAd == null) {
                        continue;
                    }

                    // The SDK's onAdShow maps to onMJAdReadyShow here rather than onMJAdShow.
                    // Clicks and video end are forwarded, and the other video events are ignored.
                    ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            iAdStep.onMJAdReadyShow(adController);
                        }

                        @Override
                        public void onAdClicked() {
                            iAdStep.onMJAdClicked(adController);
                        }

                        @Override
                        public void onVideoPlayStart() {
                        }

                        @Override
                        public void onVideoPlayPause() {
                        }

                        @Override
                        public void onVideoPlayResume() {

                        }

                        @Override
                        public void onVideoPlayError() {

                        }

                        @Override
                        public void onVideoPlayEnd() {
                            iAdStep.onMJAdVideoPlayFinish(adController);
                        }
                    });

                    View contentView = ksDrawAd.getDrawView(context);

                    mjAdView.addView(contentView);
                    adViews.add(mjAdView);
                }

                // onSuccess is skipped when the controller has no listener.
                if (listener != null) {
                    onSuccess(adController, adViews);
                }
            }
        });
    }

    @Override
    public void showFeedAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showFeedAdTemplate(AdController adController) {
        // Unlike the draw and interstitial templates, there is no checkActivity call here, and the
        // context stays a plain Context.
        long codeId;
        try {
            codeId = Long.parseLong(adController.getCodeId());
        } catch (Exception e) {
            codeId = 0;
        }
        if (codeId == 0) {
            if (retryListener != null) {
                OnMJRetryListener listener = retryListener;
                listener.onRetry(adController, getErrorModel(null, 88, "error codeId:" + adController.getAdType().name));
            }
            ReportManager.getInstance().report("error codeId:" + adController.getCodeId());
            return;
        }
        final Context context = adController.getActivity();
        final PingBackModel pingBackModel = adController.getPingBackModel();
        MJAdListener listener = adController.getListener();
        adController.getAdType();
        MJAdConfig mjAdConfig = adController.getConfig();
        adController.getId();
        final MJAdView mjAdView = adController.getMjAdView();

        long posId = codeId;


        // getAdCount sets the count, so -1 means one ad, but only the first returned ad is shown.
        final KsScene scene = new KsScene.Builder(posId)
                .adNum(getAdCount(mjAdConfig))
                .build();

        // 请求信息流广告
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.w("ks error " + code + " " + msg);
                adController.setError(AdError2.of(code, msg));
                iAdStep.onMJAdError(adController);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    adController.setError(AdError2.of(1002));
                    iAdStep.onMJAdError(adController);
                    return;
                }
                // Load success is reported before the feed view is built and before onSuccess.
                iAdStep.onMJAdLoadSuccess(adController);

                List<MJAdView> adViews = new ArrayList<>();
                KsFeedAd ksNativeAd = list.get(0);

                // The deferred display works as in showCustom: ready-show is reported, then
                // showMjView places the view into the host container.
                mjAdView.setOnViewListener(new IOnViewListener() {
                    @Override
                    public void onShow(Activity activity, ViewGroup viewLayout) {
                        iAdStep.onMJAdReadyShow(adController);
                        showMjView(pingBackModel, mjAdView, viewLayout);
                    }

                    @Override
                    public void onDestroy() {

                    }
                });

                // The feed view is created and attached to the MJAdView at load time, before
                // onShow is ever called.
                View contentView = ksNativeAd.getFeedView(context);
                mjAdView.addView(contentView);


                // SDK show maps to onMJAdShow, clicks to onMJAdClicked, and the dislike button to
                // onMJAdDismiss.
                ksNativeAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        iAdStep.onMJAdClicked(adController);
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.d("onMJAdShow");
                        iAdStep.onMJAdShow(adController);
                    }

                    @Override
                    public void onDislikeClicked() {
                        iAdStep.onMJAdDismiss(adController);
                    }
                });

                adViews.add(mjAdView);
                //调用加载成功
                if (listener != null) {
                    onSuccess(adController, adViews);
                }
            }
        });

    }

    @Override
    public void showFullScreenVideoAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showFullScreenVideoAdTemplate(AdController adController) {
        // Validation matches the other template methods, with no activity check, since the
        // activity is only chosen when showing.
        long codeId;
        try {
            codeId = Long.parseLong(adController.getCodeId());
        } catch (Exception e) {
            codeId = 0;
        }
        if (codeId == 0) {
            if (retryListener != null) {
                OnMJRetryListener listener = retryListener;
                listener.onRetry(adController, getErrorModel(null, 88, "error codeId:" + adController.getAdType().name));
            }
            ReportManager.getInstance().report("error codeId:" + adController.getCodeId());
            return;
        }
        long posId = codeId;
        final PingBackModel pingBackModel = adController.getPingBackModel();
        final MJAdListener listener = adController.getListener();
        adController.getAdType();
        final MJAdConfig mjAdConfig = adController.getConfig();
        adController.getId();
        final MJAdView mjAdView = adController.getMjAdView();


        // No adNum is set, so the SDK's default count applies.
        final KsScene scene = new KsScene.Builder(posId)
                .build();

        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                LogUtils.w("ks error " + code + " " + msg);
                adController.setError(AdError2.of(code, msg));
                iAdStep.onMJAdError(adController);
            }

            // The request-count callback is ignored; results are handled only in the load
            // callback.
            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                if (list == null || list.isEmpty()) {
                    adController.setError(AdError2.of(1002));
                    iAdStep.onMJAdError(adController);
                    return;
                }
                // Load success is reported before the first ad is checked. If that ad is null or
                // not enabled, no listeners are attached and onSuccess is not called.
                iAdStep.onMJAdLoadSuccess(adController);


                final KsFullScreenVideoAd mFullScreenVideoAd = list.get(0);
                if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {

                    // Video start maps to onMJAdShow. A play error becomes AdError2 with the SDK
                    // code and the percent as its message: code 5 at 40 percent gives message
                    // "40".
                    mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                            iAdStep.onMJAdClicked(adController);
                        }


                        @Override
                        public void onPageDismiss() {
                            iAdStep.onMJAdDismiss(adController);
                        }

                        @Override
                        public void onVideoPlayError(int code, int percent) {
                            adController.setError(AdError2.of(code, "" + percent));
                            iAdStep.onMJAdError(adController);
                        }

                        @Override
                        public void onVideoPlayStart() {
                            iAdStep.onMJAdShow(adController);
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            iAdStep.onMJAdVideoPlayFinish(adController);
                        }

                        @Override
                        public void onSkippedVideo() {
                            iAdStep.onMJAdSkip(adController);
                        }
                    });

                    // When onShow fires, getOkActivity picks the activity from the config and the
                    // one passed in. The ad is only shown if isActivitySafe accepts it; otherwise
                    // onFail gets error 85, and a missing ad gives 86.
                    mjAdView.setOnViewListener(new IOnViewListener() {
                        @Override
                        public void onShow(Activity activity, ViewGroup viewLayout) {
                            iAdStep.onMJAdReadyShow(adController);
                            Activity context = getOkActivity(mjAdConfig, activity);
                            if (mFullScreenVideoAd != null) {
                                if (isActivitySafe(context)) {
                                    // Plays with a default KsVideoPlayConfig.
                                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
                                    mFullScreenVideoAd.showFullScreenVideoAd(context, config);
                                } else {
                                    if (listener == null) {
                                        return;
                                    }
                                    // Failures are only reported when the controller has a
                                    // listener; otherwise onShow just returns.
                                    onFail(mjAdConfig, listener, getErrorModel(pingBackModel, 85, "activity is null"));
                                }
                            } else {
                                if (listener == null) {
                                    return;
                                }
                                onFail(mjAdConfig, listener, getErrorModel(pingBackModel, 86, "ad instance is null"));
                            }
                        }

                        @Override
                        public void onDestroy() {

                        }
                    });

                    if (listener != null) {
                        // getListFromMJ wraps the single MJAdView into the list that onSuccess
                        // expects.
                        List<MJAdView> adViews = getListFromMJ(mjAdView);
                        onSuccess(adController, adViews);
                    }
                }
            }
        });

    }

    @Override
    public void showInterstitialAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showInterstitialAdTemplate(AdController adController) {
        // The activity check comes before the code-id check. A failure returns with no further
        // call from this method.
        if (!adController.checkActivity()) {
            return;
        }

        long codeId;
        try {
            codeId = Long.parseLong(adController.getCodeId());
        } catch (Exception e) {
            codeId = 0;
        }
        if (codeId == 0) {
            if (retryListener != null) {
                OnMJRetryListener listener = retryListener;
                listener.onRetry(adController, getErrorModel(null, 88, "error codeId:" + adController.getAdType().name));
            }
            ReportManager.getInstance().report("error codeId:" + adController.getCodeId());
            return;
        }
        final Activity context = (Activity) adController.getActivity();

        long posId = codeId;
        final PingBackModel pingBackModel = adController.getPingBackModel();
        final MJAdListener listener = adController.getListener();
        adController.getAdType();
        final MJAdConfig mjAdConfig = adController.getConfig();
        // The controller id is the cache key. The loaded ad is stored under it, and onShow looks
        // it up under the same key.
        final String key = adController.getId();
        final MJAdView mjAdView = adController.getMjAdView();

        // No adNum is set, and only the first returned ad is used.
        final KsScene scene = new KsScene.Builder(posId).build();

        // 请求插屏广告
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int code, String msg) {
                adController.setError(AdError2.of(code, msg));
                iAdStep.onMJAdError(adController);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                // Null or empty results fail with 1002, before load success is reported.
                if (list == null || list.isEmpty()) {
                    adController.setError(AdError2.of(1002));
                    iAdStep.onMJAdError(adController);
                    return;
                }
                iAdStep.onMJAdLoadSuccess(adController);

                List<MJAdView> adViews = new ArrayList<>();
                final KsInterstitialAd ksNativeAd = list.get(0);

                // onShow reads the ad back from the cache by key rather than using the captured
                // local. If the lookup yields null, error 86 goes to onFail.
                mjAdView.setOnViewListener(new IOnViewListener() {
                    @Override
                    public void onShow(Activity activity, ViewGroup viewLayout) {
                        iAdStep.onMJAdReadyShow(adController);
                        // The activity comes from getOkActivity and must pass isActivitySafe;
                        // otherwise error 85 is reported.
                        Activity context = getOkActivity(mjAdConfig, activity);
                        KsInterstitialAd interstitialAd = (KsInterstitialAd) getCacheAd(key);
                        if (interstitialAd != null) {
                            if (isActivitySafe(context)) {
                                // Interstitial video plays with sound enabled.
                                interstitialAd.showInterstitialAd(context, new KsVideoPlayConfig.Builder().videoSoundEnable(true).build());
                            } else {
                                if (listener == null) {
                                    return;
                                }
                                onFail(mjAdConfig, listener, getErrorModel(pingBackModel, 85, "activity is null"));
                            }
                        } else {
                            if (listener == null) {
                                return;
                            }
                            onFail(mjAdConfig, listener, getErrorModel(pingBackModel, 86, "ad instance is null"));
                        }
                    }

                    @Override
                    public void onDestroy() {

                    }
                });

                adViews.add(mjAdView);
                // Caching happens inside the load callback, so onShow can only find an ad after
                // this line has run.
                addCacheAd(key, ksNativeAd);
                // SDK show, click and skip are forwarded. Page dismiss maps to onMJAdDismiss,
                // onAdClosed and play start are ignored, and a play error carries the percent as
                // its message.
                ksNativeAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        iAdStep.onMJAdClicked(adController);
                    }

                    @Override
                    public void onAdShow() {
                        iAdStep.onMJAdShow(adController);
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onPageDismiss() {
                        iAdStep.onMJAdDismiss(adController);
                    }

                    @Override
                    public void onVideoPlayError(int code, int percent) {
                        adController.setError(AdError2.of(code, "" + percent));
                        iAdStep.onMJAdError(adController);
                    }

                    @Override
                    public void onVideoPlayStart() {

                    }

                    @Override
                    public void onVideoPlayEnd() {
                        iAdStep.onMJAdVideoPlayFinish(adController);
                    }

                    @Override
                    public void onSkippedAd() {
                        iAdStep.onMJAdSkip(adController);
                    }
                });

                // onSuccess only runs when the controller has a listener.
                if (listener != null) {
                    onSuccess(adController, adViews);
                }
            }
        });

    }

    @Override
    public void showSplashAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showSplashAdTemplate(AdController adController) {
        // Uses the shared code-id check. There is no activity check here, even though the activity
        // is cast and used for getView.
        if (!isCodeIdOK(adController)) {
            return;
        }

        Activity context = (Activity) adController.getActivity();
        PingBackModel pingBackModel = adController.getPingBackModel();
        adController.getAdType();
        MJAdListener listener = adController.getListener();
        adController.getConfig();
        adController.getId();
        MJAdView mjAdView = adController.getMjAdView();
        // isCodeIdOK has already parsed the value from this getter successfully, so this parse
        // repeats it.
        long posId = Long.parseLong(adController.getCodeId());

        KsScene scene = new KsScene.Builder(posId)
                .build();

        // The request count callback is ignored; a single splash ad arrives in
        // onSplashScreenAdLoad.
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onRequestResult(int adNumber) {

            }

            // Load errors are logged, then stored on the controller before onMJAdError.
            @Override
            public void onError(int errCode, String errorMsg) {
                LogUtils.w("ks error " + errCode + " " + errorMsg);
                adController.setError(AdError2.of(errCode, errorMsg));
                iAdStep.onMJAdError(adController);
            }


            // A single ad object arrives instead of a list, so there is no empty check before load
            // success.
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                iAdStep.onMJAdLoadSuccess(adController);
                // The splash view is built with the controller's activity and an interaction
                // listener that forwards to iAdStep.
                View view = ksSplashScreenAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        iAdStep.onMJAdClicked(adController);
                    }

                    @Override
                    public void onAdShowError(int i, String s) {
                        // Show errors are wrapped with the fixed code 82 plus the SDK's own code
                        // and message.
                        adController.setError(AdError2.of(82, i, s));
                        iAdStep.onMJAdError(adController);
                    }

                    @Override
                    public void onAdShowStart() {
                        iAdStep.onMJAdShow(adController);
                    }

                    @Override
                    public void onAdShowEnd() {
                        // When the controller asks to close on end, a CloseEvent is posted on the
                        // default EventBus. Any exception is swallowed, so the dismiss below is
                        // always reported.
                        try {
                            if (adController.isCloseOnEnd()){
                                EventBus.getDefault().post(new CloseEvent());
                            }
                        } catch (Exception e) {
                        }
                        iAdStep.onMJAdDismiss(adController);
                    }

                    @Override
                    public void onSkippedAd() {
                        // Same optional CloseEvent as on normal end, followed by skip and then
                        // dismiss, in that order.
                        try {
                            if (adController.isCloseOnEnd()){
                                EventBus.getDefault().post(new CloseEvent());
                            }
                        } catch (Exception e) {
                        }
                        iAdStep.onMJAdSkip(adController);
                        iAdStep.onMJAdDismiss(adController);
                    }

                    // The download-tips dialog callbacks are ignored.
                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {

                    }
                });


                // The splash view is attached at load time. onShow then reports ready-show and
                // lets showMjView place the view into the host container.
                mjAdView.addView(view);
                mjAdView.setOnViewListener(new IOnViewListener() {
                    @Override
                    public void onShow(Activity activity, ViewGroup viewLayout) {
                        iAdStep.onMJAdReadyShow(adController);
                        showMjView(pingBackModel, mjAdView, viewLayout);
                    }

                    @Override
                    public void onDestroy() {

                    }
                });
                // getListFromMJ wraps the single view for onSuccess, which only runs with a
                // listener.
                if (listener != null) {
                    onSuccess(adController, getListFromMJ(mjAdView));
                }
            }
        });

    }

    @Override
    public void showVideoRewardAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showVideoRewardAdTemplate(AdController adController) {
        // The code id is checked before the activity. Either failure returns before any SDK
        // request or listener setup.
        if (!isCodeIdOK(adController)) {
            return;
        }
        if (!adController.checkActivity()) {
            return;
        }
        Activity context = (Activity) adController.getActivity();
        PingBackModel pingBackModel = adController.getPingBackModel();
        MJAdListener adListener = adController.getListener();
        adController.getAdType();
        MJAdConfig mjAdConfig = adController.getConfig();
        // The controller id is the cache key for the loaded reward ad, for its lookup in onShow
        // and for its removal on dismiss.
        String id = adController.getId();
        MJAdView mjAdView = adController.getMjAdView();
        long posId = Long.parseLong(adController.getCodeId());
        // The view listener is registered before the load request is sent. onShow always reads
        // from the cache, and when that lookup yields null, error 86 is reported.
        mjAdView.setOnViewListener(new IOnViewListener() {
            @Override
            public void onShow(Activity activity, ViewGroup viewLayout) {
                iAdStep.onMJAdReadyShow(adController);
                // Only an activity from getOkActivity that passes isActivitySafe is used;
                // otherwise error 85 goes to onFail.
                Activity actContext = getOkActivity(mjAdConfig, activity);
                KsRewardVideoAd rewardVideoAd = (KsRewardVideoAd) getCacheAd(id);
                if (rewardVideoAd != null) {
                    if (isActivitySafe(actContext)) {
                        // The reward video is shown with a null play config.
                        rewardVideoAd.showRewardVideoAd(actContext, null);
                    } else {
                        if (adListener == null) {
                            return;
                        }
                        onFail(mjAdConfig, adListener, getErrorModel(pingBackModel, 85, "activity is null"));
                    }
                } else {
                    if (adListener == null) {
                        return;
                    }
                    onFail(mjAdConfig, adListener, getErrorModel(pingBackModel, 86, "ad instance is null"));
                }
            }

            @Override
            public void onDestroy() {

            }
        });

        // No adNum is set, and only the first returned ad is used.
        final KsScene scene = new KsScene.Builder(posId).build();


        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                adController.setError(AdError2.of(code, msg));
                iAdStep.onMJAdError(adController);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }


            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // Null or empty results fail with 1002, and no load success is reported.
                if (list == null || list.size() == 0) {
                    adController.setError(AdError2.of(1002));
                    iAdStep.onMJAdError(adController);
                    return;
                }

                final KsRewardVideoAd ksRewardVideoAd = list.get(0);
                // A null or disabled first ad ends the callback silently. Unlike the full-screen
                // path, load success has not been reported yet in that case.
                if (ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()) {
                    LogUtils.v("onADLoad");
                    // The ad is cached before load success is reported, so a show triggered by
                    // that step can already find it.
                    addCacheAd(id, ksRewardVideoAd);

                    iAdStep.onMJAdLoadSuccess(adController);

                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                            iAdStep.onMJAdClicked(adController);
                        }

                        // Dismiss is reported first, then the cached entry for this id is removed
                        // with its class.
                        @Override
                        public void onPageDismiss() {
                            iAdStep.onMJAdDismiss(adController);
                            removeKey(id, KsRewardVideoAd.class);
                        }

                        @Override
                        public void onVideoPlayError(int code, int percent) {
                            adController.setError(AdError2.of(code, "" + percent));
                            iAdStep.onMJAdError(adController);
                        }

                        @Override
                        public void onVideoPlayStart() {
                            iAdStep.onMJAdShow(adController);
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            iAdStep.onMJAdVideoPlayFinish(adController);
                        }

                        @Override
                        public void onVideoSkipToEnd(long skipTime) {
                        }

                        // Before onMJAdReward, a verified AdState with amount 1 and platform "ks"
                        // is placed on the controller, so the reward step reads it from there.
                        @Override
                        public void onRewardVerify() {
                            AdState adState = new AdState();
                            adState.setVerify(true);
                            adState.setAmount(1);
                            adState.setPlatform("ks");
                            adController.setAdState(adState);
                            iAdStep.onMJAdReward(adController);
                        }
                    });
                    LogUtils.v("onVideoCached");
                    //视频下载完成
                    if (adListener != null) {
                        adListener.onAdVideoCached();
                    }
                    if (adListener != null) {
                        List<MJAdView> adViews = getListFromMJ(mjAdView);
                        onSuccess(adController, adViews);
                    }
                }
            }
        });
    }

}
