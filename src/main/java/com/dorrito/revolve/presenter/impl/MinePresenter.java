/*
 * Loads the signed-in user's profile and a paged list of their uploaded task videos, returning
 * each to a MineInterface view. Both methods stop and open LoginActivity when no token is stored.
 * Otherwise they send a request encrypted with that token under "requestData", through
 * addDisposable and a BaseObserver. The video list also records each request's result with
 * SensorsUtils, including the total count from the response.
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
import com.dorrito.revolve.bean.UserInfoBean;
import com.dorrito.revolve.bean.UserTaskListBean;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.MineInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的
 * 说明: 逻辑归集
 */
public class MinePresenter extends BasePresenter<MineInterface> {

    public MinePresenter(MineInterface baseView) {
        super(baseView);
    }

    /**
     * Sends only the app id and the stored user id; the parsed UserInfoBean is the only thing
     * passed back.
     */
    public void setUserInfo(Activity context) {

        String userToken = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(userToken)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            context.startActivity(intent);
            return;
        }
        // Defaults to 0 when no id is stored.
        int mineId = SPUtils.getInstance().getInt("mine_info_id", 0);
        //构建参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("userId", mineId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt", jsonObject.toJSONString());
         String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), userToken);
         JSONObject params = new JSONObject();
         params.put("requestData", encrypt);
         RequestBody body = RequestBody.create(mediaType, params.toJSONString());

        addDisposable(apiServer.userInfo(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                UserInfoBean userInfoBean = JSONObject.parseObject(model.getData().toString(), UserInfoBean.class);
                MinePresenter.this.baseView.getUserInfo(userInfoBean);
            }
            // Empty; a call to onSuccess2 does nothing here.
            @Override
            public void onSuccess2(BaseModel model, int id) {

            }
            // Empty, so a failed profile load leaves the view without any callback.
            @Override
            public void onError(String errMsg) {

            }
        });

    }

    /**
     * Requests one page of videos for the given taskId, with page size 20 and videoUpload fixed at
     * 1. isLoadMore is not sent; it is captured and handed back with the result.
     */
    public void setUserTaskVideoList(Activity context, int current, long taskId, boolean isLoadMore) {
        String userToken = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(userToken)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            context.startActivity(intent);
            return;
        }
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        //构建参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("current", current);
            jsonObject.put("pageSize", 20);
            jsonObject.put("taskId", taskId);
            jsonObject.put("videoUpload", 1);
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

        addDisposable(apiServer.userTaskVideoList(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                // The data is reparsed into a UserTaskListBean, whose total is reused for
                // tracking.
                UserTaskListBean userTaskListBean = JSONObject.parseObject(model.getData().toString(), UserTaskListBean.class);
                // After the view is updated, the request is tracked. For current 2 and a total of
                // 45, the tracking call sends ("我的作品列表", true, "", 2, 20, 45). On failure the
                // total is sent as 0, together with errMsg.
                MinePresenter.this.baseView.getUserTaskVideoList(userTaskListBean,isLoadMore);

                //神策
                SensorsUtils.trackDataRequest("我的作品列表",true,"",current,20,userTaskListBean.getTotal());
            }

            @Override
            public void onSuccess2(BaseModel model, int id) {

            }

            @Override
            public void onError(String errMsg) {
                // The view's error hook takes no message; errMsg goes only to tracking.
                MinePresenter.this.baseView.getUserTaskVideoListError();
                //神策
                SensorsUtils.trackDataRequest("我的作品列表",false,errMsg,current,20,0);
            }
        });

    }
}
