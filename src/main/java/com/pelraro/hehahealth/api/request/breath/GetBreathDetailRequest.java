/*
 * Asks for one breath record by its server id. The "Get" prefix makes it a GET request, so
 * needPersistent returns false. The getter override returns this class's own id.
 */
package com.pelraro.hehahealth.api.request.breath;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class GetBreathDetailRequest extends BaseHehaRequest {
    private String serverDbId;

    public GetBreathDetailRequest(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    @Override
    public String getServerDbId() {
        return serverDbId;
    }

    @Override
    public String toString() {
        return "[" + this.getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }
}
