/*
 * Holds a start_date and end_date string pair as a parameter object, set once in the constructor.
 */
package com.pelraro.hehahealth.api.task.sleep.gson;

public class SleepWhereParams {
    private String start_date;
    private String end_date;

    public SleepWhereParams(String start_date, String end_date) {
        this.start_date = start_date;
        this.end_date = end_date;
    }
}
