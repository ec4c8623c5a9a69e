/*
 * Converts between kilograms and pounds as whole-number strings, and between centimetres and a
 * feet-and-inches string such as 5' 10", the same form feetToCm reads back.
 */
package com.pelraro.libcore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnitConverter {

	public static String kgToLbs(String kg) {
		long lbs = 0;
		try {
			double tmpLbs = Double.parseDouble(kg);
			// Rounds to the nearest whole pound, so "70" gives 154.322 and then "154". Unparseable
			// text is caught and returns "0".
			lbs = Math.round((2.2046 * tmpLbs));
			Logger.log("kg: " + kg + " lbs: " + lbs);
		} catch (Exception e) {}
		return lbs + "";
	}

	public static String lbsToKg(String lbs) {
		long kg = 0;
		try {
			// Only whole-number text parses here. Input such as "70.5" throws, is caught, and
			// returns "0".
			kg = Math.round((long) Integer.parseInt(lbs) / 2.2046);
		} catch (Exception e) {}
		return kg + "";
	}

	public static String cmToFeet(int cm) {
		// For example, 180 cm is 70.866 inches, which truncates to 5 feet and 10 inches.
		int tmp1 = (int) (cm * 0.3937 / 12);
		int tmp2 = (int) (cm * 0.3937 % 12);
		String val = tmp1 + "" + "." + tmp2;
		Logger.log("tmp1: " + tmp1 + " tmp2: " + tmp2);
		return tmp1 + "' " + tmp2 + "\"";
	}

	public static int feetToCm(String feet) {
		String dIvalue, dFvalue;
		Pattern intsOnly = Pattern.compile("[0-9]+\"$"); // Pattern with last
															// class of special
															// char
		Matcher makeMatch = intsOnly.matcher(feet);
		// The input must end in digits followed by a double quote, or group() throws. For "5'
		// 10"", the inches are 10 and the first number is 5, so (60+10)*2.54034061 = 177.8 rounds
		// up to 178.
		makeMatch.find();
		dFvalue = makeMatch.group();
		dFvalue = dFvalue.substring(0, dFvalue.length() - 1);// (cuts special
																// character at
																// the end)
		Pattern getNumber = Pattern.compile("\\d+");
		Matcher makeMatch2 = getNumber.matcher(feet);
		makeMatch2.find();
		dIvalue = makeMatch2.group();
		return (int) (Math.ceil((Integer.parseInt(dIvalue) * 12 + Integer.parseInt(dFvalue)) * 2.54034061));
	}
}
