/*
 * Closes the signed-in user's account with one encrypted request and reports the outcome to a
 * LogOffInterface view. With no stored token, setAppLogOff opens LoginActivity and sends nothing.
 * Otherwise it sends the app id, a fixed app version "1.3.0", os 1 and the stored user id,
 * encrypted with the token and wrapped under "requestData".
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
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.LogOffInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 注销账号
 * 说明: 逻辑归集
 */
public class LogOffPresenter extends BasePresenter<LogOffInterface> {

    public LogOffPresenter(LogOffInterface baseView) {
        super(baseView);
    }

    /**
     * Success carries no data to the view, only the fact of success. A failure passes its error
     * message through.
     */
    public void setAppLogOff(Activity context) {
        String userToken = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(userToken)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            context.startActivity(intent);
            return;
        }
        // Falls back to 0 if no user id is stored.
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        //构建参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("appV", "1.3.0");
            jsonObject.put("os", 1);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt", jsonObject.toJSONString());
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), userToken);
        JSONObject params = new JSONObject();
        params.put("requestData", encrypt);

        RequestBody body = RequestBody.create(mediaType, params.toJSONString());

        // Registered through addDisposable with a BaseObserver, the path that the other
        // token-keyed requests in these presenters also use.
        addDisposable(apiServer.getAccountLogOff(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                LogOffPresenter.this.baseView.getLogOffSuccess();
            }

            // Empty, so a call to onSuccess2 does nothing for this request.
            @Override
            public void onSuccess2(BaseModel model, int id) {

            }

            @Override
            public void onError(String errMsg) {
                LogOffPresenter.this.baseView.getLogOffError(errMsg);
            }
        });
    }
}
