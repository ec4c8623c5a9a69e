/*
 * Carries the single device an update call returns; the device is set after construction, and
 * toString prints it, showing "null" when nothing was set.
 */
package com.pelraro.hehahealth.api.response.device;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.Device;

public class UpdateDeviceResponse implements HehaResponse {

    /**
     * Null until set; the caller's object is kept as is.
     */
    private Device device;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return "[UpdateDeviceResponse]: device=" + device;
    }
}
