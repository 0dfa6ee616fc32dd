/*
 * View callback receiving a TaskInfoBean; no error callback is declared.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.TaskInfoBean;

public interface TemplateInfoInterface extends BaseView {
    void  getTempleBean(TaskInfoBean result);//获取任务详情
}
