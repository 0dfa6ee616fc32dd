/*
 * Issues the home screen's server requests and hands each parsed result to the HomeInterface view.
 * Every public method follows one path: read the saved login token and user id from SPUtils, open
 * LoginActivity instead of calling the server when the token is empty, and otherwise build a JSON
 * parameter object, encrypt its text, wrap the cipher text under a requestData key and post it as
 * a JSON body through the inherited apiServer. Requests encrypted with AdPosId.GENERAL_KEY go
 * through addDisposableGeneral with a BaseObserverGeneral, and requests encrypted with the token
 * itself go through addDisposable with a BaseObserver. Success callbacks parse the response data
 * into beans and pass them to baseView, and some also record a tracking event through
 * SensorsUtils.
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
import com.dorrito.revolve.base.mvp.BaseObserverGeneral;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.BannerListBean;
import com.dorrito.revolve.bean.LabelTypeBean;
import com.dorrito.revolve.bean.RedEnvelopeBean;
import com.dorrito.revolve.bean.StatistidsBean;
import com.dorrito.revolve.bean.TaskChannelListBean;
import com.dorrito.revolve.bean.UpdateBean;
import com.dorrito.revolve.bean.WithdrawAlertInfoBean;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.HomeInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.PermissionUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.SystemUitls;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Keeps no state of its own: each call reads the token and user id afresh, so a login or logout
 * between two calls is picked up by the next request.
 */
public class HomePresenter extends BasePresenter<HomeInterface> {

    public HomePresenter(HomeInterface mv) {
        super(mv);
    }

