/*
 * Holds a single int date value as a sort parameter object.
 */
package com.pelraro.hehahealth.api.task.sleep.gson;

public class SleepSortParams {
    private int date;

    public SleepSortParams(int date) {
        this.date = date;
    }
}
