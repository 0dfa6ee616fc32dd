// Stand-in for the MJAd ad SDK (com.renrimex.mjadsdk): no ad service is reached and there is never an
// ad: isHavePlan() is false and every loadAd answers onAdLoadFail.
package com.renrimex.mjadsdk;

import android.app.Application;
import android.util.Log;

import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;

public class MJAd {
    private static final String TAG = "MJAd";

    public static void init(Application application, String appId, String channel) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channel);
    }

    public static boolean isHavePlan() {
        return false;
    }

    public static void loadAd(MJAdConfig config, MJAdListener listener) {
        listener.onAdLoadFail(new ErrorModel(-1, "no ad for posId " + config.getPosId()));
    }
}
