/*
 * Wraps the device and device-setting endpoints under v1/walking/metric/devices as blocking Java
 * calls, each returning a parsed result object or null. Every request method follows the same
 * sequence. It rejects missing required arguments with an ApiException of code 400, then
 * substitutes escaped identifiers into the relative path. It gathers the optional paging values as
 * query pairs and the identity values as headers. It then passes everything, with this object's
 * basePath, to the invoker and deserializes the returned text into the method's own result type.
 * The basePath and apiInvoker fields are the only state carried between calls, and setBasePath and
 * addHeader change what later calls use.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.Device;
import io.swagger.client.model.DeviceSwitch;
import io.swagger.client.model.PostBodyDataSetting;
import io.swagger.client.model.SuccessResultDeviceBasicMeta;
import io.swagger.client.model.SuccessResultDeviceMetaWithPage;
import io.swagger.client.model.SuccessResultDeviceSwitchBasicMeta;
import io.swagger.client.model.SuccessResultSettingBasicMeta;
import io.swagger.client.model.SuccessResultSettingMetaWithPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Keeps no per-request state; each request method builds its own query, header and form
 * collections, so only basePath and the invoker reference survive from one call to the next.
 */
public class DevicecontrollerApi {
	/**
	 * Read once from ApiConfig when the object is constructed; a later change in ApiConfig does
	 * not reach an existing instance unless setBasePath is called with the new value.
	 */
	String basePath = ApiConfig.getServerBasePath();
	/**
	 * Obtained from ApiInvoker.getInstance at construction; every request method sends through
	 * this reference, and addHeader registers its headers on it rather than on this object.
	 */
	ApiInvoker apiInvoker = ApiInvoker.getInstance();

	/**
	 * Delegates to the invoker's default headers, so the header applies to every request sent
	 * through that invoker, including requests from any other object holding the same invoker.
	 */
	public void addHeader(String key, String value) {
		getInvoker().addDefaultHeader(key, value);
	}

	public ApiInvoker getInvoker() {
		return apiInvoker;
	}

	/**
	 * Takes effect on the next call, because each request method reads the basePath field only
	 * when it calls invokeAPI; the value is passed on as given, with no checking here.
	 */
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	/**
	 * Returns the base that the next request will hand to invokeAPI, whether it came from
	 * ApiConfig at construction or from setBasePath.
	 */
	public String getBasePath() {
		return basePath;
	}

	
	/**
	 * Lists devices with GET on the devices path. Only token, xMobileUdid, xDeviceTime and
	 * xLanguageCode are checked for null. The three id arguments go into headers unchecked, and
	 * the four paging arguments become query parameters. Returns null, not an empty page, when
	 * invokeAPI gives back no response text.
	 */
	public SuccessResultDeviceMetaWithPage listUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
		// A GET carries no body; null stays the body because the content type chosen below is not
		// multipart.
		Object postBody = null;

