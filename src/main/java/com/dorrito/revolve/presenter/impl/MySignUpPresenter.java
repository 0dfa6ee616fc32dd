/*
 * Loads pages of the user's sign-ups as a GoodsListBean and passes them to a MySignUpInterface
 * view. When no token is stored, it opens LoginActivity and returns. Otherwise it sends the app
 * id, version "1.3.0", os, page number, page size 20 and user id, encrypted with the token and
 * wrapped under "requestData".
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
import com.dorrito.revolve.bean.GoodsListBean;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.MySignUpInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的-全部报名
 * 说明: 逻辑归集
 */
public class MySignUpPresenter extends BasePresenter<MySignUpInterface> {
    public MySignUpPresenter(MySignUpInterface baseView) {
        super(baseView);
    }
    /**
     * isLoadMore is not part of the request; the callback captures it and returns it with the
     * list.
     */
    public void setTaskList(Activity context, int current, boolean isLoadMore) {
        String userToken = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(userToken)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            context.startActivity(intent);
            return;
        }
        // A missing user id is sent as 0.
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        //构建参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("appV", "1.3.0");
            // os is sent here as the string "1", while the other requests send the number 1.
            jsonObject.put("os", String.valueOf(1));
            jsonObject.put("current", current);
            jsonObject.put("pageSize", 20);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("encrypt", jsonObject.toJSONString());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), userToken);
        JSONObject params = new JSONObject();
        params.put("requestData", encrypt);
        RequestBody body = RequestBody.create(mediaType, params.toJSONString());

        // Goes through addDisposable and BaseObserver, the path used by the token-keyed requests
        // in these presenters.
        addDisposable(apiServer.getVideoCarTaskMyList(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                GoodsListBean goodsListBean = JSONObject.parseObject(model.getData().toString(), GoodsListBean.class);
                MySignUpPresenter.this.baseView.getSignUpGoodList(goodsListBean,isLoadMore);
            }
            // Empty, so onSuccess2 has no effect for this request.
            @Override
            public void onSuccess2(BaseModel model, int id) {

            }
            @Override
            public void onError(String errMsg) {
                // Failures reach the view without a message.
                MySignUpPresenter.this.baseView.getSignUpGoodListError();
            }
        });

    }
}
