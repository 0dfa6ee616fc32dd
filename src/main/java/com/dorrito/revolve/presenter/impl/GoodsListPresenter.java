/*
 * Loads one page of task list items for a given category and hands it to the view. The saved token
 * gates the call; without one the user is sent to LoginActivity. With a token, the page request is
 * encrypted with the token and wrapped as "requestData". The result goes to the view along with
 * the caller's isLoadMore flag, and both outcomes are tracked with the page number and size.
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
import com.dorrito.revolve.presenter.contract.GoodsListInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GoodsListPresenter extends BasePresenter<GoodsListInterface> {
    public GoodsListPresenter(GoodsListInterface view) {
        super(view);
    }

    /**
     * 获取橱窗产品列表
     */
    public void setGoodsList(final Activity activity, int currentPage, String category, final boolean isLoadMore) {
        // An empty token opens LoginActivity with a "ref" extra and returns, so no list callback
        // reaches the view.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
            return;
        }
        int mine_info_id = SPUtils.getInstance().getInt("mine_info_id", 0);
        //创建json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("appV", "1.3.0");
            jsonObject.put("os", String.valueOf(1));
            jsonObject.put("current", currentPage);
            // The page size is fixed at 20 and is repeated as the literal 20 in both tracking
            // calls, so change all three together.
            jsonObject.put("pageSize", 20);
            jsonObject.put("category", category);
            jsonObject.put("userId", mine_info_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("encrypt", jsonObject.toJSONString());
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), token);

        JSONObject json = new JSONObject();
        json.put("requestData", encrypt);
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json.toJSONString());
        addDisposable(apiServer.getVideoCarTaskList(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                String decrypt = baseModel.getData().toString();
                GoodsListBean goodsListBean = JSONObject.parseObject(decrypt, GoodsListBean.class);
                // isLoadMore is never sent to the server; it is only handed back to the view
                // unchanged with the parsed GoodsListBean.
                baseView.getGoodList(goodsListBean, isLoadMore);

                SensorsUtils.trackDataRequest("橱窗列表", true, "", currentPage, 20, 0);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int stateCode) {

            }

            @Override
            public void onError(String message) {
                // The view's error callback gets no message; the message is used only in the
                // failure tracking event.
                baseView.getGoodListError();

                SensorsUtils.trackDataRequest("橱窗列表", false, message, currentPage, 20, 0);
            }
        });
    }
}
