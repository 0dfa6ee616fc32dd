/*
 * Requests the app's control configuration without a login check or an Activity. setControlConfig
 * marks the user as new or returning from a stored timestamp. It encrypts the payload with
 * AdPosId.GENERAL_KEY and also passes that key to the controlConfig call. The parsed
 * ControlConfigBean is passed to the SplashInterface view.
 */
package com.dorrito.revolve.presenter.impl;

import android.text.format.DateUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.base.mvp.BaseModel;
import com.dorrito.revolve.base.mvp.BaseObserverGeneral;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.ControlConfigBean;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.SplashInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SplashPresenter extends BasePresenter<SplashInterface> {

    /**
     * Hands the view to BasePresenter for use as baseView.
     */
    public SplashPresenter(SplashInterface baseView) {
        super(baseView);
    }

    /**
     * 用于获取配置信息
     */
    public void setControlConfig() {

        // DateUtils.isToday checks the stored millisecond timestamp against the current local
        // date; with nothing saved, the default 0L is the epoch, which is never today.
        boolean today = DateUtils.isToday(SPUtils.getInstance().getLong("new_user_time", 0L));
        // newUser is 1 when the stored time falls on today and 2 otherwise; a timestamp saved this
        // morning gives 1, while one from yesterday or none at all gives 2.
        int newUser = (today)?1:2;
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("appV", "1.3.0");
            jsonObject.put("channel", "android");
            jsonObject.put("newUser", newUser);
            // status is sent as 0 on every call.
            jsonObject.put("status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("encrypt", jsonObject.toJSONString());
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), AdPosId.GENERAL_KEY);
        JSONObject jsonObjectSend = new JSONObject();///用于传递参数
        jsonObjectSend.put("requestData", encrypt);
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObjectSend.toJSONString());
        // AdPosId.GENERAL_KEY is passed to controlConfig as a second argument, in addition to
        // being the encryption key.
        addDisposableGeneral(apiServer.controlConfig(requestBody,AdPosId.GENERAL_KEY), new BaseObserverGeneral(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Parses the string form of the data into a ControlConfigBean for
                // getControlConfig.
                ControlConfigBean controlConfigBean = JSONObject.parseObject(baseModel.getData().toString(), ControlConfigBean.class);
                baseView.getControlConfig(controlConfigBean);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
