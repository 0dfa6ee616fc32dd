/*
 * View callbacks for a TemplateListBean result, or an error carrying a message string.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.TemplateListBean;

public interface HotTempleInterface extends BaseView {

    void getTemplateList(TemplateListBean result);

    void getTemplateListError(String msg);

}
