/*
 * Static, stateless helpers. They decode record bytes, stored little-endian or as hour/minute
 * pairs, into ints and Time objects. They also cover dp conversion, bit manipulation and hex
 * logging, plus rough estimates of distance, calories, basal metabolic rate and active minutes.
 */
package com.ralbero.idtapi;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;

public class Utilities {

    public static int getUnsignedInteger(byte b) {
        return b & 0xFF;
    }

    /**
     * Converts density-independent pixels to pixels for the current display, truncating toward
     * zero.
     */
    public static int getIntFromDp(Context context, int dp){

        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
    }
    public static byte getCommandCodeFromDataArray(byte[] data) {
        return data[1];
    }
    /**
     * Least significant byte first: value 0x1234 with two bytes gives {0x34, 0x12}.
     */
    public static byte[] getByteArrayFromInteger(int value,int numOfByte) {
        byte[] result = new byte[numOfByte];
        for (int i=0;i<numOfByte;i++)
            result[i] = (byte) (((value>>(i*8)) & 0xFF));
        return result;
    }
    /**
     * Reverse of getByteArrayFromInteger, so {0x34, 0x12} gives 4660; bytes past the array end
     * count as zero, so {0x34} read as two bytes gives 0x34.
     */
    public static int getIntFromByteArray(byte[] data,int startIndex, int numOfByte) {
        int value = 0;
        for (int i=0;i<numOfByte&&(startIndex+i)<data.length;i++)
            value += getUnsignedInteger(data[startIndex+i]) << (i*8);
        return value;
    }
    public static Time getTimeFromByteArrayNoHour(byte[] data, int startIndex, int startYear) {
        Time time = null;
        if (data != null && data.length >= (startIndex + 6)) {
            time = new Time();
            time.year = getUnsignedInteger(data[startIndex]); time.year +=startYear;
            time.month = getUnsignedInteger(data[startIndex + 1]);
            time.monthDay = getUnsignedInteger(data[startIndex + 2]);
            time.hour = 0;
            time.minute = 0;
            time.second = 0;
        }
        return time;
    }
    /**
     * Returns null unless six bytes are available from startIndex; the first byte is an offset
     * added to startYear, and the other five are stored unchanged.
     */
    public static Time getTimeFromByteArray(byte[] data,int startIndex,int startYear) {
        Time time = null;
        if (data != null && data.length >= (startIndex+6)) {
            time = new Time();
            time.year = getUnsignedInteger(data[startIndex]); time.year +=startYear;
            time.month = getUnsignedInteger(data[startIndex + 1]);
            time.monthDay = getUnsignedInteger(data[startIndex + 2]);
            time.hour = getUnsignedInteger(data[startIndex + 3]);
            time.minute = getUnsignedInteger(data[startIndex + 4]);
            time.second = getUnsignedInteger(data[startIndex + 5]);
        }
        return time;
    }
    /**
     * Has no bounds check, so startIndex+1 must lie inside data.
     */
    public static Time getHourAndMinuteOnlyFromByteArray(byte[] data, int startIndex) {
        Time time = new Time();
        time.hour = getUnsignedInteger(data[startIndex]);
        time.minute = getUnsignedInteger(data[startIndex+1]);
        return time;
    }
    /**
     * Reads an hour byte and a minute byte as total minutes: {1, 30} gives 90.
     */
    public static int getMinutesFromByteArray(byte[] data, int startIndex) {
        int hours = getUnsignedInteger(data[startIndex]);
        int minutes = getUnsignedInteger(data[startIndex+1]);
        return hours*60+minutes;
    }
    /**
     * Reverse of getMinutesFromByteArray: 90 gives hour 1, minute 30.
     */
    public static Time getTimeFromMinutes(int minutes) {
        Time time = new Time();
        time.hour = minutes/60;
        time.minute = minutes%60;
        return time;
    }
    public static void printByte(String tag,byte[] data) {
        if (data != null) {
            StringBuilder msg = new StringBuilder();
            msg.append(tag+ ": ");
            for (int i = 0; i < data.length; i++) {
                msg.append(String.format("%02X ", data[i]));
            }
            Log.i(Utilities.class.getSimpleName(), msg.toString());
        }
    }
    public static boolean getBitFromInt(int data, int bitIndex) {
        return ((data >> bitIndex) & 0x1) == 1;
    }
    public static int setBit(int data, int bitIndex,int enable) {
        return enable != 0 ? (data | (1 << bitIndex)) : (data & ~(1 << bitIndex));
    }
    /**
     * Finds the first band whose limit in centimetres is at least the distance and scales its
     * factor by weight. For example, 0.07 km is 7000 cm, the first limit not below it is 8000 at
     * index 3 with factor 30, and 60 kg gives 30*10/100 = 3.0. Distances above 29066 cm use the
     * last factor, 180, and a distance rounding to zero uses factor 0.
     */
    public static float getCaloriesFromDistance(float distanceKm,float weightKg) {
        float cal = 0;
        int distCm = Math.round(distanceKm * 100000);
        // calorie factor for each distance band in distanceLimit
        int[] factor = {0,
                20,
                25,
                30,
                33,
                38,
                50,
                63,
                80,
                90,
                100,
                110,
                115,
                125,
                135,
                140,
                150,
                160,
                180
        };
        int[] distanceLimit = {0, 5333, 6666, 8000, 9333, 10666,
                12000, 13333, 13866, 16000,
                17866, 18666, 20000, 21333,
                22933, 24000, 26666, 29066};
        int factorIndex = 18;
        for (int i = 0; i < 18; i++)
        {
            if (distanceLimit[i] >= distCm)
            {
                factorIndex = i;
                break;
            }
        }

        cal += (factor[factorIndex] * ((float) weightKg / 6) / 100);
        return cal;
    }
    /**
     * Stride length is 0.85 or 0.80 of height depending on gender, scaled by a rate chosen from
     * the step count, and the product is divided by 100000, so a height in centimetres gives
     * kilometres. Example: 100 steps, gender 0, height 170 gives 100*0.5*144.5/100000 = 0.07225.
     */
    public static float getDistanceFromSteps(int steps,int gender,int height) {
        float strideCoefficient;
        if (gender == 0)
            strideCoefficient = 0.85f;
        else
            strideCoefficient = 0.80f;

        float basicStrideForward = (strideCoefficient * height);

        float strideRate;
        if(steps >= 180) {
            strideRate = 0.5f;
        } else if (steps >= 162) {
            strideRate = 0.73f;
        } else if (steps >= 140) {
            strideRate = 0.68f;
        } else if (steps >= 120) {
            strideRate = 0.55f;
        } else if (steps >= 90) {
            strideRate = 0.5f;
        } else if (steps >= 80) {
            strideRate = 0.45f;
        } else {
            strideRate = 0.42f;
        }
        return (float) (steps *strideRate * basicStrideForward ) /100000;
    }
    public static int getActivityMinute(int totalSteps) {
        if (totalSteps >= 110)
            return 1;
        return  0;
    }
    /**
     * Gender 0 uses the first set of coefficients: age 30, 70 kg and height 175 give
     * 66+959+875-204 = 1696.
     */
    public static float getBMR(int age, int gender, float weightKG, int height) {
        float bmr;
        if (gender == 0)
            bmr = (float) (66+(13.7*weightKG)+(5*height)-(6.8*age));
        else
            bmr = (float) (655+(9.6*weightKG)+(1.8*height)-(4.7*age));
        return bmr;
    }
}