		// verify required params are set
		if(token == null ) {
			// Checks run in argument order and stop at the first null, so with both token and
			// xMobileUdid null the message names only token; the 400 code is set locally and no
			// request is sent.
			throw new ApiException(400, "Missing the required parameter 'token' when calling listUsingGET");
		}
		if(xMobileUdid == null ) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listUsingGET");
		}
		if(xDeviceTime == null ) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listUsingGET");
		}
		if(xLanguageCode == null ) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listUsingGET");
		}
		// create path and map variables
		String path = "v1/walking/metric/devices".replaceAll("\\{format\\}","json");

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		// Header and form maps are new for each call, so values from one call never carry into the
		// next; formParams is passed to invokeAPI empty.
		Map<String, String> headerParams = new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();

		// The paging values are handed to parameterToPairs in the order req_sort, req_skip,
		// req_limit, get_total, and the returned pairs are appended in that order; for a reqLimit
		// of "10", the name req_limit and value "10" are what parameterToPairs receives.
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));
		

		
		// The Bearer prefix is added here, so callers pass the bare token: a token of abc123
		// becomes the Authorization value "Bearer abc123".
		headerParams.put("Authorization" ,"Bearer " + ApiInvoker.parameterToString(token));
		// The optional ids are put in the map without a null check, so whatever parameterToString
		// returns for a missing value is what the map holds under that header name.
		headerParams.put("X-member-id" , ApiInvoker.parameterToString(xMemberId));
		
		headerParams.put("X-client-id" , ApiInvoker.parameterToString(xClientId));
		
		headerParams.put("X-mobile-udid" , ApiInvoker.parameterToString(xMobileUdid));
		
		headerParams.put("X-device-time" , ApiInvoker.parameterToString(xDeviceTime));
		
		headerParams.put("X-language-code" , ApiInvoker.parameterToString(xLanguageCode));
		
		headerParams.put("X-request-id" , ApiInvoker.parameterToString(xRequestId));
		

		// Only the first listed type is used below, so an entry added after application/json would
		// change nothing.
		String[] contentTypes = {
			"application/json"
		};
		// The fallback applies only to an empty array; with the single entry here the result is
		// application/json.
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		// A multipart type would replace postBody with a freshly built entity; under
		// application/json this branch is skipped and the body set at the top of the method goes
		// to invokeAPI unchanged.
		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
			
			HttpEntity mp = mpBuilder.build();
			postBody = mp;
		}

		try {
			// basePath and the relative path are passed separately, so joining them, adding the
			// default headers and encoding the body are left to invokeAPI.
			String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, postBody, headerParams, formParams, contentType);
			// No response text leads to a null return rather than an exception, so callers must
			// check for null before reading the page.
			if(response != null) {
				return (SuccessResultDeviceMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultDeviceMetaWithPage.class);
			}
			else {
				return null;
			}
		} catch (ApiException ex) {
			// An ApiException from invokeAPI or deserialize reaches the caller unchanged; other
			// exception types are not caught here.
			throw ex;
		}
	}

	/**
	 * Updates a device with PUT on the same path that list and create use; the Device argument is
	 * the request body and, unlike the four required header values, is not checked for null.
	 */
	public SuccessResultDeviceBasicMeta updateUsingPUT (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, Device device) throws ApiException {
		// The Device object itself is handed to invokeAPI as the body; this class does no
		// conversion to JSON.
		Object postBody = device;

		// verify required params are set
		if(token == null ) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling updateUsingPUT");
		}
		if(xMobileUdid == null ) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling updateUsingPUT");
		}
		if(xDeviceTime == null ) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling updateUsingPUT");
		}
		if(xLanguageCode == null ) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling updateUsingPUT");
		}
		// create path and map variables
		String path = "v1/walking/metric/devices".replaceAll("\\{format\\}","json");

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		Map<String, String> headerParams = new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();

		

		
		// Same header set as the list call: required values and optional ids go in under fixed
		// names, and the HashMap keeps no order among them.
		headerParams.put("Authorization" ,"Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id" , ApiInvoker.parameterToString(xMemberId));
		
		headerParams.put("X-client-id" , ApiInvoker.parameterToString(xClientId));
		
		headerParams.put("X-mobile-udid" , ApiInvoker.parameterToString(xMobileUdid));
		
		headerParams.put("X-device-time" , ApiInvoker.parameterToString(xDeviceTime));
		
		headerParams.put("X-language-code" , ApiInvoker.parameterToString(xLanguageCode));
		
		headerParams.put("X-request-id" , ApiInvoker.parameterToString(xRequestId));
		

		String[] contentTypes = {
			"application/json"
		};
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
			
			HttpEntity mp = mpBuilder.build();
			postBody = mp;
		}

		try {
			// Only the method string separates this call from createUsingPOST, which uses the same
			// path, body type and result type.
			String response = apiInvoker.invokeAPI(basePath, path, "PUT", queryParams, postBody, headerParams, formParams, contentType);
			if(response != null) {
				return (SuccessResultDeviceBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultDeviceBasicMeta.class);
			}
			else {
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}
	/**
	 * Creates a device with POST on the devices path. Apart from the HTTP method, it is built like
	 * updateUsingPUT. It returns the same SuccessResultDeviceBasicMeta type, or null when no
	 * response text comes back.
	 */
	public SuccessResultDeviceBasicMeta createUsingPOST (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, Device device) throws ApiException {
		Object postBody = device;

		// verify required params are set
		if(token == null ) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling createUsingPOST");
		}
		if(xMobileUdid == null ) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling createUsingPOST");
		}
		if(xDeviceTime == null ) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling createUsingPOST");
		}
		if(xLanguageCode == null ) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling createUsingPOST");
		}
		// create path and map variables
		String path = "v1/walking/metric/devices".replaceAll("\\{format\\}","json");

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		Map<String, String> headerParams = new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();

		

		
		headerParams.put("Authorization" ,"Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id" , ApiInvoker.parameterToString(xMemberId));
		
		headerParams.put("X-client-id" , ApiInvoker.parameterToString(xClientId));
		
		headerParams.put("X-mobile-udid" , ApiInvoker.parameterToString(xMobileUdid));
		
		headerParams.put("X-device-time" , ApiInvoker.parameterToString(xDeviceTime));
		
		headerParams.put("X-language-code" , ApiInvoker.parameterToString(xLanguageCode));
		
		headerParams.put("X-request-id" , ApiInvoker.parameterToString(xRequestId));
		

		String[] contentTypes = {
			"application/json"
		};
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
			
			HttpEntity mp = mpBuilder.build();
			postBody = mp;
		}

		try {
			// Reached only after all four required checks pass; a 400 thrown above means nothing
			// is sent.
			String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams, formParams, contentType);
			if(response != null) {
				return (SuccessResultDeviceBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultDeviceBasicMeta.class);
			}
			else {
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}
	/**
	 * Sends a DeviceSwitch body with PUT to the devices/switch path; the reply is parsed as
	 * SuccessResultDeviceSwitchBasicMeta, a different type from the one update and create return.
	 */
	public SuccessResultDeviceSwitchBasicMeta switchDeviceUsingPUT (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String xMemberId, String xClientId, String xRequestId, DeviceSwitch deviceSwitch) throws ApiException {
		// A null deviceSwitch is not rejected here; it is passed on as the body.
		Object postBody = deviceSwitch;

		// verify required params are set
		if(token == null ) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling switchDeviceUsingPUT");
		}
		if(xMobileUdid == null ) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling switchDeviceUsingPUT");
		}
		if(xDeviceTime == null ) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling switchDeviceUsingPUT");
		}
		if(xLanguageCode == null ) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling switchDeviceUsingPUT");
		}
		// create path and map variables
		String path = "v1/walking/metric/devices/switch".replaceAll("\\{format\\}","json");

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		Map<String, String> headerParams = new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();

		

		
		headerParams.put("Authorization" ,"Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id" , ApiInvoker.parameterToString(xMemberId));
		
		headerParams.put("X-client-id" , ApiInvoker.parameterToString(xClientId));
		
		headerParams.put("X-mobile-udid" , ApiInvoker.parameterToString(xMobileUdid));
		
		headerParams.put("X-device-time" , ApiInvoker.parameterToString(xDeviceTime));
		
		headerParams.put("X-language-code" , ApiInvoker.parameterToString(xLanguageCode));
		
		headerParams.put("X-request-id" , ApiInvoker.parameterToString(xRequestId));
		

		String[] contentTypes = {
			"application/json"
		};
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
			
			HttpEntity mp = mpBuilder.build();
			postBody = mp;
		}

		try {
			// Same PUT method as updateUsingPUT, but on the switch path; the two calls must not be
			// mixed up, since they send and return different types.
			String response = apiInvoker.invokeAPI(basePath, path, "PUT", queryParams, postBody, headerParams, formParams, contentType);
			if(response != null) {
				return (SuccessResultDeviceSwitchBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultDeviceSwitchBasicMeta.class);
			}
			else {
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}
	/**
	 * Deletes one device with DELETE. Unlike the calls above, it requires deviceId, which sits
	 * between the header values and the optional ids in the argument list. Positional callers must
	 * keep that order.
	 */
	public BasicResultBasicMeta deleteUsingDELETE (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String deviceId, String xMemberId, String xClientId, String xRequestId) throws ApiException {
		Object postBody = null;

		// verify required params are set
		if(token == null ) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling deleteUsingDELETE");
		}
		if(xMobileUdid == null ) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling deleteUsingDELETE");
		}
		if(xDeviceTime == null ) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling deleteUsingDELETE");
		}
		if(xLanguageCode == null ) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling deleteUsingDELETE");
		}
		// Without this check, deviceId.toString() in the path substitution below would throw
		// NullPointerException instead of the ApiException callers expect.
		if(deviceId == null ) {
			throw new ApiException(400, "Missing the required parameter 'deviceId' when calling deleteUsingDELETE");
		}
		// create path and map variables
		String path = "v1/walking/metric/devices/{device_id}".replaceAll("\\{format\\}","json")
