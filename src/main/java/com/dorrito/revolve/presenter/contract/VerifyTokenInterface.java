/*
 * View callbacks for an AuthExpireBean with type, a status code with a message, or an
 * argument-free error.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.AuthExpireBean;

public interface VerifyTokenInterface extends BaseView {
    void  getTokenInfo(AuthExpireBean result,int type);
    void  getTokenCode(int status,String msg);
    void  getTaskInfoError();
}
