package com.pelraro.hehahealth.api.task.breath.gson;

/**
 * Defines some parameters for sorting breath
 */
public class BreathSortParams {
    private int date;

    /**
     * Holds a single int date value; the class exposes no getter.
     */
    public BreathSortParams(int date) {
        this.date = date;
    }
}
