/*
 * Holds a MainActivityInterface view through BasePresenter and adds no requests or logic of its
 * own.
 */
package com.dorrito.revolve.presenter.impl;

import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.presenter.contract.MainActivityInterface;

/**
 * 主界面
 * 说明: 逻辑归集
 */
public class MainActivityPresenter extends BasePresenter<MainActivityInterface> {

    public MainActivityPresenter(MainActivityInterface baseView) {
        super(baseView);
    }
}
