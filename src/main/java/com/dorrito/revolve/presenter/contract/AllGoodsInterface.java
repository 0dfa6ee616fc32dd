/*
 * View callback receiving the category list as plain strings.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;

import java.util.List;

public interface AllGoodsInterface extends BaseView {
    void getCategoryEnumList(List<String> list);
}
