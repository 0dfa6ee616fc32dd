/*
 * Serves every ad format from the platform's own HTTP endpoint rather than a third-party SDK, and
 * draws each ad itself in MJAdView. All fourteen show methods, template and custom alike, forward
 * to showCustom. showCustom signs and posts a one-ad request, parses the reply and binds the first
 * ad to the view. It reports load, error and success through the inherited iAdStep and onSuccess.
 * The ad reaches the screen only later, when the view's onShow callback calls showMjView.
 */
package com.renrimex.mjadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.listeners.IOnViewListener;
import com.renrimex.mjadsdk.ad.AdController;
import com.renrimex.mjadsdk.ad.AdError2;
import com.renrimex.mjadsdk.ad.ConfigModel;
import com.renrimex.mjadsdk.ad.FmAdModel;
import com.renrimex.mjadsdk.report.HttpClient;
import com.renrimex.mjadsdk.report.RequestCallback;
import com.renrimex.mjadsdk.server.ServerUrlProvider;
import com.renrimex.mjadsdk.util.AppPreference;
import com.renrimex.mjadsdk.util.DeviceInfo;
import com.renrimex.mjadsdk.util.RequestSigner;
import com.renrimex.mjadsdk.view.MJAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * FM平台Adapter实现类 <br/>
 * <p>
 * 用独立接口api取数据, 所有广告形式均由MJAdView自行绘制
 */
public class FMAdapter extends BaseAdapter implements IAdType {

    @Override
    protected int getPlatform() {
        return 5;
    }

    @Override
    public void init(Context context, String mediaId) {
        super.init(context, mediaId);
        iAdType = this;
    }

    @Override
    public void showSplashAdTemplate(AdController adController) {
        // Template and custom variants share this one path because the ad is always drawn from
        // fetched data, never from a platform template.
        showCustom(adController);
    }

    @Override
    public void showSplashAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showInterstitialAdTemplate(AdController adController) {
        showCustom(adController);

    }

    @Override
    public void showInterstitialAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showFeedAdTemplate(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showFeedAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showFullScreenVideoAdTemplate(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showFullScreenVideoAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showVideoRewardAdTemplate(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showVideoRewardAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showBannerAdTemplate(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showBannerAdCustom(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showDrawAdTemplate(AdController adController) {
        showCustom(adController);
    }

    @Override
    public void showDrawAdCustom(AdController adController) {
        showCustom(adController);
    }


    // 所有广告形式均通过接口取数据后自绘
    public void showCustom(final AdController adHandleModel) {
        // The same app id goes into the signed params, into the request header string and into the
        // URL query.
        String appId      = AppPreference.getInstance().getString("key_app_id");
        Context activity = adHandleModel.getActivity();
        String placementID = adHandleModel.getAdId();
        final PingBackModel pingBackModel = adHandleModel.getPingBackModel();
        final MJAdListener listener = adHandleModel.getListener();
        ConfigModel.AppModel adData = adHandleModel.getAdData();
        MJAdConfig config = adHandleModel.getConfig();
        String configId   = adHandleModel.getConfigId();
        final MJAdView mjAdView = adHandleModel.getAdView();

        // One timestamp is reused for the params, the encryption key input, the outer "time" field
        // and the header, so every part of the request carries the same value.
        long currentTime  = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        // Requests a single ad; even if more came back, only the first entry of the parsed list is
        // used below.
        params.put("size", "1");
        params.put("codeId", adData.id);
        params.put("time", currentTime + "");
        params.put("appId", appId);
        HashMap<String, String> data = new HashMap<>();
        // The params leave only in encrypted form, and the encryption is given the same
        // currentTime that is sent in clear in "time".
        data.put("params", RequestSigner.getInstance().encrypt(JSON.toJSONString(params), currentTime));
        data.put("time", currentTime + "");
        data.put("nt", DeviceInfo.getInstance().getNetworkType() + "");
        data.put("key_request_headers", getCommonHeaderString(currentTime + ""));

        String  host = ServerUrlProvider.getInstance().getUrl();
        HttpClient.getInstance().request(host + "?appId=" + appId, 1, data, new RequestCallback() {
            @Override
            public void onLoad(String jsonObj) {
                List<FmAdModel> appModelList = FmAdModel.parseList(jsonObj);
                // A null list and an empty list both count as failure with code 1002, and nothing
                // is bound to the view in that case.
                if (appModelList == null || appModelList.isEmpty()) {
                    adHandleModel.setExtraInfo(AdError2.create(1002));
                    iAdStep.onMJAdError(adHandleModel);
                } else {
                    // Load success is reported before the view is filled and before onSuccess, so
                    // the load step is seen first.
                    iAdStep.onMJAdLoadSuccess(adHandleModel);
                    List<MJAdView> adViews = new ArrayList<>();
                    // retryListener and iAdStep are handed to the view so that it can report its
                    // own later events.
                    mjAdView.handlerFMCustomView(appModelList.get(0), retryListener, iAdStep);
                    mjAdView.setOnViewListener(new IOnViewListener() {
                        @Override
                        public void onShow(Activity activity, ViewGroup rootView) {
                            // Display happens only when the view's onShow fires, after the caller
                            // asks to show it, not when the data arrives.
                            iAdStep.onMJAdReadyShow(adHandleModel);
                            showMjView(pingBackModel, mjAdView, rootView);
                        }

                        @Override
                        public void onDestroy() {

                        }
                    });
                    adViews.add(mjAdView);
                    // Without an app listener the ad is still loaded and bound, but onSuccess is
                    // never called.
                    if (listener != null) {
                        onSuccess(adHandleModel, adViews);
                    }
                }

            }

            @Override
            public void onFail(String error) {
                // Transport failures are reported with code -1 and the raw error text.
                adHandleModel.setExtraInfo(AdError2.create(-1, error));
                iAdStep.onMJAdError(adHandleModel);
            }
        });


    }

    /**
     * Builds "appid,<id>;db,<1|2>;log,<signature>", where db is 1 in debug builds and 2 otherwise.
     * The signed part is a suffix of the timestamp that starts at the index given by its last
     * digit. For example, "1234567890127" ends in 7, so "890127" is signed. Because the digit is
     * at most 9, a millisecond timestamp is always long enough for the substring.
     */
    private String getCommonHeaderString(String curTime) {
        String dbHeader = ";db," + (DeviceInfo.getInstance().isDebug() ? "1" : "2");
        // 以时间戳最后一位数字作为截取起点
        String randomStr = curTime.substring(Integer.parseInt(curTime.charAt(curTime.length()-1)+""));
        String logHeader = ";log," + RequestSigner.getInstance().sign(randomStr);
        return "appid," + AppPreference.getInstance().getString("key_app_id") + dbHeader +  logHeader;
    }
}
