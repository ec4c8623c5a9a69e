package com.pelraro.sdk.data.gson;

import java.util.List;

/**
 * Gson target of an error body {"errors":[{"code","detail"}]}. errors stays null when the JSON has
 * no errors key.
 */
public class ErrorList
{
    public List<ErrorData> errors;

    public static class ErrorData
    {
        /**
         * Names an Android string resource, e.g. err_token_invalid.
         */
        public String code;
        public String detail;
    }
}
