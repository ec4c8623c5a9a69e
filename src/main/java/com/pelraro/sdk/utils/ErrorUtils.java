/*
 * Turns a failed HTTP response into an APIException. The body, or a filtered response message, is
 * parsed as a JSON error list, and its first entry supplies the code and detail. Two known detail
 * texts are remapped to fixed codes, and the code is then looked up as a string resource to get
 * the user-facing message. Text that is not JSON is carried as the raw message instead.
 */
package com.pelraro.sdk.utils;

import com.google.gson.Gson;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.AppGlobal;
import com.pelraro.sdk.data.gson.ErrorList;

public class ErrorUtils {
    private static final String TAG = "SDK-ErrorUtils:";
    public static APIException getException(String aResponseBody, String aResponseMessage, int aResponseCode) {
        System.out.println(TAG + "responseBody = " + aResponseBody);
        System.out.println(TAG + "responseMessage = " + aResponseMessage);
        System.out.println(TAG + "responseCode = " + aResponseCode);
        if (aResponseBody == null) aResponseBody = "";
        String lErrorString = "";

        // A non-empty body always wins over the HTTP status message.
        if (!aResponseBody.isEmpty()) {
            lErrorString = aResponseBody;
            return getException(lErrorString, aResponseCode);
        } else {
            lErrorString = aResponseMessage == null ? "" : aResponseMessage;
            // The status message is kept only when it contains "Exception" or "Unavailable";
            // otherwise an empty string is parsed, which Gson reads as null, so the exception has
            // empty code and message.
            if (lErrorString.contains("Exception") || lErrorString.contains("Unavailable")) {
                System.out.println(TAG + lErrorString);
            } else {
                lErrorString = "";
            }
            return getException(lErrorString, aResponseCode);
        }
    }

    public static APIException getException(String aJsonString, int aResponseCode) {
        Gson lGson = new Gson();
        String lErrorMessage = "";
        String lErrorCode = "";
        String lErrorDetail = "";

        System.out.println(TAG + "jsonString = " + aJsonString);

        try {
            ErrorList lErrorList = lGson.fromJson(aJsonString, ErrorList.class);

            // Only the first error entry is used; any later entries are ignored.
            if (lErrorList != null && lErrorList.errors.size() > 0) {
                lErrorCode = lErrorList.errors.get(0).code;
                lErrorDetail = lErrorList.errors.get(0).detail;
                if (lErrorDetail == null) lErrorDetail = "";
            }
        } catch (Exception e) {
            System.out.println(TAG + "errorString not is a json format");
            lErrorMessage = aJsonString;
            return new APIException("", lErrorMessage, lErrorCode, lErrorDetail, aResponseCode);
        }

        // These exact English details override whatever code the server sent, so matching is case-
        // and wording-sensitive.
        if (lErrorDetail.equals("Mobile number registered before")) {
            lErrorCode = "err_smscode_registered_mobile";
        } else if (lErrorDetail.equals("User not registered before")) {
            lErrorCode = "err_smscode_not_registered_mobile";
        }

        if (lErrorCode != null && !lErrorCode.isEmpty()) {
            System.out.println(TAG + "message = " + lErrorCode);
            // This code is cleared before the lookup, so the resource name looked up is empty and
            // the exception carries an empty code.
            if (lErrorCode.equals("err_smscode_exceed")) {
                lErrorCode = "";
            }
            lErrorMessage = AppGlobal.getInstance().getStringResourceByName(lErrorCode);
        }
        // Passes the resource text, the raw JSON, the code, the detail and the status, in that
        // order.
        return new APIException(lErrorMessage, aJsonString, lErrorCode, lErrorDetail, aResponseCode);
    }

    /**
     * Uses response code 0 when no HTTP status is known.
     */
    public static APIException getException(String aJsonString) {
        return getException(aJsonString, 0);
    }
}
