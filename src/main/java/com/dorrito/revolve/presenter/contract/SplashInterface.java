/*
 * View callback receiving the ControlConfigBean; no error callback is declared.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.ControlConfigBean;

public interface SplashInterface extends BaseView {
    void  getControlConfig(ControlConfigBean configBean);
}
