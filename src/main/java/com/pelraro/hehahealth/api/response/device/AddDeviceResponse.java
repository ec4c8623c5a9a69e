/*
 * Carries the device list that a device-add call returns, set after construction; toString prints
 * the list through each device's own toString, or "null" when no list was set.
 */
package com.pelraro.hehahealth.api.response.device;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.Device;

import java.util.List;

public class AddDeviceResponse implements HehaResponse {

    /**
     * Null until set; the caller's object is kept as is.
     */
    private List<Device> deviceList;

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public String toString() {
        return "[AddDeviceResponse]: deviceList=" + deviceList;
    }
}
