/*
 * Loads the details of a same-style video template and renews platform authorization for the
 * SameStyleTempInfoInterface view. Both methods open LoginActivity and stop when no user token is
 * saved. Otherwise they build a JSON payload, encrypt it and post it under requestData. The
 * template request is encrypted with AdPosId.GENERAL_KEY and runs through addDisposableGeneral
 * with a BaseObserverGeneral. The authorization request uses the token as key and goes through
 * addDisposable with a BaseObserver. Template successes and failures are also recorded with
 * SensorsUtils.
 */
package com.dorrito.revolve.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.base.mvp.BaseModel;
import com.dorrito.revolve.base.mvp.BaseObserver;
import com.dorrito.revolve.base.mvp.BaseObserverGeneral;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.bean.VdTempInfoDTO;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.SameStyleTempInfoInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SameStyleTempInfoPresenter extends BasePresenter<SameStyleTempInfoInterface> {

    /**
     * Hands the view to BasePresenter; the callbacks below reach it as baseView.
     */
    public SameStyleTempInfoPresenter(SameStyleTempInfoInterface baseView) {
        super(baseView);
    }

    /**
     * 同款模板
     */
    public void setTemplateInfo(Activity activity, int vdTempId) {
        // The token is checked as a login gate but is not the key here, because this payload is
        // encrypted with the general key below.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
            return;
        }
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            // appV, os and videoTempFunc are fixed values sent with every template request; only
            // vdTempId and userId vary.
            jsonObject.put("appV", "1.3.0");
            jsonObject.put("os", 1);
            jsonObject.put("vdTempId", vdTempId);
            jsonObject.put("videoTempFunc", 1);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt", jsonObject.toJSONString());
        // Encrypts with AdPosId.GENERAL_KEY instead of the token, matching the general observer
        // path used below.
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), AdPosId.GENERAL_KEY);
        JSONObject jsonObjectSend = new JSONObject();///用于传递参数
        jsonObjectSend.put("requestData", encrypt);
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObjectSend.toJSONString());
        // BaseObserverGeneral has only onSuccess and onError, so this request has no per-code
        // callback.
        addDisposableGeneral(apiServer.getTemplateInfo(requestBody), new BaseObserverGeneral(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Parses the string form of the data into a VdTempInfoDTO.
                VdTempInfoDTO vdTempInfoDTO = JSONObject.parseObject(baseModel.getData().toString(), VdTempInfoDTO.class);
                // The view is updated first; the tracking event that follows records a success
                // with an empty message.
                baseView.getTemplateInfo(vdTempInfoDTO);
                // 埋点
                SensorsUtils.trackDataRequest("剪同款详情", true, "", 0, 1, 0);
            }

            @Override
            public void onError(String errorMsg) {
                // The error message goes both to the view and to the tracking event, which is
                // marked as failed.
                baseView.getTemplateInfoError(errorMsg);
                // 埋点
                SensorsUtils.trackDataRequest("剪同款详情", false, errorMsg, 0, 1, 0);
            }
        });
    }

    /**
     * 授权过期
     */
    public void authExpire(Activity activity, String authCode, int sharePlatId) {
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
            return;
        }
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        // Uses the stored scope string, or the default comma-separated list when none is saved.
        String authorization = SPUtils.getInstance().getString("douyin_authorization",
                "user_info,data.external.user,data.external.item,item.comment,video.list,fans.list,fans.data,video.data,fans.list");
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("scope", authorization);
            // authCode is left out of the payload when it is null or empty.
            if (!TextUtils.isEmpty(authCode)){
                jsonObject.put("authCode", authCode);
            }
            jsonObject.put("sharePlatId", sharePlatId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        // This payload is keyed with the user token, unlike the template request above.
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), token);
        JSONObject jsonObjectSend = new JSONObject();///用于传递参数
        jsonObjectSend.put("requestData", encrypt);
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObjectSend.toJSONString());
        addDisposable(apiServer.authExpire(requestBody), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {

            }

            @Override
            public void onSuccess2(BaseModel baseModel,int code) {
                // Code 632 is the only code whose data becomes an AuthExpireBean; any other code
                // gives the view null along with the code.
                AuthExpireBean bean = code == 632 ?  JSONObject.parseObject(baseModel.getData().toString(), AuthExpireBean.class) : null;
                baseView.getAuthExpire(bean,code);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
