/*
 * Holds FirmwareInfo entries in a list that starts empty. addFirmwareInfo appends to whichever
 * list is current, and setFirmwareInfo swaps in the caller's own list, so later adds go into that
 * list.
 */
package com.pelraro.hehahealth.api.response.firmware;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.firmware.model.FirmwareInfo;

import java.util.ArrayList;

public class GetFirmwareLatestVersionResponse implements HehaResponse {
    ArrayList<FirmwareInfo> firmwareInfo = new ArrayList<FirmwareInfo>();

    public ArrayList<FirmwareInfo> getFirmwareInfo() {
        return this.firmwareInfo;
    }

    public void setFirmwareInfo(ArrayList<FirmwareInfo> firmwareInfo) {
        this.firmwareInfo = firmwareInfo;
    }

    public void addFirmwareInfo(FirmwareInfo fwInfo) {
        firmwareInfo.add(fwInfo);
    }
}
