/*
 * Holds area code, mobile and password for the migration login request. toJSON renders the three
 * fields under the keys area_code, mobile and password.
 */
package com.pelraro.hehahealth.wbh.migrationrequest;

import com.pelraro.hehahealth.wbh.APIRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

public class MigrationLoginRequestParamObj extends APIRequestParam {
    public String areaCode;
    public String mobile;
    public String password;
    public MigrationLoginRequestParamObj(String _areaCode, String _mobile, String _password)
    {
        areaCode = _areaCode;
        mobile = _mobile;
        password = _password;
    }

    /**
     * Null fields are left out, as JSONObject.put removes a key when its value is null.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("area_code", areaCode);
        jsonObject.put("mobile", mobile);
        jsonObject.put("password", password);
        return jsonObject;
    }
}
