package com.pelraro.hehahealth.api.task.step.gson;

/**
 * Defines some parameters for selecting particular steps
 */
public class StepWhereParams {
    /**
     * Both dates are kept as given, with no format or order check here.
     */
    private String start_date;
    private String end_date;

    // device_id is accepted but not stored
    public StepWhereParams(String device_id, String start_date, String end_date) {
        this.start_date = start_date;
        this.end_date = end_date;
    }
}
