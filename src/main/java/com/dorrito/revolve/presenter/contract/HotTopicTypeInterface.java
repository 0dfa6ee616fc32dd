/*
 * View callbacks for two lists: a list of DataDTO with flag and type, and a TaskListBean with
 * flag, each with an argument-free error.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.bean.TaskListBean;

import java.util.List;

public interface HotTopicTypeInterface extends BaseView {

    void getUserTaskList(List<DataDTO> result,boolean flag,int type);//获取历史任务列表
    void getUserTaskListError();

    void getTaskList(TaskListBean result,boolean flag);//获取任务列表
    void getTaskListError();
}
