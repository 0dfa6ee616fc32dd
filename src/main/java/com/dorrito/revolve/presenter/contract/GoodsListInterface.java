/*
 * View callbacks for a GoodsListBean with a boolean flag, or an argument-free error.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.GoodsListBean;

public interface GoodsListInterface extends BaseView {
    void getGoodList(GoodsListBean result,boolean flag);
    void getGoodListError();

}
