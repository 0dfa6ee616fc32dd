/*
 * View callbacks for one goods screen, covering the auth check, sign-up check, qualified submit,
 * detail fetch and product list. Most have a matching error call carrying a message or a status,
 * while the product list has none.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.bean.SignUpBean;
import com.dorrito.revolve.bean.TaskInfoBean2;

public interface GoodsInfoInterface extends BaseView {

    void getAuthExpire(AuthExpireBean authExpireBean,int type);//判断创作者
    void getTaskInfoError();

    void getTokenInfo(AuthExpireBean authExpireBean,int type);//报名验证
    /**
     * Receives a bare integer code instead of a bean, separately from getTokenInfo.
     */
    void getTokenCode(int code);
    void getSignUpError(int state,String msg);

    void getQualifiedSubmit();
    void getQualifiedSubmitError(String msg);

    void getSignUpError2(String msg);

    void getVideoCarTaskTaskDetail(TaskInfoBean2 taskInfoBean2);
    void getVideoCarTaskTaskDetailError(String msg);

    void getProductList(SignUpBean signUpBean);

}
