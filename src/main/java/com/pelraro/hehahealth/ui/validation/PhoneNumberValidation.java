/*
 * Validates a phone number given as a country code string and a national number string. It screens
 * the national part for digits, parses both parts into numbers, and asks libphonenumber's
 * PhoneNumberUtil whether that pair is a valid number. Every failure maps to
 * NOT_VALID_FORMAT_ERROR.
 */
package com.pelraro.hehahealth.ui.validation;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.pelraro.hehahealth.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberValidation {

    private static PhoneNumberValidation _instance;
    private final Pattern hasOnlyDigit = Pattern.compile("\\d+");

    /**
     * Private constructor to prevent instantiation.
     */
    private PhoneNumberValidation() { }

    public static synchronized PhoneNumberValidation instance()
    {
        if (_instance==null)
            _instance = new PhoneNumberValidation();
        return _instance;
    }

    private boolean isValidNumberByUtil(int countryCode, long nationalNumber) {
        final Phonenumber.PhoneNumber targetMobileNumber =
                new Phonenumber.PhoneNumber()
                .setCountryCode(countryCode)
                .setNationalNumber(nationalNumber);
        return PhoneNumberUtil.getInstance().isValidNumber(targetMobileNumber);
    }

    private boolean isOnlyDigit(String string) {
        Matcher matchOnlyDigit = hasOnlyDigit.matcher(string);
        // find() succeeds when a run of digits appears anywhere, so empty or digit-free input
        // fails here; other non-numeric text is left to the parse below.
        return matchOnlyDigit.find();
    }

    public Result isValidNumber(String countryCode, String nationalNumber) {
        try {
            if (!isOnlyDigit(nationalNumber))
                return Result.NOT_VALID_FORMAT_ERROR;
            int _countryCode = Integer.parseInt(countryCode);
            // A national part too long for a long, such as 20 digits, throws NumberFormatException
            // and ends as NOT_VALID_FORMAT_ERROR, as does a non-numeric country code.
            long _nationalNumber = Long.parseLong(nationalNumber);
            return isValidNumberByUtil(_countryCode,_nationalNumber) ? Result.SUCCESS : Result.NOT_VALID_FORMAT_ERROR;
        }
        catch (NumberFormatException e) {
            return Result.NOT_VALID_FORMAT_ERROR;
        }
    }

    /*
     * Result information for login authentication with phone number.
     */
    public enum Result {
        /**
         * SUCCESS and NOT_CHECK_YET carry 0 rather than a string resource id.
         */
        SUCCESS (0),
        NOT_VALID_FORMAT_ERROR (R.string.authentication_login_warning_wrong_phone_format),
        NOT_VALID_NUMBER_NOT_EXIST (R.string.authentication_login_warning_not_exist_phone),
        NOT_CHECK_YET (0);

        private final int result_StringId;

        Result(int result_StringId) {
            this.result_StringId = result_StringId;
        }

        public int getText() {
            return this.result_StringId;
        }
    }
}
