/*
 * Holds the firmware type that Gson turns into the firmware list filter.
 */
package com.pelraro.hehahealth.api.task.firmware.json;

public class FwWhereParams {
    private String firmware_type;

    public FwWhereParams(String firmware_type) {
        this.firmware_type = firmware_type;
    }
}
