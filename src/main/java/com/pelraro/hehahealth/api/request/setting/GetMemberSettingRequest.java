/*
 * Request type that adds no fields or overrides to its base request.
 */
package com.pelraro.hehahealth.api.request.setting;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class GetMemberSettingRequest extends BaseHehaRequest {
}
