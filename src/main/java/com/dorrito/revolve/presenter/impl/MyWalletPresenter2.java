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
import com.dorrito.revolve.bean.LatestInfoBean;
import com.dorrito.revolve.bean.UserInfoBean;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.MyWalletInterface2;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Second wallet presenter with its own view contract. It uses the same token check, token-keyed
 * encryption and requestData wrapper as the first.
 */
public class MyWalletPresenter2 extends BasePresenter<MyWalletInterface2> {

    public MyWalletPresenter2(MyWalletInterface2 baseView) {
        super(baseView);
    }


    /**
     * The same latest-info query as in the first wallet presenter, but without a goodId field.
     */
    public void setLatestInfo(Activity mActivity, int payType,String withdrawId) {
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

    /**
     * Asks the server whether the stored user may apply. The result reaches the view as a code.
     */
    public void setApplyAuth(Activity mActivity) {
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
            // Within this file, appV is sent only by the two apply requests, alongside appId and
            // userId.
            jsonObject.put("appV", "1.3.0");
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
        addDisposable(apiServer.getApplyAuth(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // On the normal success path the view gets the errcode from the response, not its
                // data.
                baseView.onGetApplyAuth(baseModel.getErrcode());
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int code) {
                // onSuccess2 also carries a code, and it goes to the same callback as the normal
                // path. So the view must check the code passed to onGetApplyAuth for both
                // outcomes. Only onGetApplyAuthError signals a failed call.
                baseView.onGetApplyAuth(code);
            }

            @Override
            public void onError(String msg) {
                baseView.onGetApplyAuthError(msg);
            }
        });
    }

    /**
     * Requests a withdrawal of a user-chosen amount. price is a long and is sent unchanged. The
     * presenter makes no range or zero check, so any limits are left to the server.
     */
    public void setApplyCustomPrice(Activity mActivity, long price) {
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
            jsonObject.put("appV", "1.3.0");
            jsonObject.put("price", price);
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
        addDisposable(apiServer.getApplyCustomPrice(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Both the data text and the server message go to the view.
                baseView.onGetApplyCustomPrice(baseModel.getData().toString(),baseModel.getErrmsg());
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int code) {
                // A response on the onSuccess2 path counts as a failure here. Its errmsg reaches
                // the view through the same error callback as a failed call.
                baseView.onGetApplyCustomPriceError(baseModel.getErrmsg());
            }

            @Override
            public void onError(String msg) {
                baseView.onGetApplyCustomPriceError(msg);
            }
        });
    }
}
