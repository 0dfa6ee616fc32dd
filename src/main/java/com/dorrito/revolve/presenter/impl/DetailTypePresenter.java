/*
 * Loads paged timelines of income records and withdrawal records for the bound view. Both public
 * methods take the same path: check the saved token, build a page request with the saved user id,
 * encrypt it with the token, send it, then parse the data as RecordListBean items. The items go to
 * the view together with isLoadMore, so the view can append or replace. Each outcome, success or
 * error, is also reported to SensorsUtils with the list name and the requested page values.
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
import com.dorrito.revolve.bean.RecordListBean;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.DetailTypeInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description:明细
 */
public class DetailTypePresenter extends BasePresenter<DetailTypeInterface> {
    public DetailTypePresenter(DetailTypeInterface baseView) {
        super(baseView);
    }

    /**
     * 收益记录时间线轴
     * @param current 页数
     * @param pageSize 记录数
     * @param isLoadMore true--上拉加载更多
     */
    public void setRecordList(Activity activity, int current,int pageSize, boolean isLoadMore) {
        // Without a token the user is sent to LoginActivity, and the method returns before any
        // request, so neither view callback fires.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref","凭证过期");
            activity.startActivity(intent);
            return;
        }

        // userId is 0 when nothing has been saved.
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        JSONObject object = new JSONObject();
        try {
            object.put("appId", "YOUR_APP_ID");
            object.put("current", current);
            object.put("pageSize", pageSize);
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt",object.toJSONString());
        // The token doubles as the encryption key, which is why the empty check above must run
        // first.
        String encryptBody = ApiEncryptUtils.encrypt(object.toString(), token);
        JSONObject obj = new JSONObject();
        obj.put("requestData", encryptBody);

        RequestBody body = RequestBody.create(JSON,obj.toJSONString());
        // The callbacks capture current, pageSize and isLoadMore, so each response is reported
        // with the values of the call that sent it.
        addDisposable(apiServer.recordList(body), new BaseObserver(baseView) {
            @Override
            public void onError(String msg) {
                baseView.getRecordListError();
                // The tracking call mirrors the request values; for example, current 2 and
                // pageSize 10 failing sends ("收益记录列表", false, msg, 2, 10, 0).
                SensorsUtils.trackDataRequest("收益记录列表",false,msg,current,pageSize,0);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                List<RecordListBean> beans = JSONObject.parseArray(baseModel.getData().toString(),RecordListBean.class);
                // isLoadMore is passed through unchanged: with true the view gets the page as a
                // pull-up load-more result, and with false as a fresh load.
                baseView.getRecordList(beans,isLoadMore);
                // Success is tracked with an empty message and the same page values, so success
                // and error entries share one shape.
                SensorsUtils.trackDataRequest("收益记录列表",true,"",current,pageSize,0);
            }

            @Override
            public void onSuccess2(BaseModel model, int code) {

            }
        });
    }

    /**
     * 提现记录时间线轴
     */
    public void setWithdrawList(Activity activity, int current, int pageSize, boolean isLoadMore) {
        // Builds the same request as setRecordList but sends it to withdrawList. Errors go to
        // getWithdrawListError, and results go to getWithdrawList.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        // Same guard as in setRecordList: no token means a login redirect and no request.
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
            object.put("pageSize", pageSize);
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt",object.toJSONString());
        String encryptBody = ApiEncryptUtils.encrypt(object.toString(), token);
        JSONObject obj = new JSONObject();
        obj.put("requestData", encryptBody);

        RequestBody body = RequestBody.create(JSON,obj.toJSONString());
        // The response here is still parsed as RecordListBean, the same bean type the income list
        // uses.
        addDisposable(apiServer.withdrawList(body), new BaseObserver(baseView) {
            @Override
            public void onError(String msg) {
                baseView.getWithdrawListError();
                SensorsUtils.trackDataRequest("提现记录列表",false,msg,current,pageSize,0);
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                List<RecordListBean> beans = JSONObject.parseArray(baseModel.getData().toString(),RecordListBean.class);
                baseView.getWithdrawList(beans,isLoadMore);
                SensorsUtils.trackDataRequest("提现记录列表",true,"",current,pageSize,0);
            }

            @Override
            public void onSuccess2(BaseModel model, int code) {

            }
        });
    }

}
