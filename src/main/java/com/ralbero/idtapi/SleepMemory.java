/*
 * Decodes a completed sleep record's payload into a map of summary values and a list of
 * sleep-pattern entries. The fields sit at fixed offsets in rawData. A six-byte timestamp is at 4,
 * and two-byte hour/minute fields run from 10 to 19. Single bytes are at 20 and 21. Five-byte
 * pattern entries follow from 22 until the four-byte tailer run or the end of the payload.
 */
package com.ralbero.idtapi;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SleepMemory extends Memory{

    public SleepMemory() {
        this.memoryType = MemoryType.SLEEP;
        this.headerByte = 0x1c;
        this.tailerByte = (byte)'~';
    }

    @Override
    public Time getTime() {
        // Bytes 4 to 9 are years since 2000, month, day, hour, minute and second; null comes back
        // if rawData is shorter than 10 bytes.
        Time time = Utilities.getTimeFromByteArray(rawData, 4, 2000);
        return time;
    }

    public static String GO_BED_TIME = "GO_BED_TIME";
    public static String FALLING_ASLEEP_TIME = "FALLING_ASLEEP_TIME";
    public static String IN_BED_DURATION = "IN_BED_TIME";
    public static String ACTUAL_SLEEP_DURATION = "ACTUAL_SLEEP_TIME";
    public static String ACTUAL_WAKEN_UP_DURATION = "ACTUAL_WAKEN_UP_TIME";
    public static String SET_WAKE_UP_TIME = "SET_WAKE_UP_TIME";
    public static String TIMES_AWAKENED = "TIMES_AWAKENED";
    public static String SLEEP_EFFICIENT = "SLEEP_EFFICIENT";

    public static String PATTERN = "PATTERN";
    public static String PATTERN_AMPLITUDE = "PATTERN_AMPLITUDE";
    public static String PATTERN_DURATION = "PATTERN_DURATION";
    public static String PATTERN_TIME = "PATTERN_TIME";


    /**
     * Durations are stored as total minutes (hour*60+minute) and points in time as Time objects.
     */
    public Map<String,Object> getSleepData() {
        HashMap<String,Object> sleepDataMap = new HashMap<String,Object>();
        Time goBedTime = Utilities.getTimeFromByteArray(rawData, 4, 2000);
        Time inBedTime = Utilities.getHourAndMinuteOnlyFromByteArray(rawData, 12);
        Time actualSleepTime = Utilities.getHourAndMinuteOnlyFromByteArray(rawData, 14);
        Time actualWakenUpTime = Utilities.getHourAndMinuteOnlyFromByteArray(rawData, 16);
        Time presetWakeUpTime = new Time();
        presetWakeUpTime.set(goBedTime.toMillis(false));
        Time tempPresetWakeUpTime = Utilities.getHourAndMinuteOnlyFromByteArray(rawData, 18);
        presetWakeUpTime.hour = tempPresetWakeUpTime.hour;
        presetWakeUpTime.minute = tempPresetWakeUpTime.minute;
        // The wake-up time takes the bed-time date with the stored hour and minute and moves one
        // day later when it is not after bed time: bed 23:30 with wake-up 07:00 gives 07:00 on the
        // next day.
        if (!goBedTime.before(presetWakeUpTime)) {
            presetWakeUpTime.set(presetWakeUpTime.toMillis(false) + (24 * 60 * 60 * 1000));
        }
        sleepDataMap.put(GO_BED_TIME, goBedTime);
        sleepDataMap.put(FALLING_ASLEEP_TIME, Utilities.getMinutesFromByteArray(rawData, 10));
        sleepDataMap.put(IN_BED_DURATION, (inBedTime.hour * 60 + inBedTime.minute));
        sleepDataMap.put(ACTUAL_SLEEP_DURATION, (actualSleepTime.hour * 60 + actualSleepTime.minute));
        sleepDataMap.put(ACTUAL_WAKEN_UP_DURATION, (actualWakenUpTime.hour * 60 + actualWakenUpTime.minute));
        sleepDataMap.put(SET_WAKE_UP_TIME,presetWakeUpTime);
        sleepDataMap.put(TIMES_AWAKENED, Utilities.getIntFromByteArray(rawData, 20, 1));
        sleepDataMap.put(SLEEP_EFFICIENT, Utilities.getIntFromByteArray(rawData, 21, 1));
        ArrayList<HashMap<String,Object>> sleepPatternList = new ArrayList<HashMap<String,Object>>();
        HashMap<String,Object> sleepPatternMap;
        // Each entry is one amplitude byte, then a two-byte duration and a two-byte time, both
        // read as hour/minute pairs in minutes; with size 32 and no tailer run, entries are read
        // at 22 and 27 and the loop stops at 32.
        for (int i=22;i+4<size && !
                (rawData[i] == tailerByte && rawData[i+1] == tailerByte  && rawData[i+2] == tailerByte && rawData[i+3] == tailerByte);i+= 5) {
            sleepPatternMap = new HashMap<String,Object>();
            sleepPatternMap.put(PATTERN_AMPLITUDE, Utilities.getIntFromByteArray(rawData,i,1));
            sleepPatternMap.put(PATTERN_DURATION, Utilities.getMinutesFromByteArray(rawData, i+1));
            sleepPatternMap.put(PATTERN_TIME, Utilities.getMinutesFromByteArray(rawData, i+3));
            sleepPatternList.add(sleepPatternMap);
        }
        sleepDataMap.put(PATTERN, sleepPatternList);
        return sleepDataMap;
    }

}
