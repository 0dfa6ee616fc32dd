/*
 * View callbacks for an UpdateBean result, or an error carrying a message.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.UpdateBean;

public interface SettingsInterface extends BaseView {
    void getUpdateBean(UpdateBean result);//版本更新
    void getUpdateError(String msg);
}
