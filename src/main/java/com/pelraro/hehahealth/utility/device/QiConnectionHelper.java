/*
 * Connection strategy that applies no filtering: every device is within range and the next-device
 * timeout is 1000.
 */
package com.pelraro.hehahealth.utility.device;

import com.pelraro.hehahealth.flux.classes.Device;

import java.util.ArrayList;

public class QiConnectionHelper extends ConnectionHelper {
    public static final long TIMER_NEXT_DEVICE_TIMEOUT = 1000;

    @Override
    public boolean isWithinRange(Device device) { return true; }

    @Override
    public long getTimerNextDeviceTimeout() { return TIMER_NEXT_DEVICE_TIMEOUT; }

    @Override
    public ArrayList<Device> getFilteredDevices(ArrayList<Device> devices) {
        // Returns the same list instance, or null, as passed in.
        return devices;
    }
}
