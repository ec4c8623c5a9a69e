/*
 * Contract for a view holder told when it becomes selected and when that selection clears.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.helper;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();


    void onItemClear();
}
