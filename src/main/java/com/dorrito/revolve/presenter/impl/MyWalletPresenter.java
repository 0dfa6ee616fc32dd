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
import com.dorrito.revolve.bean.GoodListBean;
import com.dorrito.revolve.bean.LatestInfoBean;
import com.dorrito.revolve.bean.UserInfoBean;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.MyWalletInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the wallet screen. Every request follows the same order: read the stored token,
 * open the login screen if it is empty, build the plain JSON, encrypt it with the token, and post
 * it wrapped as {"requestData": ...}.
 */
public class MyWalletPresenter extends BasePresenter<MyWalletInterface> {

    public MyWalletPresenter(MyWalletInterface baseView) {
        super(baseView);
    }

    /**
     * Loads the goods list for the stored user. Failures are ignored, so the view gets no callback
     * when the call fails.
     */
    public void setGoodList(Activity mActivity) {

        String token = SPUtils.getInstance().getString("save_user_token", "");

        // With no token, nothing is sent. The login screen opens and the method returns before any
        // request is built.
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
            jsonObject.put("userId", mine_info_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //将需要的数据传递进去
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

        //加密处理
        String dataEncode = ApiEncryptUtils.encrypt(jsonObject.toString(), token);

        JSONObject jsonETRequest = new JSONObject();
        // The server gets only this wrapper object, never the plain JSON built above.
        jsonETRequest.put("requestData", dataEncode);

        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, jsonETRequest.toJSONString());
        addDisposable(apiServer.goodList(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // The data field is expected to be a JSON array. It is turned back into text and
                // parsed into GoodListBean items.
                List<GoodListBean> goodListBeanList = JSONObject.parseArray(baseModel.getData().toString(),GoodListBean.class);
                baseView.getGoodList(goodListBeanList);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int code) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Submits a withdrawal of the goods goodId. money is not part of the request and is used only
     * in the tracking event when the call fails.
     */
    public void setWithdrawApply(Activity mActivity, int goodId, int payType, int money) {

        String token = SPUtils.getInstance().getString("save_user_token", "");

        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            mActivity.startActivity(intent);
            return;
        }

        //服务器中的id
        int mine_info_id = SPUtils.getInstance().getInt("mine_info_id", 0);

        //请求的数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("goodId", goodId);
            jsonObject.put("payType", payType);
            jsonObject.put("userId", mine_info_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //将需要的数据传递进去
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

        //加密处理
        String dataEncode = ApiEncryptUtils.encrypt(jsonObject.toString(), token);

        JSONObject jsonETRequest = new JSONObject();
        jsonETRequest.put("requestData", dataEncode);

        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, jsonETRequest.toJSONString());
        addDisposable(apiServer.withdrawApply(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Both the data text and the server message go to the view.
                baseView.onGetApply(baseModel.getData().toString(), baseModel.getErrmsg());
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int code) {

            }

            @Override
            public void onError(String msg) {
                // Records the failed attempt with the amount and the error text, then tells the
                // view.
                SensorsUtils.track("wallet_withdraw","status", true,"tap",String.valueOf(money),"result",msg);
                baseView.onApplyError(msg);
            }
        });

    }

    /**
     * Fetches the state of one withdrawal by withdrawId. It is sent together with goodId and
     * payType.
     */
    public void setLatestInfo(Activity mActivity, int goodId, int payType,String withdrawId) {
        String token = SPUtils.getInstance().getString("save_user_token", "");

        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            mActivity.startActivity(intent);
            return;
        }

        //服务器中的id
        int mine_info_id = SPUtils.getInstance().getInt("mine_info_id", 0);

        //请求的数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("goodId", goodId);
            jsonObject.put("payType", payType);
            jsonObject.put("userId", mine_info_id);
            jsonObject.put("withdrawId", withdrawId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //将需要的数据传递进去
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

        //加密处理
        String dataEncode = ApiEncryptUtils.encrypt(jsonObject.toString(), token);

        JSONObject jsonETRequest = new JSONObject();
        jsonETRequest.put("requestData", dataEncode);

        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, jsonETRequest.toJSONString());
        addDisposable(apiServer.latestInfo(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                LatestInfoBean latestInfoBean = JSONObject.parseObject(baseModel.getData().toString(), LatestInfoBean.class);
                baseView.onGetApplyInfo(latestInfoBean);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int code) {

            }

            @Override
            public void onError(String msg) {
                baseView.onApplyInfoError(msg);
            }
        });
    }

    /**
     * Loads the stored user's profile. Failures are ignored, so the view gets no callback then.
     */
    public void setUserInfo(Activity mActivity) {
        String token = SPUtils.getInstance().getString("save_user_token", "");

        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            mActivity.startActivity(intent);
            return;
        }

        //服务器中的id
        int mine_info_id = SPUtils.getInstance().getInt("mine_info_id", 0);

        //请求的数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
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
        addDisposable(apiServer.userInfo(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {

                // The data field is expected to be a single JSON object here.
                UserInfoBean userInfoBean = JSONObject.parseObject(baseModel.getData().toString(), UserInfoBean.class);

                baseView.getUserInfo(userInfoBean);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int code) {

            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
