/*
 * Checks the results PhoneNumberValidation and PasswordValidation give for sample inputs, and the
 * text shown for a length error.
 */
package com.pelraro.hehahealth.ui.validation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The phone-number and password rules that the login and register screens apply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidationTest {

    @Test
    public void phoneNumberRules() {
        PhoneNumberValidation v = PhoneNumberValidation.instance();
        assertEquals(PhoneNumberValidation.Result.SUCCESS, v.isValidNumber("852", "61234567"));
        // Too few digits gives the format error, not a separate length result.
        assertEquals(PhoneNumberValidation.Result.NOT_VALID_FORMAT_ERROR, v.isValidNumber("852", "1234"));
        assertEquals(PhoneNumberValidation.Result.NOT_VALID_FORMAT_ERROR, v.isValidNumber("852", "6123abcd"));
        // An empty country code fails as a format error even when the number itself is valid.
        assertEquals(PhoneNumberValidation.Result.NOT_VALID_FORMAT_ERROR, v.isValidNumber("", "61234567"));
    }

    @Test
    public void passwordRulesInOrder() {
        PasswordValidation v = PasswordValidation.instance();
        assertEquals(PasswordValidation.Result.CORRECT, v.isCorrect("abc123"));
        // Five characters is one short; "abc123" with six passes.
        assertEquals(PasswordValidation.Result.ERROR_LENGTH, v.isCorrect("abc12"));
        // Seven characters, so length passes and the Chinese character is what is reported.
        assertEquals(PasswordValidation.Result.ERROR_CHARACTER_CHINESE, v.isCorrect("abc123\u4e2d"));
        assertEquals(PasswordValidation.Result.ERROR_CHARACTER_UNSUPPORTED, v.isCorrect("abc123!"));
        // Letters alone give ERROR_CHARACTER, while "abc123" passes, so letters only are refused.
        assertEquals(PasswordValidation.Result.ERROR_CHARACTER, v.isCorrect("abcdef"));
        // getText gives a string resource id, resolved here to the text naming the 6 to 20 range.
        assertEquals("The password must be 6 to 20 characters long",
                RuntimeEnvironment.getApplication().getString(PasswordValidation.Result.ERROR_LENGTH.getText()));
    }
}
