package com.pelraro.hehahealth.api.request.device;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

/**
 * deviceId is the device's serial number.
 */
public class DeleteDeviceRequest extends BaseHehaRequest {

    private String deviceId;

    /**
     * For APITaskFactory, which restores a stored request before filling it from its JSON.
     */
    public DeleteDeviceRequest() {
    }

    public DeleteDeviceRequest(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "[" + this.getClass().getSimpleName() + "]: deviceId=" + deviceId;
    }
}
