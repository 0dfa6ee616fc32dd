/*
 * Only ties a TemplateInfoInterface view to BasePresenter and defines no requests of its own.
 */
package com.dorrito.revolve.presenter.impl;

import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.presenter.contract.TemplateInfoInterface;

public class TemplateInfoPresenter extends BasePresenter<TemplateInfoInterface> {

    public TemplateInfoPresenter(TemplateInfoInterface baseView) {
        super(baseView);
    }
}
