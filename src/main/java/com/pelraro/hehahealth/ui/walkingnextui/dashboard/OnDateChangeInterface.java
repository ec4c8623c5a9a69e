/*
 * Callbacks that carry a CustomDate, one for scroll events and one general response.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import com.pelraro.hehahealth.ui.walkingnextui.model.CustomDate;

public interface OnDateChangeInterface {

    void onScrollResponse(CustomDate date);

    void response(CustomDate date);
}
