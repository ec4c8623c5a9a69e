package com.pelraro.hehahealth.wbh.wbhrequest;

import com.pelraro.hehahealth.wbh.APIRequestParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone and password of a WBH account, with the two e-mail consents of the HeHa profile.
 */
public class WBHLoginRequestParamObj extends APIRequestParam {
    private String areaCode;
    private String mobile;
    private String password;
    private boolean edmPromotion;
    private boolean edmProduct;

    public WBHLoginRequestParamObj(String areaCode, String mobile, String password, boolean edmPromotion, boolean edmProduct) {
        this.areaCode = areaCode;
        this.mobile = mobile;
        this.password = password;
        this.edmPromotion = edmPromotion;
        this.edmProduct = edmProduct;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The profile goes as a JSON string, as in the SDK's register call.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject profile = new JSONObject();
        profile.put("edm_promotion", edmPromotion);
        profile.put("edm_product", edmProduct);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("area_code", areaCode);
        jsonObject.put("mobile", mobile);
        jsonObject.put("password", password);
        jsonObject.put("profile", profile.toString());
        return jsonObject;
    }
}
