/*
 * View callbacks that receive an AuthExpireBean with a type code, or an argument-free error.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.AuthExpireBean;

public interface GoodMakeVideoInterface extends BaseView {
    void  getAuthExpire(AuthExpireBean authExpireBean,int type);//获取任务信息

    void getTaskInfoError();
}
