/*
 * Holds the area code and mobile number for the WBH account check and turns them into the body
 * that checkIsWBHAccount posts.
 */
package com.pelraro.hehahealth.wbh.wbhrequest;

import com.pelraro.hehahealth.wbh.APIRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckIsWBHAccRequestParamObj extends APIRequestParam {
    public String areaCode;
    public String mobile;

    public CheckIsWBHAccRequestParamObj(String _areaCode, String _mobile)
    {
        areaCode = _areaCode;
        mobile = _mobile;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null field makes put drop the key, so the body then lacks it.
        jsonObject.put("area_code", areaCode);
        jsonObject.put("mobile", mobile);
        return jsonObject;
    }
}
