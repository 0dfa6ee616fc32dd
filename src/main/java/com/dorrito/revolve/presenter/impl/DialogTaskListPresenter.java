/*
 * Loads the home task list shown in a dialog, one page of 20 at a time. setTaskList checks that a
 * user token is saved, then builds a request with the page number, the recommend flag and the
 * saved user id. It encrypts the request with a general key and sends it through the general
 * observer path. The parsed TaskListBean goes to the view together with isLoadMore and recommend,
 * and only requests whose recommend equals 2 are reported to SensorsUtils.
 */
package com.dorrito.revolve.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.base.mvp.BaseModel;
import com.dorrito.revolve.base.mvp.BaseObserverGeneral;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.TaskListBean;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.DialogTaskListInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description: 任务
 */
public class DialogTaskListPresenter extends BasePresenter<DialogTaskListInterface> {
    public DialogTaskListPresenter(DialogTaskListInterface baseView) {
        super(baseView);
    }

    /**
     * 主页任务列表
     */
    public void setTaskList(Activity activity, int current, int recommend, boolean isLoadMore) {
        // The token is only checked for presence here; it is not used to encrypt this request.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref","凭证过期");
            activity.startActivity(intent);
            return;
        }

        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        JSONObject object = new JSONObject();
        try {
            object.put("appId", "YOUR_APP_ID");
            object.put("current", current);
            // The page size is fixed at 20, and the same 20 is repeated in both tracking calls, so
            // changing one means changing all three.
            object.put("pageSize", 20);
            object.put("enableUsedLocalVideo", 1);
            object.put("recommend",recommend);//推荐/官方
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("encrypt",object.toJSONString());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // the request is encrypted with the shared general key, not the user token
        String encryptBody = ApiEncryptUtils.encrypt(object.toString(), AdPosId.GENERAL_KEY);
        JSONObject obj = new JSONObject();
        obj.put("requestData", encryptBody);

        RequestBody body = RequestBody.create(JSON,obj.toJSONString());
        // The general key is paired with addDisposableGeneral and BaseObserverGeneral, not with
        // the addDisposable and BaseObserver pair that the token-encrypted requests use.
        addDisposableGeneral(apiServer.taskList(body), new BaseObserverGeneral(baseView) {
            @Override
            public void onError(String msg) {
                baseView.getTaskListError();
                // For example, recommend 1 only triggers getTaskListError, while recommend 2 also
                // records a failed request.
                if (recommend == 2) {
                    SensorsUtils.trackDataRequest("首页任务列表",false,msg,current,20,0);
                }
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                // The data is one TaskListBean object, not an array, and its getTotal feeds the
                // success tracking below.
                TaskListBean beans = JSONObject.parseObject(baseModel.getData().toString(),TaskListBean.class);
                baseView.getTaskList(beans,isLoadMore,recommend);
                if (recommend == 2) {
                    SensorsUtils.trackDataRequest("首页任务列表",true,"",current,20,beans.getTotal());
                }

            }
        });
    }

}
