/*
 * Only ties a TopicInterface view to BasePresenter and adds no requests of its own.
 */
package com.dorrito.revolve.presenter.impl;

import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.presenter.contract.TopicInterface;

public class TopicPresenter extends BasePresenter<TopicInterface> {

    public TopicPresenter(TopicInterface baseView) {
        super(baseView);
    }
}
