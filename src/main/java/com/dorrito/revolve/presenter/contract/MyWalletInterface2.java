/*
 * View callbacks that share the apply-info and user-info calls of MyWalletInterface. They report
 * the apply result as an int pid and add a custom-price result given as content and title strings.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.LatestInfoBean;
import com.dorrito.revolve.bean.UserInfoBean;

public interface MyWalletInterface2 extends BaseView {
    void  onGetApplyInfo(LatestInfoBean result);

    void onApplyInfoError(String msg);

    void getUserInfo(UserInfoBean result);

    //应用申请售卖
    void onGetApplyAuth(int pid);
    void onGetApplyAuthError(String msg);

    void onGetApplyCustomPrice(String content,String  title);
    void onGetApplyCustomPriceError(String msg);

}
