/*
 * Each overload clamps one numeric type, and the private constructor blocks instances.
 */
package com.pelraro.libcore;

/**
 * Small numeric helpers.
 */
public class MathUtil {

    private MathUtil() {
    }

    //--- clamp: the value limited to [min, max]

    public static int clamp(int value, int min, int max) {
        // Math.min runs first, so when min exceeds max the result is min; for example clamp(15, 0,
        // 10) gives 10 and clamp(-3, 0, 10) gives 0.
        return Math.max(min, Math.min(max, value));
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
