/*
 * Carries one integer date value, set once by the constructor.
 */
package com.pelraro.hehahealth.api.task.device.gson;

public class DeviceSortParams {
    private int date;

    public DeviceSortParams(int date) {
        this.date = date;
    }
}
