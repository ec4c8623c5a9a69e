/*
 * Asks the update service about app builds. It sends the installed package name, version name and
 * version code from AppInfoUtil, together with the token and request id captured when the instance
 * is built.
 */
package com.pelraro.hehahealth.api.swagger.api;

import android.content.Context;

import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.libcore.AppInfoUtil;

import io.swagger.client.ApiException;
import io.swagger.client.api.AppupdatecontrollerApi;
import io.swagger.client.model.SuccessResultUpdateInfoBasicMeta;

public class HehaAppUpdatecontrollerApi extends AppupdatecontrollerApi implements HehaApi {

    private static final String TAG = HehaAppUpdatecontrollerApi.class.getSimpleName();

    public String token = ApiUtils.instance().getApiToken();
    public String requestId = "" + ApiUtils.instance().genRequestId();

    public HehaAppUpdatecontrollerApi(Context context) {

    }

    public SuccessResultUpdateInfoBasicMeta getUpdateInfo() throws ApiException {

        String limit = "2";
        // The package name is sent in the areaId slot of the generated call.
        String areaId = AppInfoUtil.instance().getAppPackageName();
        String version = AppInfoUtil.instance().getAppVersionName();
        // The integer version code is sent as its decimal string, so code 57 becomes "57".
        String versionCode = Integer.toString(AppInfoUtil.instance().getAppVersionCode());

        // The literal "2" is passed as the limit on every call.
        return super.listUsingGET(limit, areaId, version, versionCode, token, requestId);

    }
}
