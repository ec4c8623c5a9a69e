/*
 * Accepts any name of at least one character and reports an empty one as ERROR_LENGTH, with that
 * result's string resource id.
 */
package com.pelraro.hehahealth.ui.validation;

import com.pelraro.hehahealth.R;

public class UserNameValidation {

    private boolean isSuitableLength(String string) {
        // Only emptiness is checked, so a name made only of spaces passes.
        return string.length() > 0;
    }

    public Result isValidUserName(String inputString) {
        if (!isSuitableLength(inputString))
            return Result.ERROR_LENGTH;
        return Result.SUCCESS;
    }

    public enum Result {
        SUCCESS (0),
        ERROR_LENGTH (R.string.err_please_enter_your_name);

        private final int result_StringId;

        Result(int result_StringId) {
            this.result_StringId = result_StringId;
        }

        public int getText() {
            return this.result_StringId;
        }
    }
}
