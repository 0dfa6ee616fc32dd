/*
 * Bridges the JD ad SDK into the adapter framework. init configures and starts the SDK. Each of
 * the splash, interstitial and feed templates builds placement parameters and creates the matching
 * SDK object. Its JadListener turns SDK events into iAdStep calls, and loadAd then starts the
 * request. Splash and feed views are added into MJAdView and shown through showMjView.
 * Interstitials are kept in the inherited ad cache under configId, so the view's onShow callback
 * can fetch one and show it in an activity. Every other format, and every custom variant, fails at
 * once with code 103.
 */
package com.renrimex.mjadsdk.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jd.ad.sdk.JadYunSdk;
import com.jd.ad.sdk.JadYunSdkConfig;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.feed.JadFeed;
import com.jd.ad.sdk.imp.interstitial.JadInterstitial;
import com.jd.ad.sdk.imp.splash.JadSplash;
import com.jd.ad.sdk.widget.JadCustomController;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.event.CloseEvent;
import com.renrimex.mjadsdk.listeners.IOnViewListener;
import com.renrimex.mjadsdk.ad.AdController;
import com.renrimex.mjadsdk.ad.AdError2;
import com.renrimex.mjadsdk.ad.ConfigModel;
import com.renrimex.mjadsdk.util.AppPreference;
import com.renrimex.mjadsdk.view.MJAdView;

import org.greenrobot.eventbus.EventBus;

/**
 * 京东平台Adapter实现类 <br/>
 */
public class JDAdapter extends BaseAdapter implements IAdType {

    @Override
    protected int getPlatform() {
        return 16;
    }