.replaceAll("\\{" + "device_id" + "\\}", apiInvoker.escapeString(deviceId.toString()));

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		// At this point path holds the escaped id in place of {device_id}; for an id that
		// escapeString leaves unchanged, such as d42, path is v1/walking/metric/devices/d42.
		Map<String, String> headerParams = new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();

		
		
		headerParams.put("Authorization" ,"Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id" , ApiInvoker.parameterToString(xMemberId));
		
		headerParams.put("X-client-id" , ApiInvoker.parameterToString(xClientId));
		
		headerParams.put("X-mobile-udid" , ApiInvoker.parameterToString(xMobileUdid));
		
		headerParams.put("X-device-time" , ApiInvoker.parameterToString(xDeviceTime));
		
		headerParams.put("X-language-code" , ApiInvoker.parameterToString(xLanguageCode));
		
		headerParams.put("X-request-id" , ApiInvoker.parameterToString(xRequestId));
		

		String[] contentTypes = {
			"application/json"
		};
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
			
			HttpEntity mp = mpBuilder.build();
			postBody = mp;
		}

		try {
			// DELETE carries no body, so postBody stays null; the reply is parsed as the generic
			// BasicResultBasicMeta.
			String response = apiInvoker.invokeAPI(basePath, path, "DELETE", queryParams, postBody, headerParams, formParams, contentType);
			if(response != null) {
				return (BasicResultBasicMeta) ApiInvoker.deserialize(response, "", BasicResultBasicMeta.class);
			}
			else {
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}
	/**
	 * Lists the settings of one device with GET. It combines the deviceId path substitution of
	 * deleteUsingDELETE with the four paging query parameters of listUsingGET.
	 */
	public SuccessResultSettingMetaWithPage listDeviceSettingUsingGET (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String deviceId, String xMemberId, String xClientId, String xRequestId, String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
		Object postBody = null;

		// verify required params are set
		if(token == null ) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling listDeviceSettingUsingGET");
		}
		if(xMobileUdid == null ) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listDeviceSettingUsingGET");
		}
		if(xDeviceTime == null ) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listDeviceSettingUsingGET");
		}
		if(xLanguageCode == null ) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listDeviceSettingUsingGET");
		}
		// Checked before the path is built, for the same reason as in deleteUsingDELETE.
		if(deviceId == null ) {
			throw new ApiException(400, "Missing the required parameter 'deviceId' when calling listDeviceSettingUsingGET");
		}
		// create path and map variables
		String path = "v1/walking/metric/devices/{device_id}/settings".replaceAll("\\{format\\}","json")
