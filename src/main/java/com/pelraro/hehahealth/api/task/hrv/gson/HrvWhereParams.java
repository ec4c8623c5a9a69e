/*
 * Holds a start and end date string pair, both set only through the constructor, with no
 * accessors.
 */
package com.pelraro.hehahealth.api.task.hrv.gson;

public class HrvWhereParams {
    private String start_date;
    private String end_date;

    public HrvWhereParams(String device_id, String start_date, String end_date) {
        this.start_date = start_date;
        this.end_date = end_date;

    }
}
