/*
 * Decodes a completed step record into its start time and a list of step counts, one unsigned byte
 * each, starting at offset 10 of rawData.
 */
package com.ralbero.idtapi;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StepMemory extends Memory {
    public static String START_TIME = "START_TIME";
    public static String STEPS = "STEPS";
    public StepMemory() {
        this.memoryType = MemoryType.STEP;
        this.headerByte = (byte)0x1d;
        this.tailerByte = (byte)'~';
    }

    @Override
    public Time getTime() {
        Time time = Utilities.getTimeFromByteArray(rawData, 4, 2000);
        return time;
    }

    public Map<String, Object> getStepsDataMap() {
        HashMap<String,Object> stepsMap = new HashMap<String,Object>();
        ArrayList<Integer> stepsList = new ArrayList<Integer>();
        int i=10;
        // Leaves out the four tailer bytes when the tailer run was seen; each count lies in 0 to
        // 255.
        int endIndex = size - (isTailerInputed?4:0);
        while (i < endIndex) {
            stepsList.add(Utilities.getUnsignedInteger(rawData[i++]));
        }
        stepsMap.put(START_TIME, getTime());
        stepsMap.put(STEPS, stepsList);
        return stepsMap;

    }
}
