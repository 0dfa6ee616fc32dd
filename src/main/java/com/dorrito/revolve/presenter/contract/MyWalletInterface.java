/*
 * View callbacks for a wallet screen: a GoodListBean list, apply info with a message-bearing
 * error, an apply result given as pid and name strings with its own error, and user info.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.GoodListBean;
import com.dorrito.revolve.bean.LatestInfoBean;
import com.dorrito.revolve.bean.UserInfoBean;

import java.util.List;

public interface MyWalletInterface extends BaseView {
    void getGoodList(List<GoodListBean> result);

    void  onGetApplyInfo(LatestInfoBean result);

    void onApplyInfoError(String msg);

    void onGetApply(String pid,String name);

    void onApplyError(String msg);

    void getUserInfo(UserInfoBean result);
}
