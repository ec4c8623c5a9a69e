// Stands in for the "Dao" wristband SDK (simulated device): one step record, hourly or real-time.
package com.ralbero.idtapi;

import java.math.BigDecimal;
import java.util.Date;

public class StepHistory {
    public Date timestamp;
    public long step;
    /**
     * Kilometres.
     */
    public float distance;
    /**
     * Active minutes.
     */
    public long runtime;
    public long calories;

    @Override
    public String toString() {
        return "Timestamp:" + timestamp + " step:" + step + " distance:" + BigDecimal.valueOf(distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + " runtime:" + runtime + " calories:" + calories;
    }
}
