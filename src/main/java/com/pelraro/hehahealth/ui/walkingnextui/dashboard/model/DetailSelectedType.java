/*
 * Graph range choices, each holding a maximum count: 24 for HOUR, 30 for DAY and 14 for WEEK.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.model;

/**
 * Date selection of graph;
 *
 */
public enum  DetailSelectedType {
    HOUR(24),
    DAY(30),
    WEEK(14);

    final int max;

    DetailSelectedType(int max){
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    /**
     * Looks up by declaration order, so 0 is HOUR, 1 is DAY and 2 is WEEK; any other index falls
     * back to HOUR.
     */
    public static DetailSelectedType fromValue(int index) {
        for (DetailSelectedType type : values()) {
            if (type.ordinal() == index) {
                return type;
            }
        }
        return HOUR;
    }
}
