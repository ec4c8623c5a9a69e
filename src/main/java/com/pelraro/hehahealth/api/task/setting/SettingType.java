/*
 * Lists the setting keys and their lowercase wire names; toString returns the wire name, which the
 * setting tasks compare with each Setting's key and write as the key when posting updates.
 */
package com.pelraro.hehahealth.api.task.setting;

public class SettingType {

    public enum Key {
        DASHBOARD_ORDER("dashboard_order"),
        DASHBOARD_DISPLAY_SET("dashboard_display_set"),
        DASHBOARD_USER_SHOW_OPTION("dashboard_user_show_option"),
        LANGUAGE("language"),
        PUSH_NOTIFICATION("push_notification"),
        WEIGHT_UNIT("weight_unit"),
        HEIGHT_UNIT("height_unit"),
        WRISTBAND_DISTANCE_UNIT("wristband_distance_unit");

        private final String name;

        private Key(String s) {
            name = s;
        }

        public String toString() {
            return name;
        }
    }

}
