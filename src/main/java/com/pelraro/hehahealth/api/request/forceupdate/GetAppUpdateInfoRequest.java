/*
 * A request with no fields of its own, for fetching app update info.
 */
package com.pelraro.hehahealth.api.request.forceupdate;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class GetAppUpdateInfoRequest extends BaseHehaRequest {

    @Override
    public String toString() {
        // Yields empty text, so logging this request shows nothing.
        return "";
    }

}
