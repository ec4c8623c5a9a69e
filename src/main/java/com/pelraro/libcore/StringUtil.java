/*
 * Static string helpers: a null-or-empty test and a check for a character in the CJK Unified
 * Ideographs range.
 */
package com.pelraro.libcore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static boolean isNullOrEmpty(String str) {
        boolean result = false;

        // A string of only whitespace counts as non-empty.
        if (str == null) {
            result = true;
        } else if (str.isEmpty()) {
            result = true;
        }

        return result;
    }

    public static boolean isChineseChar(char tempChar) {
        String tempString = Character.toString(tempChar);
        boolean b = false;

        if (tempString != null) {
            // Matches U+4E00 to U+9FBF, so '中' gives true and 'a' gives false. A whitespace
            // character is trimmed to an empty string and also gives false.
            Pattern p = Pattern.compile("[\\u4E00-\\u9FBF]+");
            Matcher m = p.matcher(tempString.trim());

            b = m.find();
        }

        return b;
    }
}
