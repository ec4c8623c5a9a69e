package com.pelraro.hehahealth.api.request.device;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.classes.Device;

/**
 * The device and its type must be non-null when the task runs.
 */
public class AddDeviceRequest extends BaseHehaRequest {

    private Device device;

    public AddDeviceRequest(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "[" + this.getClass().getSimpleName() + "]: " + "device=" + device;
    }
}
