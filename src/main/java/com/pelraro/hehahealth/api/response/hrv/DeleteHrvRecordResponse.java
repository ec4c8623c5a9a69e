/*
 * Empty HehaResponse with only a no-argument constructor.
 */
package com.pelraro.hehahealth.api.response.hrv;

import com.pelraro.hehahealth.api.response.HehaResponse;

public class DeleteHrvRecordResponse implements HehaResponse {
    public DeleteHrvRecordResponse(){}
}
