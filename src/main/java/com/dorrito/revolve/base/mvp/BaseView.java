/*
 * A view contract with one method that receives an error message for display.
 */
package com.dorrito.revolve.base.mvp;

public interface BaseView {
    /**
     * 业务逻辑错误或者网络请求错误
     */
    void showError(String msg);

}
