/*
 * Checks a candidate password against length and character rules and reports the first rule it
 * breaks. The result is a Result whose getText gives the string resource id for the warning.
 * isCorrect runs the checks in a fixed order, each a regex search over the whole input. One lazily
 * created instance serves all callers.
 */
package com.pelraro.hehahealth.ui.validation;

import com.pelraro.hehahealth.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidation {

    private static PasswordValidation _instance;

    private final int min_pw_length = 6;
    private final int max_pw_length = 20;
    private final Pattern hasLowercase= Pattern.compile("[a-z]");
    private final Pattern hasNumber = Pattern.compile("\\d");
    /**
     * Matches anything except ASCII letters, digits and the space, so spaces are allowed, but
     * punctuation and accented letters are not.
     */
    private final Pattern hasSpecialChar = Pattern.compile("[^a-zA-Z0-9 ]");
    private final Pattern hasChineseChar = Pattern.compile("[\\p{InCJKUnifiedIdeographs}]");
    private final Pattern hasUppercase = Pattern.compile("[A-Z]");

    private PasswordValidation() { }

    /**
     * Synchronized so that concurrent first calls cannot build two instances. Sharing the instance
     * is fine because Patterns are immutable and each check makes its own Matcher.
     */
    public static synchronized PasswordValidation instance()
    {
        if (_instance==null)
            _instance = new PasswordValidation();
        return _instance;
    }

    private boolean isSuitableLength(String string) {
        return string.length() >= min_pw_length && string.length() <= max_pw_length;
    }

    private boolean containSpecialCharacter(String string) {
        Matcher match= hasSpecialChar.matcher(string);
        return match.find();
    }

    private boolean containChineseCharacter(String string) {
        Matcher match= hasChineseChar.matcher(string);
        return match.find();
    }

    private boolean containSuitableFormat(String string) {
        Matcher matchNumber= hasNumber.matcher(string);
        Matcher matchLowercase= hasLowercase.matcher(string);
        Matcher matchUppercase= hasUppercase.matcher(string);
        return (matchUppercase.find() || matchLowercase.find()) && matchNumber.find();
    }

    public Result isCorrect(String input) {
        if (!isSuitableLength(input))
            return Result.ERROR_LENGTH;
        // Must run before the special-character test, because CJK ideographs also match that
        // broader class and would otherwise be reported as unsupported rather than Chinese.
        if (containChineseCharacter(input))
            return Result.ERROR_CHARACTER_CHINESE;
        if (containSpecialCharacter(input))
            return Result.ERROR_CHARACTER_UNSUPPORTED;
        if (!containSuitableFormat(input))
            return Result.ERROR_CHARACTER;
        // Example: "abc 12" is 6 chars long, has no CJK or special char, and contains a letter and
        // a digit, so it is correct.
        return Result.CORRECT;
    }

    public enum Result {
        CORRECT (0),
        ERROR_LENGTH (R.string.authentication_input_password_warning_password_length),
        ERROR_CHARACTER (R.string.authentication_input_password_warning_contain_decimal_letter),
        ERROR_CHARACTER_CHINESE (R.string.authentication_input_password_warning_have_chinese),
        ERROR_CHARACTER_UNSUPPORTED (R.string.authentication_input_password_warning_contain_decimal_letter);

        private final int result_StringId;

        Result(int result_StringId) {
            this.result_StringId = result_StringId;
        }

        public int getText() {
            return this.result_StringId;
        }
    }
}
