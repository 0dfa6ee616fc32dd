/*
 * Two-button dialog listener with one method for cancel and one for confirm.
 */
package com.dorrito.revolve.presenter.contract;

public interface DialogCallback {
    void onCancelButtonClicked();
    void onConfirmButtonClicked();
}
