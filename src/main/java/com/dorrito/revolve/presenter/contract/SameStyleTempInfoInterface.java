/*
 * View callbacks for an AuthExpireBean with type, and for a VdTempInfoDTO template detail or an
 * error carrying a message.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.bean.VdTempInfoDTO;

public interface SameStyleTempInfoInterface extends BaseView {

    void  getAuthExpire(AuthExpireBean authExpireBean,int type);
    void  getTemplateInfo(VdTempInfoDTO vdTempInfoDTO);//获取模板详情
    void  getTemplateInfoError(String msg);
}
