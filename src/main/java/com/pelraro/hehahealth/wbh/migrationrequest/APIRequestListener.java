/*
 * Receives a success flag and the HTTP response, which is null on failure.
 */
package com.pelraro.hehahealth.wbh.migrationrequest;

import com.squareup.okhttp.Response;

public interface APIRequestListener {
    void onResponse(boolean isSuccess, Response response);
}
