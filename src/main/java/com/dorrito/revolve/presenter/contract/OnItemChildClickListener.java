/*
 * Listener given only the position of the item whose child was clicked.
 */
package com.dorrito.revolve.presenter.contract;

public interface OnItemChildClickListener {
    void onItemChildClick(int position);
}
