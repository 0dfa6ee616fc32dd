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
import com.dorrito.revolve.bean.TaskInfoBean;
import com.dorrito.revolve.bean.UserTaskListBean;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.ParticpationInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for task participation. Its requests use the same token check, token-keyed encryption
 * and requestData wrapper as the wallet presenters.
 */
public class ParticipationPresenter extends BasePresenter<ParticpationInterface> {

    public ParticipationPresenter(ParticpationInterface baseView) {
        super(baseView);
    }

    /**
     * Loads one task's details. Unlike most wallet calls, a failure is reported to the view
     * through getTaskInfoError, without the message.
     */
    public void setTaskInfo(Activity mActivity,long taskId) {

        String token = SPUtils.getInstance().getString("save_user_token", "");

        // With no token, nothing is sent. The login screen opens and the method returns.
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            mActivity.startActivity(intent);
            return;
        }

        //服务器中的id
        int mine_info_id = SPUtils.getInstance().getInt("mine_info_id",0);

        //请求的数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("taskId", taskId);
            jsonObject.put("userId", mine_info_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //将需要的数据传递进去
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

        //加密处理
        LogUtil.e("encrypt", jsonObject.toJSONString());
        String dataEncode = ApiEncryptUtils.encrypt(jsonObject.toString(), token);

        JSONObject jsonETRequest = new JSONObject();
        jsonETRequest.put("requestData", dataEncode);

        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, jsonETRequest.toJSONString());
        addDisposable(apiServer.userTaskInfo(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {

                TaskInfoBean taskInfoBean = JSONObject.parseObject(baseModel.getData().toString(), TaskInfoBean.class);

                baseView.getTaskInfo(taskInfoBean);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int code) {

            }

            @Override
            public void onError(String msg) {
                baseView.getTaskInfoError();
            }
        });
    }

    /**
     * Loads one page of the user's videos for a task. current is sent as given, so the caller
     * decides the page numbering.
     */
    public void setUserTaskVideoList(Activity mActivity, int current, long taskId, boolean isLoadMore){
        String token = SPUtils.getInstance().getString("save_user_token", "");

        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            mActivity.startActivity(intent);
            return;
        }

        //服务器中的id
        int mine_info_id = SPUtils.getInstance().getInt("mine_info_id",0);

        //请求的数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("current", current);
            // The page size is fixed at 20, and callers cannot change it.
            jsonObject.put("pageSize", 20);
            jsonObject.put("taskId", taskId);
            jsonObject.put("videoUpload", -1);
            jsonObject.put("userId", mine_info_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //将需要的数据传递进去
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

        //加密处理
        LogUtil.e("encrypt", jsonObject.toJSONString());
        String dataEncode = ApiEncryptUtils.encrypt(jsonObject.toString(), token);

        JSONObject jsonETRequest = new JSONObject();
        jsonETRequest.put("requestData", dataEncode);

        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, jsonETRequest.toJSONString());
        addDisposable(apiServer.userTaskVideoList(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {

                // isLoadMore is never sent to the server. It is only captured here and handed back
                // with the parsed page.
                UserTaskListBean userTaskListBean = JSONObject.parseObject(baseModel.getData().toString(), UserTaskListBean.class);

                baseView.getUserTaskVideoList(userTaskListBean,isLoadMore);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int code) {

            }

            @Override
            public void onError(String msg) {
                baseView.getUserTaskVideoListError();
            }
        });
    }
}
