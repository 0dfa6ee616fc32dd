/*
 * Loads a task's details and renews platform authorization for the TaskInfoInterface view. Both
 * methods open LoginActivity and stop when no user token is saved. Otherwise they encrypt a JSON
 * payload with that token, post it under requestData and subscribe a BaseObserver through
 * addDisposable. Task successes and failures are also sent to SensorsUtils as a tracking event.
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
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.bean.TaskInfoBean;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.TaskInfoInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TaskInfoPresenter extends BasePresenter<TaskInfoInterface> {

    /**
     * Hands the view to BasePresenter for use as baseView.
     */
    public TaskInfoPresenter(TaskInfoInterface baseView) {
        super(baseView);
    }

    /**
     * 任务详情
     */
    public void setTaskInfo(Activity activity, long taskID) {
        // The token gates the request and is also its encryption key.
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
            // Only appId, taskId and userId are sent; userId is 0 if none has been saved.
            jsonObject.put("taskId", taskID);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt", jsonObject.toJSONString());
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), token);
        JSONObject jsonObjectSend = new JSONObject();///用于传递参数
        jsonObjectSend.put("requestData", encrypt);
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObjectSend.toJSONString());
        addDisposable(apiServer.taskInfo(requestBody), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Parses the string form of the data into a TaskInfoBean for getTaskInfo.
                TaskInfoBean taskInfoBean = JSONObject.parseObject(baseModel.getData().toString(), TaskInfoBean.class);
                baseView.getTaskInfo(taskInfoBean);
                // 埋点
                SensorsUtils.trackDataRequest("任务详情", true, "", 1, 1, 0);
            }

            @Override
            public void onSuccess2(BaseModel baseModel,int code) {

            }

            @Override
            public void onError(String errorMsg) {
                // getTaskInfoError takes no arguments, so the error message reaches only the
                // tracking event that follows.
                baseView.getTaskInfoError();
                // 埋点
                SensorsUtils.trackDataRequest("任务详情", false, errorMsg, 1, 1, 0);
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
        final JSONObject jsonObject = new JSONObject();
        // Uses the stored scope, or the default list when nothing is saved; it is read after the
        // JSON object is created, which does not change the payload.
        String authorization = SPUtils.getInstance().getString("douyin_authorization",
                "user_info,data.external.user,data.external.item,item.comment,video.list,fans.list,fans.data,video.data,fans.list");
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("scope", authorization);
            // A null or empty authCode is left out of the payload.
            if (!TextUtils.isEmpty(authCode)){
                jsonObject.put("authCode", authCode);
            }
            jsonObject.put("sharePlatId", sharePlatId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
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
                // Only code 632 gives a parsed AuthExpireBean; every other code reaches
                // getAuthExpire with null.
                AuthExpireBean bean = code == 632 ?  JSONObject.parseObject(baseModel.getData().toString(), AuthExpireBean.class) : null;
                baseView.getAuthExpire(bean,code);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
