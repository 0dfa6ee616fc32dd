/*
 * Listener given only the position of the clicked item.
 */
package com.dorrito.revolve.presenter.contract;

public interface OnItemClickListener {
    void onItemClick(int position);
}
