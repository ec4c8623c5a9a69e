/*
 * Immutable pairing of a layout resource id with the connection step it belongs to.
 */
package com.pelraro.hehahealth.ui.walkingnextui.device;

public class Linking {
    final public int layoutID;
    final public DeviceConnectionFragment.CONNECT_STEP step;

    public Linking(int layoutID, DeviceConnectionFragment.CONNECT_STEP step) {
        this.layoutID = layoutID;
        this.step = step;
    }
}
