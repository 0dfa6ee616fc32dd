/*
 * View callbacks delivering a TaskListBean with a flag and a type, or an argument-free error.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.TaskListBean;

public interface DialogTaskListInterface extends BaseView {
    void getTaskList(TaskListBean result,boolean flag,int type);//获取任务列表
    void getTaskListError();

}
