/*
 * View callbacks for an AuthExpireBean with type and for a TaskInfoBean result; the error call
 * takes no arguments.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.bean.TaskInfoBean;

public interface TaskInfoInterface extends BaseView {
    void  getAuthExpire(AuthExpireBean authExpireBean,int type);
    void  getTaskInfo(TaskInfoBean result);//获取任务详情
    void  getTaskInfoError();
}
