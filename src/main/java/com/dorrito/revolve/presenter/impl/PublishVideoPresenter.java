/*
 * Runs the server calls of the video publish flow: renewing platform authorization, creating a
 * video for a task, looking up a share record and reporting a finished share. Each method reads
 * the saved user token. If the token is empty it opens LoginActivity and stops. Otherwise it
 * builds a JSON payload with the stored user id, encrypts it with the token, and posts it as the
 * single requestData field. Replies come back through BaseObserver callbacks registered with
 * addDisposable and are passed to the PublishVideoInterface view held as baseView.
 */
package com.dorrito.revolve.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.App;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.base.mvp.BaseModel;
import com.dorrito.revolve.base.mvp.BaseObserver;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.PublishVideoInterface;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PublishVideoPresenter extends BasePresenter<PublishVideoInterface> {

    /**
     * Hands the view to BasePresenter; the callbacks below reach it as baseView.
     */
    public PublishVideoPresenter(PublishVideoInterface baseView) {
        super(baseView);
    }

    /**
     * 授权过期
     */
    public void authExpire(Activity activity, String authCode, int sharePlatId) {
        // The saved token is both the login gate and, further down, the key passed to
        // ApiEncryptUtils.encrypt; a missing entry reads as the empty string.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        // With no token the user is sent to LoginActivity with a ref extra and no request is made,
        // so no view callback fires for this call.
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
            return;
        }
        // Falls back to 0 when no user id is saved; the request is still sent with userId 0.
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        // The scope sent is the stored authorization string, or this comma-separated default list
        // when nothing is stored.
        String authorization = SPUtils.getInstance().getString("douyin_authorization",
                "user_info,data.external.user,data.external.item,item.comment,video.list,fans.list,fans.data,video.data,fans.list");
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("scope", authorization);
            // authCode is added only when non-empty, so a null or empty code leaves the key out of
            // the payload instead of sending a blank value.
            if (!TextUtils.isEmpty(authCode)){
                jsonObject.put("authCode", authCode);
            }
            jsonObject.put("sharePlatId", sharePlatId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        // Encrypts the whole JSON text with the token as key; the request body carries only this
        // ciphertext.
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), token);
        JSONObject jsonObjectSend = new JSONObject();///用于传递参数
        // The ciphertext becomes the single requestData field of the outer object that is sent.
        jsonObjectSend.put("requestData", encrypt);
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObjectSend.toJSONString());
        // addDisposable subscribes the call with a BaseObserver; this method reports back only
        // through onSuccess2, which receives the model together with a code.
        addDisposable(apiServer.authExpire(requestBody), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {

            }

            @Override
            public void onSuccess2(BaseModel baseModel,int code) {
                // Only code 632 has its data parsed into an AuthExpireBean; for any other code the
                // view gets null with that code, so the view must check for null before using the
                // bean.
                AuthExpireBean bean = code == 632 ?  JSONObject.parseObject(baseModel.getData().toString(), AuthExpireBean.class) : null;
                baseView.getAuthExpire(bean,code);
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * Asks the server to create a video for a task and title and hands the returned data string to
     * getCreateVideo.
     */
    public void setCreateVideo(Activity activity, long taskID, String videoTitle) {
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
            jsonObject.put("taskId", taskID);
            jsonObject.put("videoTitle",videoTitle);
            // enableUsedLocalVideo is sent as the constant 1 on every call.
            jsonObject.put("enableUsedLocalVideo",1);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        // Logs the JSON before it is encrypted, under the tag encrypt.
        LogUtil.e("encrypt", jsonObject.toJSONString());
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), token);
        JSONObject jsonObjectSend = new JSONObject();///用于传递参数
        jsonObjectSend.put("requestData", encrypt);
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonObjectSend.toJSONString());
        addDisposable(apiServer.createVideo(requestBody), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Expects the data to be a String, which is cast directly and passed to the view.
                baseView.getCreateVideo((String) baseModel.getData());
            }

            @Override
            public void onSuccess2(BaseModel baseModel,int code) {

            }

            @Override
            public void onError(String errorMsg) {
                // Failures are shown as a long toast on the application context and are not passed
                // to the view.
                ToastLib.showLongBottomToast(App.getContext(), errorMsg);
            }
        });
    }

    /**
     * 查询分享
     */
    public void setShareId(Activity activity, long taskID, int platId, String id) {
        // Looks up a share record: platId is sent as eventType and id as recordId, together with
        // the task id.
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
            jsonObject.put("taskId", taskID);
            jsonObject.put("eventType", platId);
            jsonObject.put("recordId", id);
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
        addDisposable(apiServer.shareId(requestBody), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // On success the data string goes to getShareId.
                baseView.getShareId((String) baseModel.getData());
            }

            @Override
            public void onSuccess2(BaseModel baseModel,int code) {
                // The code and the model's errmsg are forwarded to getShareIdError, so the view
                // decides what each code means.
                baseView.getShareIdError(code,baseModel.getErrmsg());
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
    //平台分享成功，服务器更新接口
    public void setShareVideo(Activity activity, long taskID, int eventType, String recordId, String shareVideoId) {
        // Reports a completed platform share by sending recordId and shareVideoId for the task.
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
            jsonObject.put("taskId", taskID);
            // eventType is sent here and is also captured by the callback below, so the view gets
            // it back together with the result.
            jsonObject.put("eventType", eventType);
            jsonObject.put("recordId", recordId);
            jsonObject.put("shareVideoId", shareVideoId);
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
        addDisposable(apiServer.shareVideo(requestBody), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // The data is read as a String and passed on with this call's eventType.
                String shareResult = (String) baseModel.getData();
                baseView.getShareVideo(shareResult,eventType);
            }

            @Override
            public void onSuccess2(BaseModel baseModel,int code) {

            }

            @Override
            public void onError(String errorMsg) {
                // Errors go to getShareError with their message, whereas setCreateVideo only shows
                // a toast.
                baseView.getShareError(errorMsg);
            }
        });
    }


}
