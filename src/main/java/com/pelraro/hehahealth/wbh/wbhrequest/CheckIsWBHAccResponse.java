package com.pelraro.hehahealth.wbh.wbhrequest;

import org.json.JSONObject;

/**
 * isWBH is true when the number belongs to an account of the old (WBH) app.
 */
public class CheckIsWBHAccResponse {
    public boolean isWBH = false;

    /**
     * A body without is_wbh reads as not WBH.
     */
    public void fromJSON(JSONObject json) {
        isWBH = json.optBoolean("is_wbh", false);
    }
}
