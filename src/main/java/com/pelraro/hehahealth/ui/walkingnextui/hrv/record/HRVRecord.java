/*
 * Plain holders for rows of an HRV record list: Header carries one date string, and Details
 * carries a date, time and health index for one entry, plus a HeartRateVariabilityRecord that can
 * be attached after construction.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.record;

import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;

public class HRVRecord {

    public static class Header {
        public String date;

        public Header(String date) {
            this.date = date;
        }
    }

    public static class Details {
        public String date;
        public String time;
        public int healthIndex;

        /**
         * The constructor does not set this, so it stays null and getRecord returns null until
         * setRecord is called.
         */
        public HeartRateVariabilityRecord _record;
        public Details(String date,String time,int healthIndex) {
            this.date = date;
            this.time = time;
            this.healthIndex = healthIndex;
        }

        public void setRecord(HeartRateVariabilityRecord record){
            _record = record;
        }

        public HeartRateVariabilityRecord getRecord(){
            return _record;
        }
    }

}
