package com.pelraro.hehahealth.api.task.step.gson;

/**
 * Defines some parameters for sorting steps. Field names are kept as the JSON keys when this is
 * serialized with Gson.
 */
public class StepSortParams {
    private int walking_time;

    public StepSortParams(int walking_time) {
        this.walking_time = walking_time;
    }
}
