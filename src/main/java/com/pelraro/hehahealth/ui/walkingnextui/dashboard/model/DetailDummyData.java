/*
 * Plain mutable holder pairing an int value with a Date; either field can be replaced in place,
 * and the Date reference is kept as passed, not copied.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.model;

import java.util.Date;

/**
 * One bar of a detail chart: a value at a date.
 */
public class DetailDummyData {
    private int value;
    private Date date;

    /**
     * Leaves value at 0 and date null until the setters fill them.
     */
    public DetailDummyData() {
    }

    public DetailDummyData(int value, Date date) {
        this.value = value;
        this.date = date;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
