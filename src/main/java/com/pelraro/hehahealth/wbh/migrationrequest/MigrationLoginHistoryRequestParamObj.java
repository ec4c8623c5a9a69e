/*
 * Holds area code and mobile for a login-history lookup and can render them as JSON.
 */
package com.pelraro.hehahealth.wbh.migrationrequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MigrationLoginHistoryRequestParamObj  {

    public String areaCode;
    public String mobile;
    public MigrationLoginHistoryRequestParamObj(String _areaCode, String _mobile)
    {
        areaCode = _areaCode;
        mobile = _mobile;
    }

    /**
     * Null fields are left out, since JSONObject.put with a null value removes the key.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("area_code", areaCode);
        jsonObject.put("mobile", mobile);
        return jsonObject;
    }
}
