/*
 * Requests one page of the user's video history and passes the parsed page to the view along with
 * a flag saying whether this is a load-more call. It reads the saved token and user id, encrypts
 * the request JSON with the token and posts it inside a requestData wrapper. Without a token it
 * opens the login screen instead.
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
import com.dorrito.revolve.bean.VideoHistoryBean;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.VideoHistoryInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VideoHistoryPresenter extends BasePresenter<VideoHistoryInterface> {

    public VideoHistoryPresenter(VideoHistoryInterface baseView) {
        super(baseView);
    }

    /**
     * current is sent as the page number as given; isLoadMore is never sent and only travels to
     * the view callback.
     */
    public void setOnlyVideoList(Activity act, int current, final boolean isLoadMore){
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(act, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            act.startActivity(intent);
            return;
        }

        int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);

        //请求数据
        JSONObject json = new JSONObject();
        try {
            json.put("appId", "YOUR_APP_ID");
            json.put("current", current);
            // Page size is fixed, so every call asks for up to 20 entries.
            json.put("pageSize", 20);
            json.put("userId", mineInfoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Logs the request JSON as it is before encryption, under the tag encrypt.
        LogUtil.e("encrypt",json.toJSONString());


        //加密请求参数
        String encryptStr = ApiEncryptUtils.encrypt(json.toString(), token);

        JSONObject json2 = new JSONObject();
        json2.put("requestData", encryptStr);

        RequestBody requestBody = RequestBody.create(JSON, json2.toJSONString());
        addDisposable(apiServer.getOnlyVideoList(requestBody), new BaseObserver(baseView){

            @Override
            public void onSuccess(BaseModel baseModel) {
                // data is turned back into JSON text and parsed into the bean; a null data would
                // throw NullPointerException here.
                VideoHistoryBean bean = JSONObject.parseObject(baseModel.getData().toString(), VideoHistoryBean.class);
                VideoHistoryPresenter.this.baseView.getOnlyVideoList(bean, isLoadMore);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int errcode) {
            }

            @Override
            public void onError(String errorMsg) {
                // Every error message is forwarded to the view as it is, including an empty one.
                VideoHistoryPresenter.this.baseView.getOnlyVideoListError(errorMsg);
            }


        });

    }



}
