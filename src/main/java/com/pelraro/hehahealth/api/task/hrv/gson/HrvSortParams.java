/*
 * Holds one integer date value, set only through the constructor.
 */
package com.pelraro.hehahealth.api.task.hrv.gson;

public class HrvSortParams {
    private int date;

    public HrvSortParams(int date) {

        this.date = date;
    }
}
