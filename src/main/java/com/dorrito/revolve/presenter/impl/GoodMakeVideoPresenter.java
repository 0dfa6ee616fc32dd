/*
 * Refreshes a third-party authorization credential for the bound view. authExpire requires a saved
 * token. It sends the stored or default scope list, the optional auth code, the share platform id
 * and the saved user id, encrypted with the token, to the authExpire endpoint. The result reaches
 * the view only through onSuccess2, which passes on the response code and, for code 632, the
 * parsed AuthExpireBean.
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
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.GoodMakeVideoInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description: 商品视频
 */
public class GoodMakeVideoPresenter extends BasePresenter<GoodMakeVideoInterface> {
    public GoodMakeVideoPresenter(GoodMakeVideoInterface baseView) {
        super(baseView);
    }


    //抖音凭证刷新
    public void authExpire(Activity activity, String authCode, int sharePlatId) {
        // No token means a redirect to LoginActivity and no request.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
            return;
        }

        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        // A scope string saved under douyin_authorization takes precedence; otherwise the
        // comma-separated default list is sent as one string.
        String scope = SPUtils.getInstance().getString("douyin_authorization","user_info,data.external.user,data.external.item,item.comment,video.list,fans.list," +
                "fans.data,video.data,fans.list");
        JSONObject object = new JSONObject();
        try {
            object.put("appId", "YOUR_APP_ID");
            object.put("scope", scope);
            // authCode is left out entirely when it is null or empty, so the request can go out
            // with only the scope, platform and user fields.
            if (!TextUtils.isEmpty(authCode)) {
                object.put("authCode", authCode);
            }

            object.put("sharePlatId", sharePlatId);
            object.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt", object.toJSONString());
        String encryptBody = ApiEncryptUtils.encrypt(object.toString(), token);
        JSONObject obj = new JSONObject();
        obj.put("requestData", encryptBody);

        RequestBody body = RequestBody.create(JSON, obj.toJSONString());
        addDisposable(apiServer.authExpire(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {

            }

            @Override
            public void onSuccess2(BaseModel model, int code) {
                // bean stays null unless the code is 632, so for any other code the view receives
                // getAuthExpire(null, code) and must handle a null bean.
                AuthExpireBean bean = null;
                if (code == 632) {
                    bean = JSONObject.parseObject(model.getData().toString(),AuthExpireBean.class);
                }
                baseView.getAuthExpire(bean,code);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

}
