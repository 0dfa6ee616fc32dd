/*
 * Requests a goods list and a paged task list for a task screen and passes the parsed beans to
 * HomeTaskSellGoodsInterface. Both methods read the saved token and user id, open LoginActivity
 * instead of calling the server when the token is empty, and otherwise encrypt a JSON parameter
 * object and post it wrapped under requestData. The goods request is encrypted with the token and
 * observed by a BaseObserver. The task request uses AdPosId.GENERAL_KEY with a
 * BaseObserverGeneral.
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
import com.dorrito.revolve.base.mvp.BaseObserverGeneral;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.GoodsListBean;
import com.dorrito.revolve.bean.TaskListBean;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.HomeTaskSellGoodsInterface;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeTaskSellGoodsPresenter extends BasePresenter<HomeTaskSellGoodsInterface> {


    public HomeTaskSellGoodsPresenter(HomeTaskSellGoodsInterface mv) {
        super(mv);
    }

    /**
     * Requests one page of 20 goods, filtered by keyWord sent as category. It passes the parsed
     * GoodsListBean and loadMore to getGoodList, so the view can decide whether to append or
     * replace.
     */
    public void setGoodsList(Activity activity, int current, String keyWord, boolean loadMore) {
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
                // os is sent as the string "1" here, while every other request in this document
                // sends the number 1.
                js.put("os", String.valueOf(1));
                js.put("current", current);
                js.put("pageSize", 20);
                js.put("category", keyWord);
                js.put("userId", mineInfoId);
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
            addDisposable(apiServer.getVideoCarTaskList(body),
                    new BaseObserver<BaseModel>(baseView) {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            GoodsListBean goodsListBean = JSONObject.parseObject(baseModel.getData().toString(), GoodsListBean.class);
                            baseView.getGoodList(goodsListBean, loadMore);
                        }

                        // Left empty, so whatever BaseObserver routes to onSuccess2 produces no
                        // view update.
                        @Override
                        public void onSuccess2(BaseModel baseModel, int code) {

                        }

                        @Override
                        public void onError(String msg) {
                            // A failure gives the view no message, only the getGoodListError
                            // signal.
                            baseView.getGoodListError();
                        }
                    });
        }
    }

    /**
     * Unlike the home screen's setTaskList, this method sends current and pageSize 20 to the
     * taskList endpoint, so the page it tracks is the page it requested.
     */
    public void setTaskList(Activity activity, int current, int recommend, boolean loadMore) {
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
                js.put("current", current);
                js.put("pageSize", 20);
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
            addDisposableGeneral(apiServer.taskList(body),
                    new BaseObserverGeneral<BaseModel>(baseView) {
                        @Override
                        public void onSuccess(BaseModel baseModel) {
                            TaskListBean taskListBean = JSONObject.parseObject(baseModel.getData().toString(), TaskListBean.class);
                            baseView.getTaskList(taskListBean, loadMore,recommend);
                            // Tracking happens only for recommend 2. For example, current 2 with a
                            // total of 45 records page 2, size 20, total 45.
                            if(recommend == 2){
                                SensorsUtils.trackDataRequest("首页任务列表", true,
                                        "", current, 20, taskListBean.getTotal());
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            baseView.getTaskListError();
                            if(recommend == 2){
                                // A failed request for recommend 2 is tracked with the message and
                                // a total of 0.
                                SensorsUtils.trackDataRequest("首页任务列表", false,
                                        msg, current, 20, 0);
                            }
                        }
                    });
        }
    }
}
