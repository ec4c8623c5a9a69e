/*
 * Response type carrying no data beyond implementing the shared response interface.
 */
package com.pelraro.hehahealth.api.response.breath;

import com.pelraro.hehahealth.api.response.HehaResponse;

public class DeleteBreathRecordResponse implements HehaResponse {
}
