/*
 * Loads two paged task lists and hands the parsed results back through HotTopicTypeInterface. Each
 * method first requires a stored user token; when it is empty, it opens LoginActivity and stops.
 * Otherwise it builds a JSON request, encrypts it, wraps the ciphertext under "requestData" and
 * posts it through apiServer. The general task list is encrypted with the shared
 * AdPosId.GENERAL_KEY and sent on the General observer path. The user's own list is encrypted with
 * the token itself, and its outcome is also reported to SensorsUtils.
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
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.bean.TaskListBean;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.HotTopicTypeInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 全部-任务
 * 说明: 逻辑归集
 */
public class HotTopicTypePresenter extends BasePresenter<HotTopicTypeInterface> {

    public HotTopicTypePresenter(HotTopicTypeInterface baseView) {
        super(baseView);
    }
    /**
     * Requests one page of tasks for a channel, with current and taskChannelId sent as given and
     * the page size fixed at 20. isLoadMore is not sent: the callback captures it and returns it
     * with the result.
     */
    public void setTaskList(Activity context,int current,int taskChannelId,boolean isLoadMore) {

        // Here the token only gates the call; the body below is encrypted with the shared key, not
        // with this token.
        String userToken = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(userToken)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            context.startActivity(intent);
            return;
        }
        // A missing user id falls back to 0, which is sent as is.
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        //构建参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("current", current);
            jsonObject.put("pageSize", 20);
            jsonObject.put("taskChannelId", taskChannelId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("encrypt", jsonObject.toJSONString());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), AdPosId.GENERAL_KEY);
        JSONObject params = new JSONObject();
        params.put("requestData", encrypt);

        // The server receives only a one-field JSON object holding the ciphertext.
        RequestBody body = RequestBody.create(mediaType, params.toJSONString());

        addDisposableGeneral(apiServer.taskList(body), new BaseObserverGeneral(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                // The data field is turned back into a string and reparsed by fastjson into a
                // TaskListBean.
                TaskListBean taskListBean = JSONObject.parseObject(model.getData().toString(), TaskListBean.class);
                HotTopicTypePresenter.this.baseView.getTaskList(taskListBean,isLoadMore);
            }
            @Override
            public void onError(String errMsg) {
                HotTopicTypePresenter.this.baseView.getTaskListError();
            }
        });

    }

    /**
     * Requests one page of the user's tasks filtered by taskStatus. Both taskStatus and isLoadMore
     * are returned to the view with the list, so it can match the result to the filter that asked
     * for it.
     */
    public void setUserTaskList(Activity context,int current, int taskStatus,boolean isLoadMore) {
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
            jsonObject.put("taskStatus", taskStatus);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("encrypt", jsonObject.toJSONString());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

        // This body is encrypted with the user token rather than the shared key used by
        // setTaskList.
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), userToken);
        JSONObject params = new JSONObject();
        params.put("requestData", encrypt);

        RequestBody body = RequestBody.create(mediaType, params.toJSONString());

        addDisposable(apiServer.userTaskList(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                // The data here is a JSON array, parsed straight into a list of DataDTO.
                List<DataDTO> dataDTOList = JSONObject.parseArray(model.getData().toString(), DataDTO.class);
                // After the view is updated, the request is tracked with page current, size 20 and
                // a total of 0. The failure path sends the same values plus errMsg.
                HotTopicTypePresenter.this.baseView.getUserTaskList(dataDTOList,isLoadMore,taskStatus);

                //神策
                SensorsUtils.trackDataRequest("我的任务列表",true,"",current,20,0);
            }

            // Left empty, so a call to onSuccess2 for this request has no effect.
            @Override
            public void onSuccess2(BaseModel model, int id) {

            }

            @Override
            public void onError(String errMsg) {
                // The view's error hook gets no message; errMsg goes only to tracking.
                HotTopicTypePresenter.this.baseView.getUserTaskListError();
                //神策
                SensorsUtils.trackDataRequest("我的任务列表",false,errMsg,current,20,0);
            }
        });
    }


}