    // jd 广告 init方法只能在Application中初始化
    @Override
    public void init(Context context, String mediaId) {
        super.init(context, mediaId);
        // The media id becomes the SDK app id, and SDK logging is switched off.
        JadYunSdkConfig config = new JadYunSdkConfig.Builder()
                .setAppId(mediaId)
                .setEnableLog(false)
                .setCustomController(new JadCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getOaid() {
                        // The OAID comes from app preferences rather than from the SDK's own
                        // lookup, so it is whatever was stored under "key_app_oaid".
                        return AppPreference.getInstance().getString("key_app_oaid");
                    }
                })
                .build();
        Context applicationContext = context.getApplicationContext();
        // The SDK is started only when the passed context is itself an Application; any other
        // context just logs a warning. iAdType is still set below, so later show calls reach the
        // SDK even if it was never started.
        if (context instanceof Application) {
            JadYunSdk.init((Application) applicationContext, config);
        } else {
            LogUtils.w("init jd NOT application");
        }
        iAdType = this;
        LogUtils.d("init jd " + mediaId);
    }

    @Override
    public void showSplashAdTemplate(AdController adHandleModel) {
        Context activity                   = adHandleModel.getActivity();
        final String placementID           = adHandleModel.getAdId();
        final PingBackModel pingBackModel  = adHandleModel.getPingBackModel();
        final MJAdListener listener        = adHandleModel.getListener();
        ConfigModel.AdDataModel adData     = adHandleModel.getAdData();
        MJAdConfig              config     = adHandleModel.getConfig();
        String                  configId   = adHandleModel.getConfigId();
        final MJAdView          mjAdView   = adHandleModel.getAdView();

        // The splash container fills its parent.
        mjAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Size is the full screen converted from pixels to dp; for example, a 1080 px wide screen
        // at density 3 gives 360 dp. Skip after 5 and tolerance 3.5 are passed straight to the
        // SDK.
        JadPlacementParams buildParams = new JadPlacementParams.Builder()
                                    .setPlacementId(placementID) //代码位id
                                    .setSize(ConvertUtils.px2dp(ScreenUtils.getScreenWidth()), ConvertUtils.px2dp(ScreenUtils.getScreenHeight()))
                                    .setSkipTime(5) //开屏倒计时跳过的时间
                                    .setTolerateTime(3.5f) //开屏允许的倒计时宽容时间
                                    .setSplashAdClickAreaType(3) //开屏点击区域类型
                                    .build();
        JadSplash splash = new JadSplash(activity, buildParams,
                new JadListener() {
                    @Override
                    public void onAdLoadSuccess() {
                        // For splash, load success is reported on SDK load, unlike the
                        // interstitial, which waits for render.
                        iAdStep.onMJAdLoadSuccess(adHandleModel);
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        adHandleModel.setExtraInfo(AdError2.create(errorCode, errorMsg));
                        iAdStep.onMJAdError(adHandleModel);
                    }

                    @Override
                    public void onAdRenderSuccess(View view) {
                        // The rendered SDK view is placed into MJAdView before onSuccess, so the
                        // view handed to the caller already holds the ad.
                        mjAdView.addView(view);
                        mjAdView.setOnViewListener(new IOnViewListener() {
                            @Override
                            public void onShow(Activity activity, ViewGroup rootView) {
                                iAdStep.onMJAdReadyShow(adHandleModel);
                                showMjView(pingBackModel, mjAdView, rootView);
                            }

                            @Override
                            public void onDestroy() {
                            }
                        });
                        onSuccess(adHandleModel, getListFromMJ(mjAdView));
                    }

                    @Override
                    public void onAdRenderFailed(int errorCode, String errorMsg) {
                        adHandleModel.setExtraInfo(AdError2.create(errorCode, errorMsg));
                        iAdStep.onMJAdError(adHandleModel);
                    }

                    @Override
                    public void onAdDismissed() {
                        // Posts a CloseEvent only when the ad was shown in the SDK's own
                        // container. Any exception from posting is swallowed so that onMJAdDismiss
                        // below is still reached.
                        try {
                            if (adHandleModel.isSdkContainer()) {
                                EventBus.getDefault().post(new CloseEvent());
                            }
                        } catch (Exception e) {
                        }

                        iAdStep.onMJAdDismiss(adHandleModel);
                    }

                    @Override
                    public void onAdExposure() {
                        iAdStep.onMJAdShow(adHandleModel);
                    }

                    @Override
                    public void onAdClicked() {
                        iAdStep.onMJAdClicked(adHandleModel);
                    }
                });
        // Nothing is reported until a JadListener callback fires after this request.
        splash.loadAd();
    }

    @Override
    public void showSplashAdCustom(AdController adHandleModel) {
        // Custom splash is not offered for this platform; the request fails immediately with code
        // 103.
        adHandleModel.setExtraInfo(AdError2.create(103));
        iAdStep.onMJAdError(adHandleModel);
    }

    @Override
    public void showInterstitialAdTemplate(final AdController adHandleModel) {
        Context activity = adHandleModel.getActivity();
        final String placementID = adHandleModel.getAdId();
        final PingBackModel pingBackModel = adHandleModel.getPingBackModel();
        final MJAdListener listener = adHandleModel.getListener();
        ConfigModel.AdDataModel adData = adHandleModel.getAdData();
        MJAdConfig config = adHandleModel.getConfig();
        final String configId = adHandleModel.getConfigId();
        final MJAdView mjAdView = adHandleModel.getAdView();

        // Width defaults to 85% of the screen width in dp, and a nonzero configured width replaces
        // it. Height defaults to 1.5 times the width, and a nonzero configured height replaces it.
        // For example, a 360 dp screen with no config gives 306 x 459.
        int width = (int) (ConvertUtils.px2dp(ScreenUtils.getScreenWidth()) * 0.85);
        int wCf = adData.width;
        int hCf = adData.height;
        if (wCf != 0) {
            width = wCf;
        }
        int height = (int) (hCf == 0 ? width * 1.5 : hCf);
        JadPlacementParams buildParams = new JadPlacementParams.Builder()
                                            .setPlacementId(placementID) //代码位id
                                            .setSize(width, height) //代码位尺寸
                                            .build();
        // One-slot holder lets the listener reach the interstitial, which cannot be referenced
        // inside its own constructor call; it is filled right after construction.
        final JadInterstitial[] ownAd = new JadInterstitial[1];
        JadInterstitial interstitial = new JadInterstitial(activity, buildParams,
                new JadListener() {
                    @Override
                    public void onAdLoadSuccess() {
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        adHandleModel.setExtraInfo(AdError2.create(errorCode, errorMsg));
                        iAdStep.onMJAdError(adHandleModel);
                    }

                    // For interstitials, load success is reported only once rendering succeeds,
                    // and the view gets no child because the SDK shows the ad itself.
                    @Override
                    public void onAdRenderSuccess(View view) {
                        iAdStep.onMJAdLoadSuccess(adHandleModel);
                        mjAdView.setOnViewListener(new IOnViewListener() {
                            @Override
                            public void onShow(Activity activity1, ViewGroup rootView) {
                                iAdStep.onMJAdReadyShow(adHandleModel);
                                // The instance is read back from the cache by configId. By then it
                                // may be a different, later-cached interstitial for the same
                                // config, or absent after a dismiss.
                                Object cacheAd = getCacheAd(configId);
                                if (cacheAd != null) {
                                    JadInterstitial jdInterstitial = (JadInterstitial) cacheAd;
                                    // The activity is swapped through getOkActivity and checked
                                    // with isActivitySafe before showing. Failing that check gives
                                    // error 85, and a missing cached ad gives error 86; both go
                                    // out only when a listener exists.
                                    activity1 = getOkActivity(config, activity1);
                                    if (isActivitySafe(activity1)) {
                                        jdInterstitial.showInterstitialAd(activity1);
                                    } else if (listener != null){
                                        onFail(config, listener, getErrorModel(pingBackModel, 85, "activity is null"));
                                    }
                                } else if (listener != null){
                                    onFail(config, listener, getErrorModel(pingBackModel, 86, "ad instance is null"));
                                }
                            }

                            @Override
                            public void onDestroy() {
                            }
                        });
                        onSuccess(adHandleModel, getListFromMJ(mjAdView));
                    }

                    @Override
                    public void onAdRenderFailed(int errorCode, String errorMsg) {
                        adHandleModel.setExtraInfo(AdError2.create(errorCode, errorMsg));
                        iAdStep.onMJAdError(adHandleModel);
                    }

                    @Override
                    public void onAdDismissed() {
                        // Once dismissed, this instance is destroyed and its key removed if it is
                        // still the cached one, so a later show of this configId needs a new load.
                        iAdStep.onMJAdDismiss(adHandleModel);
                        Object cacheAd = getCacheAd(configId);
                        if (ownAd[0] != null) {
                            ownAd[0].destroy();
                        }
                        // The key is removed only when the cached object is this same instance, so
                        // a newer ad cached under the same configId survives.
                        if (cacheAd != null && cacheAd == ownAd[0]) {
                            removeKey(configId, JadInterstitial.class);
                        }
                    }

                    @Override
                    public void onAdExposure() {
                        iAdStep.onMJAdShow(adHandleModel);
                    }

                    @Override
                    public void onAdClicked() {
                        iAdStep.onMJAdClicked(adHandleModel);
                    }
                });
        // The holder is filled and the ad cached before loadAd, so every callback already finds
        // both.
        ownAd[0] = interstitial;
        addCacheAd(configId, interstitial);
        interstitial.loadAd();
    }

    @Override
    public void showInterstitialAdCustom(AdController adHandleModel) {
        adHandleModel.setExtraInfo(AdError2.create(103));
        iAdStep.onMJAdError(adHandleModel);
    }

    @Override
    public void showFeedAdTemplate(AdController adHandleModel) {
        Context activity = adHandleModel.getActivity();
        final String placementID = adHandleModel.getAdId();
        final PingBackModel pingBackModel = adHandleModel.getPingBackModel();
        final MJAdListener listener = adHandleModel.getListener();
        ConfigModel.AdDataModel adData = adHandleModel.getAdData();
        MJAdConfig config = adHandleModel.getConfig();
        final MJAdView mjAdView = adHandleModel.getAdView();

        // Width defaults to the full screen width in dp, and height to 0.8 times the width; for
        // example, 360 dp gives 360 x 288. Nonzero configured sizes override either value.
        int screenWidth = ConvertUtils.px2dp(ScreenUtils.getScreenWidth());
        int width = screenWidth;
        int wCf = adData.width;
        int hCf = adData.height;
        if (wCf != 0) {
            width = wCf;
        }
        int height = (int) (hCf == 0 ? width * 0.8 : hCf);
        JadPlacementParams buildParams = new JadPlacementParams.Builder()
                                                .setPlacementId(placementID)
                                                .setSize(width, height) //代码位尺寸
                                                .setCloseHide(false) // 点击关闭按钮是否隐藏
                                                .build();
        JadFeed jadFeed = new JadFeed(activity, buildParams,
                new JadListener() {
                    @Override
                    public void onAdLoadSuccess() {
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        // Unlike splash and interstitial, feed failures drop the SDK code and
                        // message and always report 1002.
                        adHandleModel.setExtraInfo(AdError2.create(1002));
                        iAdStep.onMJAdError(adHandleModel);
                    }

                    @Override
                    public void onAdRenderSuccess(View view) {
                        mjAdView.addView(view);
                        mjAdView.setOnViewListener(new IOnViewListener() {
                            @Override
                            public void onShow(Activity activity, ViewGroup rootView) {
                                iAdStep.onMJAdReadyShow(adHandleModel);
                                showMjView(pingBackModel, mjAdView, rootView);
                            }

                            @Override
                            public void onDestroy() {
                            }
                        });
                        onSuccess(adHandleModel, getListFromMJ(mjAdView));
                    }

                    @Override
                    public void onAdRenderFailed(int errorCode, String errorMsg) {
                        adHandleModel.setExtraInfo(AdError2.create(1002));
                        iAdStep.onMJAdError(adHandleModel);
                    }

                    @Override
                    public void onAdDismissed() {
                        // A feed dismiss goes straight to the dismiss step, with no CloseEvent and
                        // no cache cleanup.
                        iAdStep.onMJAdDismiss(adHandleModel);
                    }

                    @Override
                    public void onAdExposure() {
                        iAdStep.onMJAdShow(adHandleModel);
                    }

                    @Override
                    public void onAdClicked() {
                        iAdStep.onMJAdClicked(adHandleModel);
                    }
                });
        jadFeed.loadAd();
    }

    @Override
    public void showFeedAdCustom(AdController adHandleModel) {
        adHandleModel.setExtraInfo(AdError2.create(103));
        iAdStep.onMJAdError(adHandleModel);
    }

    /**
     * Banner, draw, full-screen video and rewarded video, in both variants, all fail immediately
     * with code 103. No SDK call is made for them.
     */
    @Override
    public void showBannerAdTemplate(AdController adHandleModel) {
        adHandleModel.setExtraInfo(AdError2.create(103));
        iAdStep.onMJAdError(adHandleModel);
    }

    @Override
    public void showBannerAdCustom(AdController adHandleModel) {
        adHandleModel.setExtraInfo(AdError2.create(103));
        iAdStep.onMJAdError(adHandleModel);
    }

    @Override
    public void showDrawAdTemplate(AdController adHandleModel) {
        adHandleModel.setExtraInfo(AdError2.create(103));
        iAdStep.onMJAdError(adHandleModel);
    }

    @Override
    public void showDrawAdCustom(AdController adHandleModel) {
        adHandleModel.setExtraInfo(AdError2.create(103));
        iAdStep.onMJAdError(adHandleModel);
    }

    @Override
    public void showFullScreenVideoAdTemplate(AdController adHandleModel) {
        adHandleModel.setExtraInfo(AdError2.create(103));
        iAdStep.onMJAdError(adHandleModel);
    }

    @Override
    public void showFullScreenVideoAdCustom(AdController adHandleModel) {
        adHandleModel.setExtraInfo(AdError2.create(103));
        iAdStep.onMJAdError(adHandleModel);
    }

    @Override
    public void showVideoRewardAdTemplate(AdController adHandleModel) {
        adHandleModel.setExtraInfo(AdError2.create(103));
        iAdStep.onMJAdError(adHandleModel);
    }

    @Override
    public void showVideoRewardAdCustom(AdController adHandleModel) {
        adHandleModel.setExtraInfo(AdError2.create(103));
        iAdStep.onMJAdError(adHandleModel);
    }
}
