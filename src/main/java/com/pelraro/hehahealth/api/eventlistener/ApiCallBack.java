/*
 * Contract for receiving the outcome of an API call: whether it succeeded, together with the
 * HehaResponse it returned.
 */
package com.pelraro.hehahealth.api.eventlistener;

import com.pelraro.hehahealth.api.response.HehaResponse;

public interface ApiCallBack {

    public void onEvent(Boolean success, HehaResponse response);
}
