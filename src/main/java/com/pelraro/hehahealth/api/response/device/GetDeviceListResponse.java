/*
 * Holds the device list from a device list query, typed as ArrayList rather than List, so
 * setDeviceList only takes an ArrayList; toString prints the list as it stands, or "null" when
 * unset.
 */
package com.pelraro.hehahealth.api.response.device;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.Device;

import java.util.ArrayList;

public class GetDeviceListResponse implements HehaResponse {

    /**
     * Null until set; the caller's object is kept as is.
     */
    private ArrayList<Device> deviceList;

    public ArrayList<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(ArrayList<Device> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public String toString() {
        return "[GetDeviceListResponse]: deviceList=" + deviceList;
    }
}
