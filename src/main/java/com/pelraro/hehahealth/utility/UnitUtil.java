/*
 * Converts integer weights between pounds and kilograms at 2.2 pounds per kilogram, and integer
 * lengths between inches and centimetres at 1/2.54 inch per centimetre, returning unrounded
 * doubles.
 */
package com.pelraro.hehahealth.utility;

public class UnitUtil {
    private static double kg_pounds_ratio = 2.2;
    private static double cm_inch_ratio = 0.3937007784843445; //1/2.54

    public static double convertToKG(int pounds) {
        return pounds / kg_pounds_ratio;
    }

    public static double convertToPounds(int kg) {
        return kg * kg_pounds_ratio;
    }

    public static double convertToCm(int inches) {
        double cm = inches / cm_inch_ratio;
        return cm;
    }

    public static double convertToInch(int cm) {
        double inchs = cm * cm_inch_ratio;
        return inchs;
    }
}
