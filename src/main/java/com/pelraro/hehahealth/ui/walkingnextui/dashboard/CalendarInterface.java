/*
 * Callback through which the date pager reports a tapped day that is not after today.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import com.pelraro.hehahealth.ui.walkingnextui.model.CustomDate;

public interface CalendarInterface {

    void onClickResponse(int highlightPos, CustomDate date);
}
