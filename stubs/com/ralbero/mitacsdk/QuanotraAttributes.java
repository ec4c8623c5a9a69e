// Stands in for the "Qi" wristband SDK (simulated device): attribute types of its records.
package com.ralbero.mitacsdk;

import java.util.TimeZone;

public class QuanotraAttributes {

    /**
     * The band's time zone; toString gives the offset in hours times 100, e.g. "800" for UTC+8.
     */
    public enum ETimeZone {
        TimeZone_UNKNOWN(""),
        TimeZone_M1200("-1200"), TimeZone_M1100("-1100"), TimeZone_M1000("-1000"), TimeZone_M0900("-900"),
        TimeZone_M0800("-800"), TimeZone_M0700("-700"), TimeZone_M0600("-600"), TimeZone_M0500("-500"),
        TimeZone_M0400("-400"), TimeZone_M0300("-300"), TimeZone_M0200("-200"), TimeZone_M0100("-100"),
        TimeZone_0000("0"), TimeZone_P0100("100"), TimeZone_P0200("200"), TimeZone_P0300("300"),
        TimeZone_P0400("400"), TimeZone_P0500("500"), TimeZone_P0530("550"), TimeZone_P0600("600"),
        TimeZone_P0700("700"), TimeZone_P0800("800"), TimeZone_P0900("900"), TimeZone_P1000("1000"),
        TimeZone_P1100("1100"), TimeZone_P1200("1200"), TimeZone_P1300("1300"), TimeZone_P1400("1400");

        private final String value;

        ETimeZone(String value) {
            this.value = value;
        }

        /**
         * The constant for a zone's current offset, or UNKNOWN when the band has none for it.
         */
        public static ETimeZone fromTimeZone(TimeZone zone) {
            String value = Integer.toString(zone.getOffset(System.currentTimeMillis()) / 36000);
            for (ETimeZone z : values()) {
                if (z.value.equals(value)) {
                    return z;
                }
            }
            return TimeZone_UNKNOWN;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
