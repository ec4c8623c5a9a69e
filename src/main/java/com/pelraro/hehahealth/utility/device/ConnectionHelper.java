/*
 * Per-device-type strategy used during scanning: it filters scanned devices, tests range and
 * supplies a next-device timer timeout.
 */
package com.pelraro.hehahealth.utility.device;

import com.pelraro.hehahealth.flux.classes.Device;

import java.util.ArrayList;

public abstract class ConnectionHelper {
    public abstract ArrayList<Device> getFilteredDevices(ArrayList<Device> devices);
    public abstract boolean isWithinRange(Device device);
    public abstract long getTimerNextDeviceTimeout();
}
