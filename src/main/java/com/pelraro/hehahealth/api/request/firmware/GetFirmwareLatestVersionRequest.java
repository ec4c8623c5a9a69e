/*
 * Asks for the latest firmware version of one device type. The constructor takes both the type and
 * the OTA flag. Only the type has a setter, so the flag is fixed once the object is built.
 */
package com.pelraro.hehahealth.api.request.firmware;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.classes.Device;

public class GetFirmwareLatestVersionRequest extends BaseHehaRequest {

    private Device.DeviceType deviceType;
    /**
     * Gson picks this field up, so it appears in the JSON that toString prints; it is read back
     * through isOTA().
     */
    private boolean isOTA;

    public GetFirmwareLatestVersionRequest(Device.DeviceType deviceType, boolean isOTA) {
        this.deviceType = deviceType;
        this.isOTA = isOTA;
    }

    public Device.DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Device.DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }

    public boolean isOTA() {
        return isOTA;
    }

}
