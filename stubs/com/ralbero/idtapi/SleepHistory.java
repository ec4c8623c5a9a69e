// Stands in for the "Dao" wristband SDK (simulated device): one night of the sleep flash record.
package com.ralbero.idtapi;

import android.text.format.Time;

public class SleepHistory {
    public Time goBedTime = new Time();
    public Time presetWakeupTime = new Time();
    public int inBedMinutes;
    public int fallAlsleepMinutes;
    public int actualSleepMinutes;
    public int actualAwakeMinutes;
    public int timesAwake;

    @Override
    public String toString() {
        return "goBedTime:" + goBedTime.format2445() + " wakeup:" + presetWakeupTime.format2445()
                + " inBed:" + inBedMinutes + " fallAsleep:" + fallAlsleepMinutes
                + " sleep:" + actualSleepMinutes + " awake:" + actualAwakeMinutes + " timesAwake:" + timesAwake;
    }
}
