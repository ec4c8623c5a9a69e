/*
 * Holds a share type and its share data as strings, both set only through the constructor since
 * the class has no setters. toString renders the whole object as Gson JSON after the class name,
 * and the request reports itself as manually triggered.
 */
package com.pelraro.hehahealth.api.request.share;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class UpdateShareInfoRequest extends BaseHehaRequest {
    private String type;
    private String shareData;

    public UpdateShareInfoRequest(String type, String shareData) {
        this.type = type;
        this.shareData = shareData;
    }

    public String getType() {
        return type;
    }

    public String getShareData() {
        return shareData;
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }

    @Override
    public boolean isTriggeredManually() {
        return true;
    }
}
