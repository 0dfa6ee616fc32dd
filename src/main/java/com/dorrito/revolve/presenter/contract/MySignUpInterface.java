/*
 * View callbacks for a GoodsListBean with flag, or an argument-free error.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.GoodsListBean;

public interface MySignUpInterface extends BaseView {
    void getSignUpGoodList(GoodsListBean result,boolean flag);
    void getSignUpGoodListError();

}
