// Stand-in for the MJAd SDK's MJAdListener: the outcome of loadAd.
package com.renrimex.mjadsdk.adline.interfaces;

import android.util.Log;

import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.view.MJAdView;

import java.util.List;

public abstract class MJAdListener {

    public abstract void onAdLoadSuccess(List<MJAdView> ads);

    public void onAdLoadFail(ErrorModel errorModel) {
        Log.i("MJAd", "ad load failed: " + errorModel.getCode() + " " + errorModel.getMessage());
    }

    public void onAdVideoCached() {
    }
}
