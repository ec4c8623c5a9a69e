/*
 * Pairs an Android BluetoothDevice with a signal-strength reading and an optional name that
 * overrides the device's own.
 */
package com.pelraro.hehahealth.flux.classes;

import android.bluetooth.BluetoothDevice;

public class FoundBluetoothDevice {

    private BluetoothDevice device = null;
    private int rssi = -1;
    private String deviceName = null;

    public FoundBluetoothDevice(BluetoothDevice device, int rssi, String deviceName) {
        this.device = device;
        this.rssi = rssi;
        this.deviceName = deviceName;
    }

    public BluetoothDevice getDevice() { return this.device; }

    public int getRssi() { return this.rssi; }

    /**
     * A null name given at construction falls back to the device's own name.
     */
    public String getDeviceName() { return this.deviceName == null ? device.getName() : this.deviceName; }

}
