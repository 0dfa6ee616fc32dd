/*
 * Presenter for a task detail screen: it loads a task's details, checks or fetches platform
 * authorization data, signs the user up for a task and submits a finished task. Each public method
 * follows the same order. It reads the saved user token, and if the token is empty it opens
 * LoginActivity instead of sending anything. Otherwise it builds a plain JSON payload with the
 * stored user id, encrypts it with the token and posts it as the single "requestData" field. The
 * observer's callbacks then parse the response data into a bean and report results or errors to
 * the view.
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
import com.dorrito.revolve.bean.SignUpBean;
import com.dorrito.revolve.bean.TaskInfoBean2;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.GoodsInfoInterface;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GoodsInfoPresenter extends BasePresenter<GoodsInfoInterface> {
    public GoodsInfoPresenter(GoodsInfoInterface view) {
        super(view);
    }


    /**
     * 橱窗详情
     */


    public void setVideoCarTaskTaskDetail(final Activity activity, String taskId) {
        // The token is both the login check and the second argument to encryption, so an empty
        // token ends the call here and no request or view callback follows. LoginActivity gets a
        // "ref" extra.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
            return;
        }
        // If no user id was saved, 0 is sent as userId rather than failing.
        int mine_info_id = SPUtils.getInstance().getInt("mine_info_id", 0);
        //创建json对象
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the request is still encrypted and sent with
        // whatever fields were put before it.
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("appV", "1.3.0");
            jsonObject.put("os", String.valueOf(1));
            jsonObject.put("taskId", taskId);
            jsonObject.put("userId", mine_info_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("encrypt", jsonObject.toJSONString());
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

        // The whole payload, serialized to text, is encrypted together with the token. Only the
        // encrypted string reaches the server; the plain JSON is only logged above.
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), token);

        // The outer body holds nothing but the encrypted string under "requestData", and every
        // method in this class builds it the same way.
        JSONObject json = new JSONObject();
        json.put("requestData", encrypt);
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json.toJSONString());
        addDisposable(apiServer.getVideoCarTaskTaskDetail(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // The response data is turned into text and parsed as TaskInfoBean2, so the view
                // receives a typed bean rather than raw JSON.
                String decrypt = baseModel.getData().toString();
                TaskInfoBean2 taskInfoBean = JSONObject.parseObject(decrypt, TaskInfoBean2.class);
                baseView.getVideoCarTaskTaskDetail(taskInfoBean);


                // Tracking happens after the view is notified. The three numeric arguments are 0
                // because this request has no paging, unlike the list request.
                SensorsUtils.trackDataRequest("橱窗详情", true, "", 0, 0, 0);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int stateCode) {

            }

            @Override
            public void onError(String message) {
                // The error message goes both to the view and to the failure tracking event.
                baseView.getVideoCarTaskTaskDetailError(message);


                SensorsUtils.trackDataRequest("橱窗详情", false, message, 0, 0, 0);
            }
        });
    }

    /*
     * 获取授权参数
     *
     * */
    public void authExpire(final Activity activity, String authCode, int sharePlatId) {
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
            return;
        }
        int mine_info_id = SPUtils.getInstance().getInt("mine_info_id", 0);

        // The scope comes from preferences. When nothing is stored there, the comma-separated
        // default list is sent as is.
        String scope = SPUtils.getInstance().getString("douyin_authorization",
                "user_info,data.external.user,data.external.item,item.comment,video.list,fans.list,fans.data,video.data,fans.list");

        //创建json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("scope", scope);
            // Here authCode is optional and the key is left out when it is null or empty.
            // setTokenInfo always puts it.
            if (!TextUtils.isEmpty(authCode)) {
                jsonObject.put("authCode", authCode);
            }
            jsonObject.put("sharePlatId", sharePlatId);
            jsonObject.put("userId", mine_info_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), token);
        JSONObject json = new JSONObject();
        json.put("requestData", encrypt);
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json.toJSONString());
        addDisposable(apiServer.authExpire(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int stateCode) {
                AuthExpireBean authExpireBean = null;
                // Only state code 632 has data parsed into an AuthExpireBean. For example, 632
                // gives the view a bean, while any other code reaches getAuthExpire with null, so
                // the view must check for null and branch on the code.
                if (stateCode == 632) {
                    String decrypt = baseModel.getData().toString();
                    authExpireBean = JSONObject.parseObject(decrypt, AuthExpireBean.class);
                }
                baseView.getAuthExpire(authExpireBean, stateCode);
            }

            @Override
            public void onError(String message) {
            }
        });
    }


    /**
     * 获取授权参数
     */
    public void setTokenInfo(final Activity activity, String authCode, int sharePlatId) {
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
            return;
        }
        int mine_info_id = SPUtils.getInstance().getInt("mine_info_id", 0);
        String scope = SPUtils.getInstance().getString("douyin_authorization",
                "user_info,data.external.user,data.external.item,item.comment,video.list,fans.list,fans.data,video.data,fans.list");

        //创建json对象
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("scope", scope);
            jsonObject.put("authCode", authCode);
            jsonObject.put("sharePlatId", sharePlatId);
            jsonObject.put("userId", mine_info_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), token);
        JSONObject json = new JSONObject();
        json.put("requestData", encrypt);
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json.toJSONString());
        addDisposable(apiServer.getTokenInfo(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                String decrypt = baseModel.getData().toString();
                AuthExpireBean authExpireBean = JSONObject.parseObject(decrypt, AuthExpireBean.class);
                // sharePlatId is the method argument captured by the observer. It is returned with
                // the bean so the view knows which platform the token info belongs to.
                baseView.getTokenInfo(authExpireBean,sharePlatId);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int stateCode) {
                // Only the state code is forwarded here; the response body is not read.
                baseView.getTokenCode(stateCode);
            }

            @Override
            public void onError(String message) {
                // Empty or null messages are dropped silently. Other messages are shown as a long
                // toast using the application context, so nothing on this path depends on the
                // activity.
                if (TextUtils.isEmpty(message)) return;
                ToastLib.showLongBottomToast(App.getContext(), message);
            }
        });
    }


    /**
     * 报名
     */
    public void setVideoCarTaskSign(final Activity activity, String taskId) {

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
            jsonObject.put("appId", "YOUR_APP_ID");  //APP ID
            jsonObject.put("appV", "1.3.0");
            jsonObject.put("os", String.valueOf(1));
            jsonObject.put("taskId", taskId);
            jsonObject.put("userId", mine_info_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt", jsonObject.toJSONString());

        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), token);

        JSONObject json = new JSONObject();
        json.put("requestData", encrypt);
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json.toJSONString());
        addDisposable(apiServer.getVideoCarTaskSign(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                String decrypt = baseModel.getData().toString();
                SignUpBean signUpBean = JSONObject.parseObject(decrypt, SignUpBean.class);
                // A successful sign-up passes the parsed SignUpBean to the view's getProductList.
                baseView.getProductList(signUpBean);
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int stateCode) {
                // This path gives the view both the state code and the server's errmsg, while
                // onError below only has a message string.
                baseView.getSignUpError(stateCode, baseModel.getErrmsg());
            }

            @Override
            public void onError(String message) {
                baseView.getSignUpError2(message);
            }
        });

    }


    /**
     * 提交达标任务
     */
    public void setVideoCarTaskSubmit(final Activity activity, SignUpBean.DetailListBean signUpBean, String taskId) {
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
            // shareUrl and videoTitle come from the chosen detail entry, so signUpBean must not be
            // null or this throws before any request is built.
            jsonObject.put("shareUrl", signUpBean.getShareUrl());
            jsonObject.put("taskId", taskId);
            jsonObject.put("videoTitle", signUpBean.getTitle());
            jsonObject.put("userId", mine_info_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt", jsonObject.toJSONString());

        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), token);

        JSONObject json = new JSONObject();
        json.put("requestData", encrypt);
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json.toJSONString());
        addDisposable(apiServer.getVideoCarTaskSubmit(body), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Success carries no data to the view; the response body is ignored.
                baseView.getQualifiedSubmit();
            }

            @Override
            public void onSuccess2(BaseModel baseModel, int stateCode) {
            }

            @Override
            public void onError(String message) {
                baseView.getQualifiedSubmitError(message);
            }
        });

    }


}
