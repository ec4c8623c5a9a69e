// Stands in for the "Qi" wristband SDK (simulated device): one hourly or real-time step record.
package com.ralbero.mitacsdk;

import java.util.Date;

public class StepHistory {
    public Date timestamp;
    public long step;
    /**
     * Steps of the day up to the end of this record.
     */
    public long accum_step;
    /**
     * Kilometres.
     */
    public float distance;
    /**
     * Active minutes.
     */
    public long runtime;
    public long calories;
    public QuanotraAttributes.ETimeZone eTimeZone;

    @Override
    public String toString() {
        return "Timestamp:" + timestamp + " step:" + step + " accum:" + accum_step + " distance:" + distance
                + " runtime:" + runtime + " calories:" + calories + " tz:" + eTimeZone;
    }
}
