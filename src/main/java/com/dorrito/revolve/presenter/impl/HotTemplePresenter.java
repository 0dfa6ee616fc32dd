/*
 * Loads one page of hot video templates for a label and passes the parsed TemplateListBean to
 * HotTempleInterface. It follows the same path as the other presenters: a token gate that opens
 * LoginActivity, encryption with AdPosId.GENERAL_KEY and a requestData wrapper. Every response,
 * success or failure, is also recorded through SensorsUtils.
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
import com.dorrito.revolve.bean.TemplateListBean;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.HotTempleInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HotTemplePresenter extends BasePresenter<HotTempleInterface> {

    public HotTemplePresenter(HotTempleInterface mv) {
        super(mv);
    }

    /**
     * labelId selects the label and current selects the page. No page size is sent, yet both
     * tracking calls report a size of 20.
     */
    public void setTemplateList(Activity activity, int labelId, int current) {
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
                js.put("current", current);
                js.put("labelId", labelId);
                js.put("videoTempFunc", 1);//1： 热门模板
                js.put("userId",  mineInfoId);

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
            addDisposableGeneral(apiServer.getTemplateList(body),
                    new BaseObserverGeneral<BaseModel>(baseView) {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            TemplateListBean templateListBean = JSONObject.parseObject(baseModel.getData().toString(), TemplateListBean.class);
                            baseView.getTemplateList(templateListBean);
                            // Unlike the task list requests, every response is tracked whatever
                            // its parameters. The total is always 0, even on success, because it
                            // is not read from templateListBean.
                            SensorsUtils.trackDataRequest("剪同款列表", true,
                                    "", current, 20, 0);
                        }

                        @Override
                        public void onError(String msg) {
                            // The error message goes both to the view and into the failure event.
                            baseView.getTemplateListError(msg);
                            SensorsUtils.trackDataRequest("剪同款列表", false,
                                    msg, current, 20, 0);
                        }
                    });
        }
    }
}
