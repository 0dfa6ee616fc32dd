/*
 * View callbacks for a TaskInfoBean with an argument-free error, and a UserTaskListBean with flag
 * plus its own argument-free error.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.TaskInfoBean;
import com.dorrito.revolve.bean.UserTaskListBean;

public interface ParticpationInterface extends BaseView {

    void getTaskInfo(TaskInfoBean result);//获取任务详情
    void getTaskInfoError();//获取任务详情

    void  getUserTaskVideoList(UserTaskListBean userTaskListBean,boolean flag);
    void  getUserTaskVideoListError();
}
