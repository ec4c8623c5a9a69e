// Stands in for the "Qi" wristband SDK (simulated device): one night of the sleep record.
package com.ralbero.mitacsdk;

import java.util.Date;

public class SleepHistory {
    public Date StartTime;
    public Date EndTime;
    /**
     * Minutes in bed.
     */
    public int TotalBedTime;
    /**
     * Minutes until asleep.
     */
    public int Latency;
    public int AwakenCount;
    /**
     * Minutes from falling asleep to the last wake-up.
     */
    public int PeriodTime;
    public float SleepDuration;
    public float AwakenDuration;
    /**
     * Per cent of bed time asleep.
     */
    public float Efficiency;

    @Override
    public String toString() {
        return "start:" + StartTime + " end:" + EndTime + " bed:" + TotalBedTime + " latency:" + Latency
                + " awaken:" + AwakenCount + " period:" + PeriodTime + " sleep:" + SleepDuration
                + " awake:" + AwakenDuration + " efficiency:" + Efficiency;
    }
}
