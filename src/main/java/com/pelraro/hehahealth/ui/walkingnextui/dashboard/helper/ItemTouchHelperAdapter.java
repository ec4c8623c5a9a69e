/*
 * Contract for an adapter told when an item moves between positions or is dismissed.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