.replaceAll("\\{" + "device_id" + "\\}", apiInvoker.escapeString(deviceId.toString()));

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		Map<String, String> headerParams = new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();

		// Paging names and their order match listUsingGET, so a caller can pass the same paging
		// values to either list method.
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));
		

		
		headerParams.put("Authorization" ,"Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id" , ApiInvoker.parameterToString(xMemberId));
		
		headerParams.put("X-client-id" , ApiInvoker.parameterToString(xClientId));
		
		headerParams.put("X-mobile-udid" , ApiInvoker.parameterToString(xMobileUdid));
		
		headerParams.put("X-device-time" , ApiInvoker.parameterToString(xDeviceTime));
		
		headerParams.put("X-language-code" , ApiInvoker.parameterToString(xLanguageCode));
		
		headerParams.put("X-request-id" , ApiInvoker.parameterToString(xRequestId));
		

		String[] contentTypes = {
			"application/json"
		};
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
			
			HttpEntity mp = mpBuilder.build();
			postBody = mp;
		}

		try {
			// The reply is parsed as SuccessResultSettingMetaWithPage, the settings page type, not
			// the device page type of listUsingGET.
			String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, postBody, headerParams, formParams, contentType);
			if(response != null) {
				return (SuccessResultSettingMetaWithPage) ApiInvoker.deserialize(response, "", SuccessResultSettingMetaWithPage.class);
			}
			else {
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}
	/**
	 * Creates a setting on one device with POST to the same settings path the list call reads; the
	 * PostBodyDataSetting argument becomes the body and is not checked for null.
	 */
	public SuccessResultSettingBasicMeta createDeviceSettingUsingPOST (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String deviceId, String xMemberId, String xClientId, String xRequestId, PostBodyDataSetting settings) throws ApiException {
		Object postBody = settings;

		// verify required params are set
		if(token == null ) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling createDeviceSettingUsingPOST");
		}
		if(xMobileUdid == null ) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling createDeviceSettingUsingPOST");
		}
		if(xDeviceTime == null ) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling createDeviceSettingUsingPOST");
		}
		if(xLanguageCode == null ) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling createDeviceSettingUsingPOST");
		}
		// Rejected before toString is called in the path substitution, so a missing id yields a
		// 400 ApiException and nothing is sent.
		if(deviceId == null ) {
			throw new ApiException(400, "Missing the required parameter 'deviceId' when calling createDeviceSettingUsingPOST");
		}
		// create path and map variables
		String path = "v1/walking/metric/devices/{device_id}/settings".replaceAll("\\{format\\}","json")