    /**
     * Requests the task channel list and passes it to getTaskChannel. With no token, the view gets
     * neither getTaskChannel nor getTaskChannelError; only the login screen opens.
     */
    public void setTaskChannel(Activity activity) {
        String token = SPUtils.getInstance().getString("save_user_token", "");
        // The stored default is an empty string, so a token that was never saved and one that was
        // cleared both take this branch, and no request is sent.
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // The ref extra passes a fixed reason label to LoginActivity.
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
        } else {
            // 0 stands as the user id when none has been saved, and the request is still sent with
            // it.
            int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);
            JSONObject js = new JSONObject();
            try {
                js.put("appId", "YOUR_APP_ID");
                js.put("userId", mineInfoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            //将路由请求参数添加到RequestBody中
            LogUtil.e("encrypt", js.toJSONString());
            // The plaintext JSON is logged first. The server receives only the cipher text,
            // wrapped under requestData in the next lines.
            String jsStr = ApiEncryptUtils.encrypt(js.toString(), AdPosId.GENERAL_KEY);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("requestData", jsStr);
            //创建RequestBody对象
            RequestBody body = RequestBody.create(mediaType, jsonObject1.toJSONString());
            // The general key pairs with addDisposableGeneral and BaseObserverGeneral. In this
            // code that observer overrides only onSuccess and onError, with no onSuccess2.
            addDisposableGeneral(apiServer.taskChannelList(body),
                    new BaseObserverGeneral<BaseModel>(baseView) {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            // The response data is a JSON array. It is turned back into text and
                            // parsed with parseArray, giving one TaskChannelListBean per element,
                            // in the order the server sent them.
                            List<TaskChannelListBean> taskChannelListBeanList = JSONObject.parseArray(baseModel.getData().toString(), TaskChannelListBean.class);
                            baseView.getTaskChannel(taskChannelListBeanList);
                            // A successful load is tracked as page 1, size 1, total 0. These are
                            // fixed numbers and are not read from the response.
                            SensorsUtils.trackDataRequest("热门话题列表", true,
                                    "", 1, 1, 0);
                        }

                        @Override
                        public void onError(String msg) {
                            baseView.getTaskChannelError();
                            // A failure is tracked with the same fixed numbers plus the error
                            // message.
                            SensorsUtils.trackDataRequest("热门话题列表", false,
                                    msg, 1, 1, 0);
                        }
                    });
        }
    }

    /**
     * Loads the home task data from the bannerList endpoint. It passes a BannerListBean to
     * getTaskList, with loadMore and recommend handed back unchanged. current is not sent to the
     * server; it is used only in the tracking events.
     */
    public void setTaskList(Activity activity,int current, int recommend, boolean loadMore) {
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
        } else {
            int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);
            JSONObject js = new JSONObject();
            try {
                js.put("appId", "YOUR_APP_ID");
                js.put("recommend", recommend);
                js.put("userId", mineInfoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.e("encrypt", js.toJSONString());
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            //将路由请求参数添加到RequestBody中
            String jsStr = ApiEncryptUtils.encrypt(js.toString(), AdPosId.GENERAL_KEY);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("requestData", jsStr);
            //创建RequestBody对象
            RequestBody body = RequestBody.create(mediaType, jsonObject1.toJSONString());
            addDisposableGeneral(apiServer.bannerList(body),
                    new BaseObserverGeneral<BaseModel>(baseView) {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            // The data is parsed as a single object, not an array, unlike
                            // setTaskChannel.
                            BannerListBean bannerListBean = JSONObject.parseObject(baseModel.getData().toString(), BannerListBean.class);
                            baseView.getTaskList(bannerListBean,loadMore,recommend);
                            // Only recommend value 2 is tracked. The event reports page current, a
                            // fixed page size of 20 and the bean's total. For example, current 3
                            // with a total of 57 records page 3, size 20, total 57.
                            if(recommend == 2){
                                SensorsUtils.trackDataRequest("首页任务列表", true,
                                        "", current, 20, bannerListBean.getTotal());
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            baseView.getTaskListError();
                            // A failure for recommend 2 is tracked with the error message and a
                            // total of 0, since no bean was parsed.
                            if(recommend == 2){
                                SensorsUtils.trackDataRequest("首页任务列表", false,
                                        msg, current, 20, 0);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the user's statistics and passes the parsed StatistidsBean to getStatistids. On
     * failure it calls getStatistidsError with no message.
     */
    public void setStatistids(Activity activity) {
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
        } else {
            String deviceId = SystemUitls.getIMEI();
            int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);
            JSONObject js = new JSONObject();
            try {
                js.put("appId", "YOUR_APP_ID");
                js.put("userId", mineInfoId);
                // idfa is always sent as an empty string; the device identifier goes in imei.
                js.put("idfa", "");
                js.put("imei", deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.e("encrypt", js.toJSONString());
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            //将路由请求参数添加到RequestBody中
            String jsStr = ApiEncryptUtils.encrypt(js.toString(), token);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("requestData", jsStr);
            //创建RequestBody对象
            RequestBody body = RequestBody.create(mediaType, jsonObject1.toJSONString());
            addDisposable(apiServer.statistids(body),
                    new BaseObserver<BaseModel>(baseView) {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            StatistidsBean statistidsBean = JSONObject.parseObject(baseModel.getData().toString(), StatistidsBean.class);
                            baseView.getStatistids(statistidsBean);
                        }

                        // Left empty, so anything BaseObserver delivers through onSuccess2 never
                        // reaches the view.
                        @Override
                        public void onSuccess2(BaseModel baseModel, int code) {

                        }

                        @Override
                        public void onError(String msg) {
                            baseView.getStatistidsError();
                        }
                    });
        }
    }

    /**
     * Asks the server for update information and passes the parsed UpdateBean to getUpdateBean.
     * The error message goes to getUpdateError.
     */
    public void setAppUpdateInfo(Activity activity) {
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
        } else {
            int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);
            JSONObject js = new JSONObject();
            try {
                js.put("appId", "YOUR_APP_ID");
                // appV is a literal, not read from the installed package, so this request reports
                // the same version whatever build runs it. os is the number 1.
                js.put("appV", "1.3.0");
                js.put("os", 1);
                js.put("userId", mineInfoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            //将路由请求参数添加到RequestBody中
            LogUtil.e("encrypt", js.toJSONString());
            String jsStr = ApiEncryptUtils.encrypt(js.toString(), AdPosId.GENERAL_KEY);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("requestData", jsStr);
            //创建RequestBody对象
            RequestBody body = RequestBody.create(mediaType, jsonObject1.toJSONString());
            addDisposableGeneral(apiServer.getAppUpdateInfo(body),
                    new BaseObserverGeneral<BaseModel>(baseView) {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            UpdateBean updateBean = JSONObject.parseObject(baseModel.getData().toString(), UpdateBean.class);
                            baseView.getUpdateBean(updateBean);
                        }

                        @Override
                        public void onError(String msg) {
                            baseView.getUpdateError(msg);
                        }
                    });
        }
    }

    /**
     * Sends deviceToken to the server together with the user id, encrypted with the login token.
     * All three observer callbacks are empty, so neither success nor failure reaches the view, and
     * the caller gets no signal of the outcome.
     */
    public void setDeviceTokenBind(Activity activity, String deviceToken) {
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
        } else {
            int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);
            JSONObject js = new JSONObject();
            try {
                js.put("appId", "YOUR_APP_ID");
                js.put("appV", "1.3.0");
                js.put("deviceToken", deviceToken);
                js.put("userId", mineInfoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            //将路由请求参数添加到RequestBody中
            LogUtil.e("encrypt", js.toJSONString());
            String jsStr = ApiEncryptUtils.encrypt(js.toString(), token);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("requestData", jsStr);
            //创建RequestBody对象
            RequestBody body = RequestBody.create(mediaType, jsonObject1.toJSONString());
            addDisposable(apiServer.getDeviceTokenBind(body),
                    new BaseObserver<BaseModel>(baseView) {
                        @Override
                        public void onSuccess(BaseModel baseModel) {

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

    /**
     * Loads new-user alert data into a RedEnvelopeBean and passes it to getNewUserAlertInfo, with
     * isAutoShow handed through unchanged.
     */
    public void setNewUserAlertInfo(Activity activity, boolean isAutoShow) {
        // The device id starts as an empty string and is read only when READ_PHONE_STATE is
        // granted, so without that permission imei is sent empty. This check runs before the token
        // check, so it also happens on the path that only opens LoginActivity.
        String deviceId = "";
        if (!PermissionUtil.lacksPermission(App.getContext(), Manifest.permission.READ_PHONE_STATE)) {
            deviceId = SystemUitls.getIMEI();
        }
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
        } else {
            int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);
            JSONObject js = new JSONObject();
            try {
                js.put("appId", "YOUR_APP_ID");
                js.put("appV", "1.3.0");
                js.put("os", 1);
                js.put("idfa", "");
                js.put("imei", deviceId);
                js.put("userId", mineInfoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            //将路由请求参数添加到RequestBody中
            LogUtil.e("encrypt", js.toJSONString());
            String jsStr = ApiEncryptUtils.encrypt(js.toString(), AdPosId.GENERAL_KEY);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("requestData", jsStr);
            //创建RequestBody对象
            RequestBody body = RequestBody.create(mediaType, jsonObject1.toJSONString());
            addDisposableGeneral(apiServer.getNewUserAlertInfo(body),
                    new BaseObserverGeneral<BaseModel>(baseView) {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            RedEnvelopeBean redEnvelopeBean = JSONObject.parseObject(baseModel.getData().toString(), RedEnvelopeBean.class);
                            baseView.getNewUserAlertInfo(redEnvelopeBean,isAutoShow);
                        }

                        @Override
                        public void onError(String msg) {
                            // Failures share getUpdateError with setAppUpdateInfo and
                            // setWithdrawAlertInfo, so that one callback receives messages from
                            // all three requests.
                            baseView.getUpdateError(msg);
                        }
                    });
        }
    }


    /**
     * Sends the same parameter set as setNewUserAlertInfo, including the permission-gated imei,
     * but to the withdraw alert endpoint. The parsed WithdrawAlertInfoBean goes to
     * getWithdrawAlertInfo.
     */
    public void setWithdrawAlertInfo(Activity activity) {
        String deviceId = "";
        if (!PermissionUtil.lacksPermission(App.getContext(), Manifest.permission.READ_PHONE_STATE)) {
            deviceId = SystemUitls.getIMEI();
        }
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
        } else {
            int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);
            JSONObject js = new JSONObject();
            try {
                js.put("appId", "YOUR_APP_ID");
                js.put("appV", "1.3.0");
                js.put("os", 1);
                js.put("idfa", "");
                js.put("imei", deviceId);
                js.put("userId", mineInfoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            //将路由请求参数添加到RequestBody中
            LogUtil.e("encrypt", js.toJSONString());
            String jsStr = ApiEncryptUtils.encrypt(js.toString(), AdPosId.GENERAL_KEY);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("requestData", jsStr);
            //创建RequestBody对象
            RequestBody body = RequestBody.create(mediaType, jsonObject1.toJSONString());
            addDisposableGeneral(apiServer.getWithdrawAlertInfo(body),
                    new BaseObserverGeneral<BaseModel>(baseView) {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            WithdrawAlertInfoBean withdrawAlertInfoBean = JSONObject.parseObject(baseModel.getData().toString(), WithdrawAlertInfoBean.class);
                            baseView.getWithdrawAlertInfo(withdrawAlertInfoBean);
                        }

                        @Override
                        public void onError(String msg) {
                            baseView.getUpdateError(msg);
                        }
                    });
        }
    }

    /**
     * 获取话题列表
     */
    public void getCategoryList(Activity activity) {
        // The same token gate applies here: with no token, the view receives neither getLabelList
        // nor getLabelListError.
        String token = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            activity.startActivity(intent);
        } else {
            int mineInfoId = SPUtils.getInstance().getInt("mine_info_id", 0);
            JSONObject js = new JSONObject();
            try {
                js.put("appId", "YOUR_APP_ID");
                js.put("appV", "1.3.0");
                js.put("os", 1);
                js.put("userId", mineInfoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            //将路由请求参数添加到RequestBody中
            LogUtil.e("encrypt", js.toJSONString());
            String jsStr = ApiEncryptUtils.encrypt(js.toString(), AdPosId.GENERAL_KEY);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("requestData", jsStr);
            //创建RequestBody对象
            RequestBody body = RequestBody.create(mediaType, jsonObject1.toJSONString());
            addDisposableGeneral(apiServer.getCategoryList(body),
                    new BaseObserverGeneral<BaseModel>(baseView) {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            // parseArray expects the data to be a JSON array. Each element becomes
                            // one LabelTypeBean, kept in the order the server sent them.
                            List<LabelTypeBean> labelList = JSONObject.parseArray(baseModel.getData().toString(), LabelTypeBean.class);
                            baseView.getLabelList(labelList);
                        }

                        @Override
                        public void onError(String msg) {
                            // Unlike the update-related failures, this error has its own callback
                            // and carries the server or network message.
                            baseView.getLabelListError(msg);
                        }
                    });
        }
    }

}
