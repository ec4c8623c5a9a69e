/*
 * Has no fields or methods; it only marks a result as a HehaResponse.
 */
package com.pelraro.hehahealth.api.response.migration;

import com.pelraro.hehahealth.api.response.HehaResponse;

public class StartMigrationResponse implements HehaResponse{
}
