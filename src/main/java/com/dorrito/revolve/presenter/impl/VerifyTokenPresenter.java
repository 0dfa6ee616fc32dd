/*
 * Checks for a stored user token, then sends an authorization code, a scope list, the share
 * platform id and the stored user id to the token-info endpoint. The request JSON is encrypted
 * with the token and wrapped in a single requestData field before posting. Each outcome takes its
 * own route: a parsed bean or an error code reaches the view, while a plain error only shows a
 * toast.
 */
package com.dorrito.revolve.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.App;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.base.mvp.BaseModel;
import com.dorrito.revolve.base.mvp.BaseObserver;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.presenter.contract.VerifyTokenInterface;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 授权过期接口
 */

public class VerifyTokenPresenter extends BasePresenter<VerifyTokenInterface> {

    public VerifyTokenPresenter(VerifyTokenInterface baseView) {
        super(baseView);
    }

    public void setTokenInfo(Activity act, String authCode, int sharePlatId){
        String token = SPUtils.getInstance().getString("save_user_token", "");
        // With no token there is no encryption key, so the user is sent to the login screen with a
        // ref extra and no request is made.
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(act, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            act.startActivity(intent);
            return;
        }

        // Falls back to 0 when no user id has been saved.
        int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);

        // A stored scope string replaces this fixed default list.
        String scope = SPUtils.getInstance().getString("douyin_authorization",
                "user_info,data.external.user,data.external.item,item.comment,video.list,fans.list,fans.data,video.data,fans.list");

        //请求数据
        JSONObject json = new JSONObject();
        try {
            //验证授权
            json.put("appId", "YOUR_APP_ID");
            json.put("authCode", authCode);
            json.put("scope", scope);
            json.put("sharePlatId", sharePlatId);
            json.put("userId", mineInfoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");


        //加密请求参数
        String encryptStr = ApiEncryptUtils.encrypt(json.toString(), token);

        JSONObject json2 = new JSONObject();
        json2.put("requestData", encryptStr);

        RequestBody requestBody = RequestBody.create(JSON, json2.toJSONString());
        addDisposable(apiServer.getTokenInfo(requestBody), new BaseObserver(baseView){

            @Override
            public void onSuccess(BaseModel baseModel) {
                // data is turned back into JSON text and parsed as the bean, and sharePlatId goes
                // along so the view can tell which platform the result is for.
                AuthExpireBean bean = JSONObject.parseObject(baseModel.getData().toString(), AuthExpireBean.class);
                VerifyTokenPresenter.this.baseView.getTokenInfo(bean, sharePlatId);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int errcode) {
                // A response carrying an error code forwards that code and the server message
                // instead of a bean.
                VerifyTokenPresenter.this.baseView.getTokenCode(errcode, baseModel.getErrmsg());
            }

            @Override
            public void onError(String errorMsg) {
                // An empty message is dropped, so no blank toast appears.
                if (TextUtils.isEmpty(errorMsg)) {
                    return;
                }
                ToastLib.showLongBottomToast(App.getContext(),errorMsg);
            }
        });

    }



}
