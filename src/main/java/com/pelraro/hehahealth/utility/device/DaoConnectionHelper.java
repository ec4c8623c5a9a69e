/*
 * Connection strategy that keeps only devices advertising a pairing-mode name; isWithinRange
 * accepts every device.
 */
package com.pelraro.hehahealth.utility.device;

import android.text.TextUtils;
import android.util.Log;

import com.pelraro.hehahealth.flux.classes.Device;

import java.util.ArrayList;

public class DaoConnectionHelper extends ConnectionHelper {
    public static final String PAIRING_MODE_PREFIX = "PNS";
    public static final String STANDBY_MODE_PREFIX = "SNS";
    public static final int RSSI_LOWER_THRESHOLD = -70;
    public static final long TIMER_NEXT_DEVICE_TIMEOUT = 3000;
    public static final long TIMER_RECONNECT_TIMEOUT = 15000;

    @Override
    public ArrayList<Device> getFilteredDevices(ArrayList<Device> devices) {
        ArrayList<Device> result = null;
        // A null or empty input list returns null, not an empty list, so callers must check for
        // null.
        if(devices != null && !devices.isEmpty()) {
            result = new ArrayList<>();
            for(Device d : devices) {
                Log.d("DaoConnectionHelper!!!", "deviceName: " + d.getDeviceName() + ", rssi: " + d.getRssi());
                // Because isWithinRange is always true, the name prefix decides: "PNS01" is kept
                // and "SNS01" is dropped.
                if(this.isWithinRange(d) && this.isDeviceInPairingMode(d)){
                    result.add(d);
                }
            }
        }
        return result;
    }

    private boolean isDeviceInPairingMode(Device device) {
        // A null or empty device name counts as not pairing.
        return !TextUtils.isEmpty(device.getDeviceName()) && device.getDeviceName().startsWith(PAIRING_MODE_PREFIX);
    }

    @Override
    public boolean isWithinRange(Device device) {
        return true;
    }

    @Override
    public long getTimerNextDeviceTimeout() {
        return TIMER_NEXT_DEVICE_TIMEOUT;
    }
}
