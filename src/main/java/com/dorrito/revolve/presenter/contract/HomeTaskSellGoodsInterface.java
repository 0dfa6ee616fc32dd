/*
 * View callbacks for two lists on one screen: a TaskListBean with flag and type, and a
 * GoodsListBean with flag, each with an argument-free error.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.GoodsListBean;
import com.dorrito.revolve.bean.TaskListBean;

public interface HomeTaskSellGoodsInterface extends BaseView {

    //获取任务列表
    void getTaskList(TaskListBean result,boolean flag,int type);
    void getTaskListError();

    void getGoodList(GoodsListBean result,boolean flag);
    void getGoodListError();

}
