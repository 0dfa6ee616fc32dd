/*
 * Sends four encrypted requests about a video task: creating a video, creating a share task,
 * sharing a video, and fetching a share result by record id. Each method first needs a stored user
 * token; without one it opens the login screen and returns. It then builds a JSON body that
 * includes the stored user id, encrypts it with that token and posts it as requestData. Results
 * come back to the view as strings or a parsed bean, and getShareError is called by both the share
 * and the result requests.
 */
package com.dorrito.revolve.presenter.impl;

import android.Manifest;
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
import com.dorrito.revolve.bean.WebhookResultBean;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.VideoPlayerInterface2;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.PermissionUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SystemUitls;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VideoPlayerPresenter2 extends BasePresenter<VideoPlayerInterface2> {

    public VideoPlayerPresenter2(VideoPlayerInterface2 baseView) {
        super(baseView);
    }

    //创建视频
    public void setCreateVideo(Activity act, long taskId, String videoTitle, int vdTempId, int sendWays, long taskType){
        // The device id is read before the token check, so it is looked up even when the method
        // then goes to login instead.
        String imei = "";
        // imei stays empty when the phone-state permission is missing, and the request still goes
        // out.
        if (!PermissionUtil.lacksPermission(App.getContext(), Manifest.permission.READ_PHONE_STATE)) {
            imei = SystemUitls.getIMEI();
        }

        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(act, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            act.startActivity(intent);
            return;
        }

        // Falls back to 0 when no user id has been saved, and 0 is then sent as userId.
        int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);

        //请求数据
        JSONObject json = new JSONObject();
        try {
            json.put("appId", "YOUR_APP_ID");
            json.put("taskId", taskId);
            json.put("videoTitle", videoTitle);

            json.put("vdTempId", vdTempId);
            json.put("taskType", taskType);

            // Only send way 1 adds the idfa and imei keys, with idfa always empty; any other value
            // leaves out both keys.
            if (sendWays == 1){
                json.put("idfa", "");
                json.put("imei", imei);
            }
            json.put("userId", mineInfoId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // Logs the request JSON as it is before encryption, under the tag encrypt.
        LogUtil.e("encrypt",json.toJSONString());


        //加密请求参数
        String encryptStr = ApiEncryptUtils.encrypt(json.toString(), token);

        JSONObject json2 = new JSONObject();
        json2.put("requestData", encryptStr);

        RequestBody requestBody = RequestBody.create(JSON, json2.toJSONString());
        addDisposable(apiServer.createVideo(requestBody), new BaseObserver(baseView){

            @Override
            public void onSuccess(BaseModel baseModel) {
                // Casts data to String; a response whose data is another type throws
                // ClassCastException in this callback.
                VideoPlayerPresenter2.this.baseView.getCreateVideo((String) baseModel.getData());
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int errcode) {
            }

            @Override
            public void onError(String errorMsg) {

            }


        });

    }


    // 创建分享任务
    public void setShareId(Activity act, long taskId, int videoStyle, String recordId, long taskType){
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(act, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            act.startActivity(intent);
            return;
        }

        int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);

        //请求数据
        JSONObject json = new JSONObject();
        try {
            json.put("appId", "YOUR_APP_ID");
            json.put("taskId", taskId);
            // videoStyle is sent under the key eventType, the same key setShareVideo uses.
            json.put("eventType", videoStyle);
            json.put("taskType", taskType);

            json.put("recordId", recordId);
            json.put("userId", mineInfoId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt",json.toJSONString());


        //加密请求参数
        String encryptStr = ApiEncryptUtils.encrypt(json.toString(), token);

        JSONObject json2 = new JSONObject();
        json2.put("requestData", encryptStr);

        RequestBody requestBody = RequestBody.create(JSON, json2.toJSONString());
        addDisposable(apiServer.shareId(requestBody), new BaseObserver(baseView){

            @Override
            public void onSuccess(BaseModel baseModel) {
                // The returned string is handed to the view unchanged.
                VideoPlayerPresenter2.this.baseView.getShareId((String) baseModel.getData());
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int errcode) {
                // The only request in this class that reports a coded failure, with its code and
                // server message, to the view.
                VideoPlayerPresenter2.this.baseView.getShareIdError(errcode, baseModel.getErrmsg());
            }

            @Override
            public void onError(String errorMsg) {

            }


        });

    }

    //分享视频
    public void setShareVideo(Activity act,
                              long taskId,
                              final int videoStyle,
                              String recordId,
                              String shareVideoId,
                              long taskType){
        // videoStyle is sent as eventType and also captured by the success callback, so the view
        // receives it back together with the result.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(act, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            act.startActivity(intent);
            return;
        }

        int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);

        //请求数据
        JSONObject json = new JSONObject();
        try {
            json.put("appId", "YOUR_APP_ID");
            json.put("taskId", taskId);
            json.put("eventType", videoStyle);
            json.put("recordId", recordId);

            json.put("taskType", taskType);
            // shareVideoId and recordId are sent as given, and the server reads them alongside
            // taskId and taskType.
            json.put("shareVideoId", shareVideoId);
            json.put("userId", mineInfoId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt",json.toJSONString());


        //加密请求参数
        String encryptStr = ApiEncryptUtils.encrypt(json.toString(), token);

        JSONObject json2 = new JSONObject();
        json2.put("requestData", encryptStr);

        RequestBody requestBody = RequestBody.create(JSON, json2.toJSONString());
        addDisposable(apiServer.shareVideo(requestBody), new BaseObserver(baseView){

            @Override
            public void onSuccess(BaseModel baseModel) {
                // Casts data to String, like the other string results here.
                VideoPlayerPresenter2.this.baseView.getShareVideo((String) baseModel.getData(), videoStyle);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int errcode) {
            }

            @Override
            public void onError(String errorMsg) {
                // A failure here goes to getShareError, the same callback setWebhookResult uses,
                // so the callback alone does not show which request failed.
                VideoPlayerPresenter2.this.baseView.getShareError(errorMsg);
            }


        });

    }


    //返回分享结果
    public void setWebhookResult(Activity act, String recordId){
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(act, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            act.startActivity(intent);
            return;
        }

        int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);

        //请求数据
        JSONObject json = new JSONObject();
        try {
            json.put("appId", "YOUR_APP_ID");
            // The share is identified only by the record id and the user id.
            json.put("recordId", recordId);
            json.put("userId", mineInfoId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt",json.toJSONString());


        //加密请求参数
        String encryptStr = ApiEncryptUtils.encrypt(json.toString(), token);

        JSONObject json2 = new JSONObject();
        json2.put("requestData", encryptStr);

        RequestBody requestBody = RequestBody.create(JSON, json2.toJSONString());
        addDisposable(apiServer.webhookResult(requestBody), new BaseObserver(baseView){

            @Override
            public void onSuccess(BaseModel baseModel) {
                // data is turned back into JSON text and parsed into WebhookResultBean; a null
                // data would throw NullPointerException here.
                WebhookResultBean bean = JSONObject.parseObject(baseModel.getData().toString(), WebhookResultBean.class);
                VideoPlayerPresenter2.this.baseView.getWebhookResult(bean);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int errcode) {
            }

            @Override
            public void onError(String errorMsg) {
                // Shares getShareError with setShareVideo, so both paths show their errors the
                // same way in the view.
                VideoPlayerPresenter2.this.baseView.getShareError(errorMsg);
            }


        });

    }



}
