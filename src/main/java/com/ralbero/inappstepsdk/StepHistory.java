/*
 * Plain record of one step-history entry, with public fields that are set directly.
 */
package com.ralbero.inappstepsdk;

import java.math.BigDecimal;
import java.util.Date;

public class StepHistory {
    public Date timestamp;
    public long step;
    public float distance;
    public long runtime;
    public long calories;

    @Override
    public String toString() {
        // Distance is rounded half-up to two decimals, e.g. 3.14159 prints as 3.14.
        return "Timestamp:"+timestamp+" step:"+step+" distance:"+ BigDecimal.valueOf(distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()+" runtime:"+runtime+" calories:"+calories;
    }
}
