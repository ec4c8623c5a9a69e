/*
 * Fetches about data from the generated client. The token and a request id are taken from ApiUtils
 * when the instance is built, and listUsingGET sends them with the fixed value "profile".
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;

import io.swagger.client.ApiException;
import io.swagger.client.api.AboutcontrollerApi;
import io.swagger.client.model.SuccessResultstringBasicMeta;

public class HehaAboutcontrollerApi extends AboutcontrollerApi implements HehaApi {

    public String token = ApiUtils.instance().getApiToken();
    public String requestId = "" + ApiUtils.instance().genRequestId();

    public HehaAboutcontrollerApi(Context context)
    {

    }

    /**
     * Returns only the request id, without the token.
     */
    public String toString() {
        return requestId;
    }

    public SuccessResultstringBasicMeta listUsingGET() throws ApiException {
        // The "profile" value always fills the first slot of the generated call.
        return super.listUsingGET("profile", token, requestId);
    }


}
