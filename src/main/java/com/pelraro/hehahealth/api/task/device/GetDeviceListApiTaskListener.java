/*
 * Callback pair through which GetDeviceListApiTask reports, on the main thread, either the
 * filtered device list or a failure.
 */
package com.pelraro.hehahealth.api.task.device;

import com.pelraro.hehahealth.flux.classes.Device;

import java.util.ArrayList;

public interface GetDeviceListApiTaskListener {
    void onDeviceListGotSuccess(ArrayList<Device> deviceList);
    void onDeviceListGotFailed();
}
