/*
 * Presenter bound to a DetailInterface view; it adds no requests beyond what BasePresenter
 * provides.
 */
package com.dorrito.revolve.presenter.impl;

import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.presenter.contract.DetailInterface;

public class DetailPresenter extends BasePresenter<DetailInterface> {
    public DetailPresenter(DetailInterface baseView) {
        super(baseView);
    }
}
