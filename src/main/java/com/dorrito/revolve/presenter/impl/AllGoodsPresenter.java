/*
 * Fetches a list of category strings for the bound view. setCategoryEnumList first reads the saved
 * user token and sends the user to the login screen when none is stored. Otherwise it builds a
 * JSON payload with the app fields and the saved user id, encrypts it with the token as the key,
 * wraps the result under requestData and posts it through getVideoCarTaskCategoryEnum. On success
 * the response data is parsed as a string list and handed to the view's getCategoryEnumList.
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
import com.dorrito.revolve.presenter.contract.AllGoodsInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description: 分类
 */
public class AllGoodsPresenter extends BasePresenter<AllGoodsInterface> {
    public AllGoodsPresenter(AllGoodsInterface baseView) {
        super(baseView);
    }

    public void setCategoryEnumList(Activity activity) {
        // An empty or missing token stops the call here: LoginActivity is opened with a ref extra,
        // and no request is sent.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
            return;
        }

        // Falls back to 0 when no user id has been saved, so the request still goes out with
        // userId 0.
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        JSONObject object = new JSONObject();
        try {
            object.put("appId", "YOUR_APP_ID");
            object.put("appV", "1.3.0");
            object.put("os", String.valueOf(1));
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt", object.toJSONString());
        // Only this encrypted string travels in the body, so the server receives {"requestData":
        // ...} rather than the plain fields logged just above.
        String encryptBody = ApiEncryptUtils.encrypt(object.toString(), token);
        JSONObject obj = new JSONObject();
        obj.put("requestData", encryptBody);

        RequestBody body = RequestBody.create(JSON, obj.toJSONString());
        addDisposable(apiServer.getVideoCarTaskCategoryEnum(body), new BaseObserver(baseView) {

            @Override
            public void onSuccess(BaseModel baseModel) {
                // The data is turned back into text and reparsed, so a data value such as
                // ["a","b"] reaches the view as a two-element list.
                List<String> beanList = JSONObject.parseArray(baseModel.getData().toString(), String.class);
                baseView.getCategoryEnumList(beanList);
            }

            @Override
            public void onSuccess2(BaseModel model, int code) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