.replaceAll("\\{" + "device_id" + "\\}", apiInvoker.escapeString(deviceId.toString()));

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		Map<String, String> headerParams = new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();

		

		
		headerParams.put("Authorization" ,"Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id" , ApiInvoker.parameterToString(xMemberId));
		
		headerParams.put("X-client-id" , ApiInvoker.parameterToString(xClientId));
		
		headerParams.put("X-mobile-udid" , ApiInvoker.parameterToString(xMobileUdid));
		
		headerParams.put("X-device-time" , ApiInvoker.parameterToString(xDeviceTime));
		
		headerParams.put("X-language-code" , ApiInvoker.parameterToString(xLanguageCode));
		
		headerParams.put("X-request-id" , ApiInvoker.parameterToString(xRequestId));
		

		String[] contentTypes = {
			"application/json"
		};
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
			
			HttpEntity mp = mpBuilder.build();
			postBody = mp;
		}

		try {
			// POST here and GET in listDeviceSettingUsingGET share one path; only the method and
			// the body differ.
			String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams, formParams, contentType);
			if(response != null) {
				return (SuccessResultSettingBasicMeta) ApiInvoker.deserialize(response, "", SuccessResultSettingBasicMeta.class);
			}
			else {
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}
	/**
	 * Deletes one setting by key. Both deviceId and key are required and are checked in that order
	 * after the four header values. Each one is escaped and substituted into its own placeholder.
	 */
	public BasicResultBasicMeta deleteDeviceSettingUsingDELETE (String token, String xMobileUdid, String xDeviceTime, String xLanguageCode, String deviceId, String key, String xMemberId, String xClientId, String xRequestId) throws ApiException {
		Object postBody = null;

		// verify required params are set
		if(token == null ) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling deleteDeviceSettingUsingDELETE");
		}
		if(xMobileUdid == null ) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling deleteDeviceSettingUsingDELETE");
		}
		if(xDeviceTime == null ) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling deleteDeviceSettingUsingDELETE");
		}
		if(xLanguageCode == null ) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling deleteDeviceSettingUsingDELETE");
		}
		if(deviceId == null ) {
			throw new ApiException(400, "Missing the required parameter 'deviceId' when calling deleteDeviceSettingUsingDELETE");
		}
		// key is checked for the same reason as deviceId, since the substitution below calls
		// key.toString(); for deviceId d42 and a key that escapeString leaves unchanged, such as
		// goal, the path becomes v1/walking/metric/devices/d42/settings/goal.
		if(key == null ) {
			throw new ApiException(400, "Missing the required parameter 'key' when calling deleteDeviceSettingUsingDELETE");
		}
		// create path and map variables
		String path = "v1/walking/metric/devices/{device_id}/settings/{key}".replaceAll("\\{format\\}","json")
.replaceAll("\\{" + "device_id" + "\\}", apiInvoker.escapeString(deviceId.toString()))
.replaceAll("\\{" + "key" + "\\}", apiInvoker.escapeString(key.toString()));

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		Map<String, String> headerParams = new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();

		
		
		// Identity headers are the same as in every other call; the setting key travels only in
		// the path, never as a header or query value.
		headerParams.put("Authorization" ,"Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id" , ApiInvoker.parameterToString(xMemberId));
		
		headerParams.put("X-client-id" , ApiInvoker.parameterToString(xClientId));
		
		headerParams.put("X-mobile-udid" , ApiInvoker.parameterToString(xMobileUdid));
		
		headerParams.put("X-device-time" , ApiInvoker.parameterToString(xDeviceTime));
		
		headerParams.put("X-language-code" , ApiInvoker.parameterToString(xLanguageCode));
		
		headerParams.put("X-request-id" , ApiInvoker.parameterToString(xRequestId));
		

		String[] contentTypes = {
			"application/json"
		};
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder mpBuilder = MultipartEntityBuilder.create();
			
			HttpEntity mp = mpBuilder.build();
			postBody = mp;
		}

		try {
			// No query parameters and no body are sent; everything that selects the setting is
			// already in path.
			String response = apiInvoker.invokeAPI(basePath, path, "DELETE", queryParams, postBody, headerParams, formParams, contentType);
			if(response != null) {
				return (BasicResultBasicMeta) ApiInvoker.deserialize(response, "", BasicResultBasicMeta.class);
			}
			else {
				// As in the other methods, no response text gives null, so a caller cannot tell a
				// missing reply from a parsed result without this check.
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}

}
