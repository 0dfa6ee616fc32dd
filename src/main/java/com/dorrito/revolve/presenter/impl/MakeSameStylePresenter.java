/*
 * Fetches the label list and returns it through MakeSameStyleInterface. A stored token is
 * required, but only as a gate. The request carries the app id, app version "1.3.0", os 1 and user
 * id, encrypted with the shared AdPosId.GENERAL_KEY. It is wrapped under "requestData" and sent on
 * the General observer path.
 */
package com.dorrito.revolve.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.base.mvp.BaseModel;
import com.dorrito.revolve.base.mvp.BaseObserverGeneral;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.LabelTypeBean;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.MakeSameStyleInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 同款详情
 * 说明: 逻辑归集
 */
public class MakeSameStylePresenter extends BasePresenter<MakeSameStyleInterface> {
    public MakeSameStylePresenter(MakeSameStyleInterface baseView) {
        super(baseView);
    }

    /**
     * With no token stored, LoginActivity is opened with ref "凭证过期" and no request is made.
     */
    public void setLabelList(Activity context) {
        String userToken = SPUtils.getInstance().getString("save_user_token", "");
        if (TextUtils.isEmpty(userToken)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("ref", "凭证过期");
            context.startActivity(intent);
            return;
        }
        // Falls back to 0 when no user id is stored.
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        //构建参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "YOUR_APP_ID");
            jsonObject.put("appV", "1.3.0");
            jsonObject.put("os", 1);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The plaintext request is logged under the tag "encrypt" before it is encrypted.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("encrypt", jsonObject.toJSONString());
        String encrypt = ApiEncryptUtils.encrypt(jsonObject.toString(), AdPosId.GENERAL_KEY);
        JSONObject params = new JSONObject();
        params.put("requestData", encrypt);

        RequestBody body = RequestBody.create(mediaType, params.toJSONString());

        addDisposableGeneral(apiServer.getLabelList(body),new BaseObserverGeneral(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                // The data is a JSON array, parsed into a list of LabelTypeBean before being
                // handed to the view.
                List<LabelTypeBean> labelTypeBeans = JSONObject.parseArray(model.getData().toString(), LabelTypeBean.class);
                MakeSameStylePresenter.this.baseView.getLabelList(labelTypeBeans);
            }

            @Override
            public void onError(String errMsg) {
                // The error message is passed on to the view unchanged.
                MakeSameStylePresenter.this.baseView.getLabelListError(errMsg);
            }
        });
    }

}
