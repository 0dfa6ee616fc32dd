/*
 * Argument-free success callback and a failure callback carrying a message.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;

public interface LogOffInterface extends BaseView {
    //注销账号
    void getLogOffSuccess();
    void getLogOffError(String msg);

}
