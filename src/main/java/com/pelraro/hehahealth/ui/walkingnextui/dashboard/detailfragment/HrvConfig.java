/*
 * Fixed counts for days and for weeks: an interval and a preload amount for each.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment;

public class HrvConfig {
    public static final int DATE_INTERVAL = 7;
    public static final int DATE_PRELOAD = 30;
    public static final int WEEK_INTERVAL = 3;
    public static final int WEEK_PRELOAD = 12;
}
