/*
 * View callback receiving a UserInfoBean; no error callback is declared.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.UserInfoBean;

public interface LoginInterface extends BaseView {
    void getLoginInfo(UserInfoBean result);
}
