/*
 * View callbacks for a list of LabelTypeBean, or an error carrying a message.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.LabelTypeBean;

import java.util.List;

public interface MakeSameStyleInterface extends BaseView {
    void getLabelList(List<LabelTypeBean> result);
    void getLabelListError(String msg);
}
