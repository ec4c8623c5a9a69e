/*
 * Read-only snapshot of a swagger Firmware model. The constructor copies six string values once
 * and the getters expose them, so later changes to the Firmware object do not appear here.
 */
package com.pelraro.hehahealth.api.response.firmware.model;

import io.swagger.client.model.Firmware;

public class FirmwareInfo {
    private String          firmwareIndex;
    private String          firmwareMd5;
    private String          firmwareName;
    private String          firmwareType;
    private String          firmwareUrl;
    private String          firmwareVer;

    /**
     * The firmware argument must be non-null, or the first getter call throws
     * NullPointerException; each string is kept exactly as returned, including null.
     */
    public FirmwareInfo(Firmware firmware)
    {
        // The index comes from getFirmwareVersionIndex, while firmwareVer below comes from the
        // separate getFirmwareVersion.
        firmwareIndex   = firmware.getFirmwareVersionIndex();
        firmwareMd5     = firmware.getFirmwareMd5();
        firmwareName    = firmware.getFirmwareName();
        firmwareType    = firmware.getFirmwareType();
        firmwareUrl     = firmware.getFirmwareUrl();
        firmwareVer     = firmware.getFirmwareVersion();
    }

    public String getFirmwareIndex() {
        return firmwareIndex;
    }

    public String getFirmwareMd5() {
        return firmwareMd5;
    }

    public String getFirmwareName() {
        return firmwareName;
    }

    public String getFirmwareType() {
        return firmwareType;
    }

    public String getFirmwareUrl() {
        return firmwareUrl;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }
}
