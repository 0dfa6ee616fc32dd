/*
 * Signs the user in by posting an encrypted bundle of an auth code and device details. The parsed
 * user info goes to a LoginInterface view, and the result is recorded with SensorsUtils. No token
 * exists yet, so the request is encrypted with the shared AdPosId.GENERAL_KEY and sent on the
 * General observer path.
 */
package com.dorrito.revolve.presenter.impl;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.App;
import com.dorrito.revolve.base.mvp.BaseModel;
import com.dorrito.revolve.base.mvp.BaseObserverGeneral;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.UserInfoBean;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.presenter.contract.LoginInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.dorrito.revolve.util.SystemUitls;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 登录
 * 说明: 逻辑归集
 */
public class LoginPresenter extends BasePresenter<LoginInterface> {

    public LoginPresenter(LoginInterface baseView) {
        super(baseView);
    }

    /**
     * Sends the WeChat auth code together with device identifiers. No stored token is checked,
     * since this call is what signs the user in.
     */
    public void setLogin(String code, String imei) {
        // Device details are read fresh on each call. oaid is whatever was stored earlier under
        // "oaid", read without a default.
        String androidId = SystemUitls.getAndroidId();
        String phoneOs = SystemUitls.getPhoneOs();
        String version = SystemUitls.getVersionName(App.getContext());
        String macAddr = SystemUitls.getMacAddr();
        String oaid = SPUtils.getInstance().getString("oaid");
        SPUtils.getInstance().getString("save_user_token", "");
        SPUtils.getInstance().getInt("mine_info_id", 0);
        //构建参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("androidid", androidId);
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("channal", "android");
            jsonObject.put("code", code);
            // idfa is always sent as an empty string, and osPlatform as 1.
            jsonObject.put("idfa", "");//idfa
            // imei comes from the caller rather than from SystemUitls.
            jsonObject.put("imei", imei);//imei
            jsonObject.put("mac", macAddr);//macAddr
            jsonObject.put("oaid", oaid);//oaid
            jsonObject.put("osPlatform", 1);
            jsonObject.put("system", phoneOs);//苹果系统版本或android系统版本
            jsonObject.put("version", version);//app的版本号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), AdPosId.GENERAL_KEY);
        JSONObject params = new JSONObject();
        params.put("requestData", encrypt);

        // For a fastjson JSONObject, toString() yields the same JSON text as the toJSONString()
        // used elsewhere.
        RequestBody body = RequestBody.create(mediaType, params.toString());
        addDisposableGeneral(apiServer.wxLogin(body),new BaseObserverGeneral(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                // The data is reparsed into a UserInfoBean and handed to the view as is; nothing
                // here stores the returned values.
                UserInfoBean loginBean = JSONObject.parseObject(model.getData().toString(), UserInfoBean.class);
                LoginPresenter.this.baseView.getLoginInfo(loginBean);

                //神策登录
                SensorsUtils.track("login_result","is_success",true,
                        "fail_reason","");
            }

            // A failed login is only tracked with its message; the view gets no callback.
            @Override
            public void onError(String errMsg) {
                //神策登录
                SensorsUtils.track("login_result","is_success",false,
                        "fail_reason",errMsg);
            }
        });


    }
}
