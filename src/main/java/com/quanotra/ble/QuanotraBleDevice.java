/*
 * Value holder for a BLE device's name, MAC address string and type, filled by the constructor but
 * left public and mutable.
 */
package com.quanotra.ble;

public class QuanotraBleDevice {
    public String mStrName;
    public String mStrMacAddr;
    public String mStrType;

    public QuanotraBleDevice(String aStrName, String aStrMacAddr, String aStrType){
        this.mStrName = aStrName;
        this.mStrMacAddr = aStrMacAddr;
        this.mStrType = aStrType;
    }
}
