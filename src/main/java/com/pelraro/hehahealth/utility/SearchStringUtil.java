package com.pelraro.hehahealth.utility;

public class SearchStringUtil {

	/**
	 * Check if 'str' contains 'pattern', case-insensitive and ignore whitespace(s)
	 */
	public static boolean contains(String str, String pattern) {
		if(null == str)
			str = "";
		// Both sides are lowercased and stripped of all whitespace, so contains("Heart Rate",
		// "tra") is true. A null str counts as empty. pattern must be non-null.
		str = str.toLowerCase().replaceAll("\\s", "");
		String strPattern = pattern.toLowerCase().replaceAll("\\s", "");

		// An empty or whitespace-only pattern matches everything, including a null str.
		if (strPattern.isEmpty())
			return true;

		if (str.contains(strPattern))
			return true;

		return false;
	}

}
