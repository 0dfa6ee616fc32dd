/*
 * Binds a MyTaskInterface view through BasePresenter and defines no requests of its own.
 */
package com.dorrito.revolve.presenter.impl;

import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.presenter.contract.MyTaskInterface;

/**
 * 我的任务
 * 说明: 逻辑归集
 */
public class MyTaskPresenter extends BasePresenter<MyTaskInterface> {
    public MyTaskPresenter(MyTaskInterface baseView) {
        super(baseView);
    }
}
