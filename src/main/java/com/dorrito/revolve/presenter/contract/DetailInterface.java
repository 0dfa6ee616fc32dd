/*
 * Marker view contract declaring nothing beyond what BaseView declares.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;

public interface DetailInterface extends BaseView {
}
