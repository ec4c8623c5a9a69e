package com.pelraro.hehahealth.api.task.breath.gson;

/**
 * Defines some parameters for selecting particular breath
 */
public class BreathWhereParams {
    /**
     * Both dates are kept as given, with no format or order check here.
     */
    private String start_date;
    private String end_date;

    // device_id is accepted but not stored
    public BreathWhereParams(String device_id, String start_date, String end_date) {
        this.start_date = start_date;
        this.end_date = end_date;
    }
}
