/*
 * Fetches app update information for the settings screen. setAppUpdateInfo needs a saved user
 * token and opens LoginActivity otherwise. It sends the app id, a fixed appV, os and the user id,
 * encrypted with AdPosId.GENERAL_KEY, through addDisposableGeneral. A successful reply is parsed
 * into an UpdateBean for getUpdateBean, and a failure message goes to getUpdateError.
 */
package com.dorrito.revolve.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.base.mvp.BaseModel;
import com.dorrito.revolve.base.mvp.BaseObserverGeneral;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.UpdateBean;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.SettingsInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SettingsPresenter extends BasePresenter<SettingsInterface> {

    /**
     * Hands the view to BasePresenter for use as baseView.
     */
    public SettingsPresenter(SettingsInterface baseView) {
        super(baseView);
    }

    /**
     * 升级信息
     */
    public void setAppUpdateInfo(Activity activity) {
        // An empty token opens LoginActivity and skips the update check, so neither view callback
        // fires.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
            return;
        }
        // userId is 0 when none has been saved.
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("appV", "1.3.0");
            jsonObject.put("os", 1);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt", jsonObject.toJSONString());
        // Encrypted with the general key rather than the token, so the token serves only as a
        // login gate here.
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), AdPosId.GENERAL_KEY);
        JSONObject jsonObjectSend = new JSONObject();///用于传递参数
        jsonObjectSend.put("requestData", encrypt);
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObjectSend.toJSONString());
        addDisposableGeneral(apiServer.getAppUpdateInfo(requestBody), new BaseObserverGeneral(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Parses the string form of the data into an UpdateBean.
                UpdateBean updateBean = JSONObject.parseObject(baseModel.getData().toString(), UpdateBean.class);
                baseView.getUpdateBean(updateBean);
            }

            @Override
            public void onError(String errorMsg) {
                baseView.getUpdateError(errorMsg);
            }
        });
    }
}
