/*
 * Wraps the community group endpoints under v1/walking/community/groups: the public methods list,
 * create, read, update and delete groups, and list, add and remove a group's members, each with
 * one HTTP call. Every request method follows the same steps. It checks its required arguments and
 * throws ApiException with code 400 before anything is sent, then fills the path template,
 * collects query pairs and a fixed set of headers, and hands them to the invoker together with
 * basePath. A non-null response string is deserialized into the method's result type, and a null
 * one yields null. The only shared state is basePath and the invoker, so setBasePath or addHeader
 * must run before the calls they should affect.
 */
package io.swagger.client.api;

import pelraro.hehahealth.ApiConfig;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.BasicResultBasicMeta;
import io.swagger.client.model.FailResultErrorWithAppDbIdBasicMeta;
import io.swagger.client.model.Group;
import io.swagger.client.model.PostBodyDatastring;
import io.swagger.client.model.SuccessResultGroupBasicMeta;
import io.swagger.client.model.SuccessResultGroupWithCountBasicMeta;
import io.swagger.client.model.SuccessResultGroupWithCountMetaWithPage;
import io.swagger.client.model.SuccessResultSimpleMemberMetaWithPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Keeps no per-request state: each request method builds its own query, header and form
 * collections, so separate calls share only basePath and the invoker.
 */
public class GroupcontrollerApi {

	/**
	 * Read from ApiConfig once, when the instance is created, and kept as a String. A later change
	 * in ApiConfig does not reach an existing instance unless setBasePath is called. Each request
	 * method passes it to invokeAPI as the base for a relative path such as
	 * v1/walking/community/groups.
	 */
	String basePath = ApiConfig.getServerBasePath();
	/**
	 * Taken from ApiInvoker.getInstance() at construction. The request methods call invokeAPI and
	 * escapeString on this field, while parameterToPairs, parameterToString and deserialize are
	 * called statically on the class.
	 */
	ApiInvoker apiInvoker = ApiInvoker.getInstance();

	/**
	 * Adds the header to the held invoker, not to this object, so any other code holding that same
	 * invoker also carries it. The per-call headers each method builds are passed to invokeAPI
	 * separately.
	 */
	public void addHeader(String key, String value) {
		getInvoker().addDefaultHeader(key, value);
	}

	/**
	 * Returns the field itself, the same invoker the request methods use, so changes made through
	 * it affect later calls from this class.
	 */
	public ApiInvoker getInvoker() {
		return apiInvoker;
	}

	/**
	 * Replaces the base for every later request from this instance; no check is made on the value
	 * here.
	 */
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	/**
	 * Returns either the ApiConfig value read at construction or the last value given to
	 * setBasePath.
	 */
	public String getBasePath() {
		return basePath;
	}

	/**
	 * 取得社群列表
	 * 
	 * 
	 * @param token
	 *            授權 Token，以 Bearer 形式送出 (required)
	 * @param xMobileUdid
	 *            裝置唯一識別碼 (required)
	 * @param xDeviceTime
	 *            裝置時間 (required)
	 * @param xLanguageCode
	 *            裝置語系代碼 (required)
	 * @param xMemberId
	 *            客戶端使用者 id (optional)
	 * @param xClientId
	 *            客戶端 client id (optional)
	 * @param xRequestId
	 *            請求的 request id (optional)
	 * @param reqSort
	 *            回傳資料排序 (optional)
	 * @param reqSkip
	 *            回傳資料跳過筆數，用於分頁 (optional)
	 * @param reqLimit
	 *            回傳資料筆數限制 (optional)
	 * @param getTotal
	 *            是否回傳資料總數 (optional)
	 * @param includeMembers
	 *            回傳社群成員完整資訊 (optional)
	 * @return SuccessResultGroupWithCountMetaWithPage
	 */
	public SuccessResultGroupWithCountMetaWithPage listUsingGET(String token, String xMobileUdid, String xDeviceTime,
			String xLanguageCode, String xMemberId, String xClientId, String xRequestId, String reqSort,
			String reqSkip, String reqLimit, String getTotal, String includeMembers) throws ApiException {
		// Reads a page of groups with GET, so there is no body and postBody stays null. Unlike the
		// methods that take an id, this one builds its path before the argument checks, which
		// works because the path has no placeholder that needs a checked value.
		Object postBody = null;

		// create path and map variables
		String path = "v1/walking/community/groups".replaceAll("\\{format\\}", "json");

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		// header params
		Map<String, String> headerParams = new HashMap<String, String>();
		// form params
		Map<String, String> formParams = new HashMap<String, String>();

		// The four arguments token, xMobileUdid, xDeviceTime and xLanguageCode are required by
		// every method in this class. Only null is rejected; an empty string passes. The
		// ApiException is raised locally with code 400 before any header is built or request sent,
		// so its code matches an HTTP 400 and only the message names the missing argument.
		if (token == null) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling listUsingGET");
		}

		if (xMobileUdid == null) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling listUsingGET");
		}

		if (xDeviceTime == null) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling listUsingGET");
		}

		if (xLanguageCode == null) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling listUsingGET");
		}

		// Each optional sort and paging argument becomes a query pair through parameterToPairs
		// with an empty collection format. The wire names differ from the Java names, for example
		// reqSkip goes out under req_skip, so a rename on either side must keep this mapping in
		// step.
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));
		// include_members is a String, so the caller supplies the exact text the server expects;
		// nothing here converts or checks it.
		queryParams.addAll(ApiInvoker.parameterToPairs("", "include_members", includeMembers));

		// The Bearer prefix is added here, so callers pass the bare token. A token that already
		// begins with Bearer would be sent with the prefix twice.
		headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
		// Optional headers are put into the map even when their argument is null; what is then
		// sent depends on parameterToString and invokeAPI.
		headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
		headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
		headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
		headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
		headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
		headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));

		// With this one-entry array the ternary always yields application/json, which is passed to
		// invokeAPI as the request content type.
		String[] contentTypes = { "application/json" };
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
			HttpEntity localVarHttpEntity = localVarBuilder.build();
			postBody = localVarHttpEntity;
		}

		// basePath is read here at call time, so a setBasePath made before this call takes effect.
		// The method name travels as the plain string GET, alongside the query pairs, the headers
		// and the empty form map.
		try {
			String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, postBody, headerParams,
					formParams, contentType);
			// A null response string becomes a null result rather than an empty page, so callers
			// must check for null before reading groups or counts.
			if (response != null) {
				// deserialize gets an empty container type and the target class, and its result is
				// cast to this method's return type.
				return (SuccessResultGroupWithCountMetaWithPage) ApiInvoker.deserialize(response, "",
						SuccessResultGroupWithCountMetaWithPage.class);
			} else {
				return null;
			}
		} catch (ApiException ex) {
			// An ApiException from invokeAPI or deserialize is rethrown unchanged, so callers see
			// the status and message the invoker produced; other exception types are not caught
			// here.
			throw ex;
		}
	}

	/**
	 * 建立社群
	 * 
	 * 
	 * @param token
	 *            授權 Token，以 Bearer 形式送出 (required)
	 * @param xMobileUdid
	 *            裝置唯一識別碼 (required)
	 * @param xDeviceTime
	 *            裝置時間 (required)
	 * @param xLanguageCode
	 *            裝置語系代碼 (required)
	 * @param xMemberId
	 *            客戶端使用者 id (optional)
	 * @param xClientId
	 *            客戶端 client id (optional)
	 * @param xRequestId
	 *            請求的 request id (optional)
	 * @param group
	 *            body (optional)
	 * @return SuccessResultGroupBasicMeta
	 */
	public SuccessResultGroupBasicMeta createUsingPOST(String token, String xMobileUdid, String xDeviceTime,
			String xLanguageCode, String xMemberId, String xClientId, String xRequestId, Group group)
			throws ApiException {
		// The Group argument is the request body as given. It is optional and not checked, so a
		// null group reaches invokeAPI as a null postBody.
		Object postBody = group;

		// create path and map variables
		String path = "v1/walking/community/groups".replaceAll("\\{format\\}", "json");

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		// header params
		Map<String, String> headerParams = new HashMap<String, String>();
		// form params
		Map<String, String> formParams = new HashMap<String, String>();

		// The same four required checks as the list call. The group body is not validated before
		// sending.
		if (token == null) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling createUsingPOST");
		}

		if (xMobileUdid == null) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling createUsingPOST");
		}

		if (xDeviceTime == null) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling createUsingPOST");
		}

		if (xLanguageCode == null) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling createUsingPOST");
		}

		// Create adds no query pairs, so queryParams stays empty and only these seven headers go
		// with the body.
		headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
		headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
		headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
		headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
		headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
		headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));

		String[] contentTypes = { "application/json" };
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
			HttpEntity localVarHttpEntity = localVarBuilder.build();
			postBody = localVarHttpEntity;
		}

		try {
			// POST on the same collection path that listUsingGET reads with GET; the Group object
			// is handed over as postBody under the JSON content type.
			String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams,
					formParams, contentType);
			if (response != null) {
				// A create reply is read as SuccessResultGroupBasicMeta, the same type
				// updateUsingPUT returns.
				return (SuccessResultGroupBasicMeta) ApiInvoker.deserialize(response, "",
						SuccessResultGroupBasicMeta.class);
			} else {
				// As in every method here, a null response gives a null result and not an
				// exception.
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}

	/**
	 * 取得單一社群資料
	 * 
	 * 
	 * @param token
	 *            授權 Token，以 Bearer 形式送出 (required)
	 * @param xMobileUdid
	 *            裝置唯一識別碼 (required)
	 * @param xDeviceTime
	 *            裝置時間 (required)
	 * @param xLanguageCode
	 *            裝置語系代碼 (required)
	 * @param id
	 *            社群 id (required)
	 * @param xMemberId
	 *            客戶端使用者 id (optional)
	 * @param xClientId
	 *            客戶端 client id (optional)
	 * @param xRequestId
	 *            請求的 request id (optional)
	 * @param includeMembers
	 *            回傳社群成員完整資訊 (optional)
	 * @param includeJoinTime
	 *            回傳成員加入該社群的時間 (optional)
	 * @return SuccessResultGroupWithCountBasicMeta
	 */
	public SuccessResultGroupWithCountBasicMeta findUsingGET(String token, String xMobileUdid, String xDeviceTime,
			String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId,
			String includeMembers, String includeJoinTime) throws ApiException {
		// Reads one group, so there is no body; the id check below must pass before the path is
		// built.
		Object postBody = null;

		if (token == null) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling findUsingGET");
		}

		if (xMobileUdid == null) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling findUsingGET");
		}

		if (xDeviceTime == null) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling findUsingGET");
		}

		if (xLanguageCode == null) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling findUsingGET");
		}

		// This check must stay ahead of the path building below, which calls id.toString(). A null
		// id would otherwise throw NullPointerException instead of this ApiException with code
		// 400.
		if (id == null) {
			throw new ApiException(400, "Missing the required parameter 'id' when calling findUsingGET");
		}

		// create path and map variables
		String path = "v1/walking/community/groups/{id}".replaceAll("\\{format\\}", "json").replaceAll("\\{" + "id"
				+ "\\}", apiInvoker.escapeString(id.toString()));

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		// header params
		Map<String, String> headerParams = new HashMap<String, String>();
		// form params
		Map<String, String> formParams = new HashMap<String, String>();

		// Only these two query pairs apply to a single-group read; the sort and paging names used
		// by the list calls are not sent.
		queryParams.addAll(ApiInvoker.parameterToPairs("", "include_members", includeMembers));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "include_join_time", includeJoinTime));

		headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
		headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
		headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
		headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
		headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
		headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));

		String[] contentTypes = { "application/json" };
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
			HttpEntity localVarHttpEntity = localVarBuilder.build();
			postBody = localVarHttpEntity;
		}

		try {
			// The path now holds the escaped id in place of {id}. None of the templates in this
			// class contains {format}, so the first replaceAll in each leaves the template
			// unchanged.
			String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, postBody, headerParams,
					formParams, contentType);
			if (response != null) {
				// Read as SuccessResultGroupWithCountBasicMeta, not as the page type that
				// listUsingGET returns.
				return (SuccessResultGroupWithCountBasicMeta) ApiInvoker.deserialize(response, "",
						SuccessResultGroupWithCountBasicMeta.class);
			} else {
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}

	/**
	 * 更新社群
	 * 
	 * 
	 * @param token
	 *            授權 Token，以 Bearer 形式送出 (required)
	 * @param xMobileUdid
	 *            裝置唯一識別碼 (required)
	 * @param xDeviceTime
	 *            裝置時間 (required)
	 * @param xLanguageCode
	 *            裝置語系代碼 (required)
	 * @param id
	 *            社群 id (required)
	 * @param xMemberId
	 *            客戶端使用者 id (optional)
	 * @param xClientId
	 *            客戶端 client id (optional)
	 * @param xRequestId
	 *            請求的 request id (optional)
	 * @param group
	 *            body (optional)
	 * @return SuccessResultGroupBasicMeta
	 */
	public SuccessResultGroupBasicMeta updateUsingPUT(String token, String xMobileUdid, String xDeviceTime,
			String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId, Group group)
			throws ApiException {
		// Sends the Group as the body to the path of one group. The path id chooses the target;
		// this method does not compare it with anything inside the Group.
		Object postBody = group;

		if (token == null) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling updateUsingPUT");
		}

		if (xMobileUdid == null) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling updateUsingPUT");
		}

		if (xDeviceTime == null) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling updateUsingPUT");
		}

		if (xLanguageCode == null) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling updateUsingPUT");
		}

		// id sits right after xLanguageCode in the signature, and all these arguments are Strings,
		// so arguments passed in the wrong order still compile. Only a null id is caught here.
		if (id == null) {
			throw new ApiException(400, "Missing the required parameter 'id' when calling updateUsingPUT");
		}

		// create path and map variables
		String path = "v1/walking/community/groups/{id}".replaceAll("\\{format\\}", "json").replaceAll("\\{" + "id"
				+ "\\}", apiInvoker.escapeString(id.toString()));

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		// header params
		Map<String, String> headerParams = new HashMap<String, String>();
		// form params
		Map<String, String> formParams = new HashMap<String, String>();

		// Update adds no query pairs; its headers are the same seven as in the other calls.
		headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
		headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
		headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
		headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
		headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
		headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));

		String[] contentTypes = { "application/json" };
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
			HttpEntity localVarHttpEntity = localVarBuilder.build();
			postBody = localVarHttpEntity;
		}

		try {
			// PUT to groups/{id} with the Group as body. The reply is read as the same type
			// createUsingPOST returns.
			String response = apiInvoker.invokeAPI(basePath, path, "PUT", queryParams, postBody, headerParams,
					formParams, contentType);
			if (response != null) {
				return (SuccessResultGroupBasicMeta) ApiInvoker.deserialize(response, "",
						SuccessResultGroupBasicMeta.class);
			} else {
				// A null response yields null, so callers cannot tell an empty reply from a parsed
				// result without checking.
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}

	/**
	 * 刪除社群
	 * 
	 * 
	 * @param token
	 *            授權 Token，以 Bearer 形式送出 (required)
	 * @param xMobileUdid
	 *            裝置唯一識別碼 (required)
	 * @param xDeviceTime
	 *            裝置時間 (required)
	 * @param xLanguageCode
	 *            裝置語系代碼 (required)
	 * @param id
	 *            社群 id (required)
	 * @param xMemberId
	 *            客戶端使用者 id (optional)
	 * @param xClientId
	 *            客戶端 client id (optional)
	 * @param xRequestId
	 *            請求的 request id (optional)
	 * @return BasicResultBasicMeta
	 */
	public BasicResultBasicMeta deleteUsingDELETE(String token, String xMobileUdid, String xDeviceTime,
			String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId)
			throws ApiException {
		// Deletes one group. It sends no body, so the id in the path and the headers are its only
		// inputs.
		Object postBody = null;

		if (token == null) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling deleteUsingDELETE");
		}

		if (xMobileUdid == null) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling deleteUsingDELETE");
		}

		if (xDeviceTime == null) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling deleteUsingDELETE");
		}

		if (xLanguageCode == null) {
			throw new ApiException(400, "Missing the required parameter 'xLanguageCode' when calling deleteUsingDELETE");
		}

		if (id == null) {
			// Checked before id.toString() is called while building the path below.
			throw new ApiException(400, "Missing the required parameter 'id' when calling deleteUsingDELETE");
		}

		// create path and map variables
		String path = "v1/walking/community/groups/{id}".replaceAll("\\{format\\}", "json").replaceAll("\\{" + "id"
				+ "\\}", apiInvoker.escapeString(id.toString()));

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		// header params
		Map<String, String> headerParams = new HashMap<String, String>();
		// form params
		Map<String, String> formParams = new HashMap<String, String>();

		headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
		headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
		headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
		headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
		headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
		headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));

		String[] contentTypes = { "application/json" };
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
			HttpEntity localVarHttpEntity = localVarBuilder.build();
			postBody = localVarHttpEntity;
		}

		try {
			// DELETE on groups/{id}. The reply is read as BasicResultBasicMeta, the type
			// removeMemberUsingDELETE also returns.
			String response = apiInvoker.invokeAPI(basePath, path, "DELETE", queryParams, postBody, headerParams,
					formParams, contentType);
			if (response != null) {
				return (BasicResultBasicMeta) ApiInvoker.deserialize(response, "", BasicResultBasicMeta.class);
			} else {
				return null;
			}
		} catch (ApiException ex) {
			// Rethrown as is; a failure during deserialization also reaches the caller here if
			// deserialize raises ApiException.
			throw ex;
		}
	}

	/**
	 * 列出成員清單
	 * 
	 * 
	 * @param token
	 *            授權 Token，以 Bearer 形式送出 (required)
	 * @param xMobileUdid
	 *            裝置唯一識別碼 (required)
	 * @param xDeviceTime
	 *            裝置時間 (required)
	 * @param xLanguageCode
	 *            裝置語系代碼 (required)
	 * @param id
	 *            社群 id (required)
	 * @param xMemberId
	 *            客戶端使用者 id (optional)
	 * @param xClientId
	 *            客戶端 client id (optional)
	 * @param xRequestId
	 *            請求的 request id (optional)
	 * @param reqSort
	 *            回傳資料排序 (optional)
	 * @param reqSkip
	 *            回傳資料跳過筆數，用於分頁 (optional)
	 * @param reqLimit
	 *            回傳資料筆數限制 (optional)
	 * @param getTotal
	 *            是否回傳資料總數 (optional)
	 * @return SuccessResultSimpleMemberMetaWithPage
	 */
	public SuccessResultSimpleMemberMetaWithPage findMemberUsingGET(String token, String xMobileUdid,
			String xDeviceTime, String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId,
			String reqSort, String reqSkip, String reqLimit, String getTotal) throws ApiException {
		// Lists the members of one group. It combines the id check of the single-group calls with
		// the sort and paging query pairs of listUsingGET.
		Object postBody = null;

		if (token == null) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling findMemberUsingGET");
		}

		if (xMobileUdid == null) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling findMemberUsingGET");
		}

		if (xDeviceTime == null) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling findMemberUsingGET");
		}

		if (xLanguageCode == null) {
			throw new ApiException(400,
					"Missing the required parameter 'xLanguageCode' when calling findMemberUsingGET");
		}

		// Must come before the path building, which calls id.toString() to fill the {id} in
		// groups/{id}/members.
		if (id == null) {
			throw new ApiException(400, "Missing the required parameter 'id' when calling findMemberUsingGET");
		}

		// create path and map variables
		String path = "v1/walking/community/groups/{id}/members".replaceAll("\\{format\\}", "json")
				.replaceAll("\\{" + "id" + "\\}", apiInvoker.escapeString(id.toString()));

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		// header params
		Map<String, String> headerParams = new HashMap<String, String>();
		// form params
		Map<String, String> formParams = new HashMap<String, String>();

		// The same four paging names as listUsingGET; include_members is not sent because members
		// are the result itself here.
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_sort", reqSort));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_skip", reqSkip));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "req_limit", reqLimit));
		queryParams.addAll(ApiInvoker.parameterToPairs("", "get_total", getTotal));

		headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
		headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
		headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
		headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
		headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
		headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));

		String[] contentTypes = { "application/json" };
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
			HttpEntity localVarHttpEntity = localVarBuilder.build();
			postBody = localVarHttpEntity;
		}

		try {
			String response = apiInvoker.invokeAPI(basePath, path, "GET", queryParams, postBody, headerParams,
					formParams, contentType);
			if (response != null) {
				// Read as SuccessResultSimpleMemberMetaWithPage; a null response string gives a
				// null result.
				return (SuccessResultSimpleMemberMetaWithPage) ApiInvoker.deserialize(response, "",
						SuccessResultSimpleMemberMetaWithPage.class);
			} else {
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}

	/**
	 * 新增社群成員
	 * 
	 * 
	 * @param token
	 *            授權 Token，以 Bearer 形式送出 (required)
	 * @param xMobileUdid
	 *            裝置唯一識別碼 (required)
	 * @param xDeviceTime
	 *            裝置時間 (required)
	 * @param xLanguageCode
	 *            裝置語系代碼 (required)
	 * @param id
	 *            社群 id (required)
	 * @param xMemberId
	 *            客戶端使用者 id (optional)
	 * @param xClientId
	 *            客戶端 client id (optional)
	 * @param xRequestId
	 *            請求的 request id (optional)
	 * @param memberIds
	 *            body (optional)
	 * @return FailResultErrorWithAppDbIdBasicMeta
	 */
	public FailResultErrorWithAppDbIdBasicMeta addMemberUsingPOST(String token, String xMobileUdid, String xDeviceTime,
			String xLanguageCode, String id, String xMemberId, String xClientId, String xRequestId,
			PostBodyDatastring memberIds) throws ApiException {
		// The body is the PostBodyDatastring argument named memberIds. It is optional and not
		// checked, so null reaches invokeAPI as a null postBody.
		Object postBody = memberIds;

		if (token == null) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling addMemberUsingPOST");
		}

		if (xMobileUdid == null) {
			throw new ApiException(400, "Missing the required parameter 'xMobileUdid' when calling addMemberUsingPOST");
		}

		if (xDeviceTime == null) {
			throw new ApiException(400, "Missing the required parameter 'xDeviceTime' when calling addMemberUsingPOST");
		}

		if (xLanguageCode == null) {
			throw new ApiException(400,
					"Missing the required parameter 'xLanguageCode' when calling addMemberUsingPOST");
		}

		// The group id is required before the path is built; the member ids travel only in the
		// body, not in the path.
		if (id == null) {
			throw new ApiException(400, "Missing the required parameter 'id' when calling addMemberUsingPOST");
		}

		// create path and map variables
		String path = "v1/walking/community/groups/{id}/members".replaceAll("\\{format\\}", "json")
				.replaceAll("\\{" + "id" + "\\}", apiInvoker.escapeString(id.toString()));

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		// header params
		Map<String, String> headerParams = new HashMap<String, String>();
		// form params
		Map<String, String> formParams = new HashMap<String, String>();

		headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
		headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
		headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
		headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
		headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
		headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));

		String[] contentTypes = { "application/json" };
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
			HttpEntity localVarHttpEntity = localVarBuilder.build();
			postBody = localVarHttpEntity;
		}

		try {
			// POST to groups/{id}/members, the path that findMemberUsingGET reads with GET. The
			// two calls differ in method, body and query pairs.
			String response = apiInvoker.invokeAPI(basePath, path, "POST", queryParams, postBody, headerParams,
					formParams, contentType);
			if (response != null) {
				// Deserialized into FailResultErrorWithAppDbIdBasicMeta. This is the only method
				// here whose result type is neither a SuccessResult nor a BasicResult type.
				return (FailResultErrorWithAppDbIdBasicMeta) ApiInvoker.deserialize(response, "",
						FailResultErrorWithAppDbIdBasicMeta.class);
			} else {
				return null;
			}
		} catch (ApiException ex) {
			throw ex;
		}
	}

	/**
	 * 移除個別成員
	 * 
	 * 
	 * @param token
	 *            授權 Token，以 Bearer 形式送出 (required)
	 * @param xMobileUdid
	 *            裝置唯一識別碼 (required)
	 * @param xDeviceTime
	 *            裝置時間 (required)
	 * @param xLanguageCode
	 *            裝置語系代碼 (required)
	 * @param id
	 *            社群 id (required)
	 * @param deleteMemberId
	 *            要刪除的成員 id (required)
	 * @param xMemberId
	 *            客戶端使用者 id (optional)
	 * @param xClientId
	 *            客戶端 client id (optional)
	 * @param xRequestId
	 *            請求的 request id (optional)
	 * @return BasicResultBasicMeta
	 */
	public BasicResultBasicMeta removeMemberUsingDELETE(String token, String xMobileUdid, String xDeviceTime,
			String xLanguageCode, String id, String deleteMemberId, String xMemberId, String xClientId,
			String xRequestId) throws ApiException {
		// Removes one member from one group. It sends no body; both ids travel in the path.
		Object postBody = null;

		if (token == null) {
			throw new ApiException(400, "Missing the required parameter 'token' when calling removeMemberUsingDELETE");
		}

		if (xMobileUdid == null) {
			throw new ApiException(400,
					"Missing the required parameter 'xMobileUdid' when calling removeMemberUsingDELETE");
		}

		if (xDeviceTime == null) {
			throw new ApiException(400,
					"Missing the required parameter 'xDeviceTime' when calling removeMemberUsingDELETE");
		}

		if (xLanguageCode == null) {
			throw new ApiException(400,
					"Missing the required parameter 'xLanguageCode' when calling removeMemberUsingDELETE");
		}

		if (id == null) {
			throw new ApiException(400, "Missing the required parameter 'id' when calling removeMemberUsingDELETE");
		}

		// deleteMemberId comes right after id in the signature, and both are Strings, so swapping
		// them compiles and targets the wrong path. It is checked here because
		// deleteMemberId.toString() is called while the path is built.
		if (deleteMemberId == null) {
			throw new ApiException(400,
					"Missing the required parameter 'deleteMemberId' when calling removeMemberUsingDELETE");
		}

		// create path and map variables
		String path = "v1/walking/community/groups/{id}/members/{delete_member_id}"
				.replaceAll("\\{format\\}", "json").replaceAll("\\{" + "id" + "\\}", apiInvoker.escapeString(id.toString()))
				.replaceAll("\\{" + "delete_member_id" + "\\}", apiInvoker.escapeString(deleteMemberId.toString()));

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		// header params
		Map<String, String> headerParams = new HashMap<String, String>();
		// form params
		Map<String, String> formParams = new HashMap<String, String>();

		// The headers match every other call; the member being removed is named only in the path,
		// not in X-member-id.
		headerParams.put("Authorization", "Bearer " + ApiInvoker.parameterToString(token));
		headerParams.put("X-member-id", ApiInvoker.parameterToString(xMemberId));
		headerParams.put("X-client-id", ApiInvoker.parameterToString(xClientId));
		headerParams.put("X-mobile-udid", ApiInvoker.parameterToString(xMobileUdid));
		headerParams.put("X-device-time", ApiInvoker.parameterToString(xDeviceTime));
		headerParams.put("X-language-code", ApiInvoker.parameterToString(xLanguageCode));
		headerParams.put("X-request-id", ApiInvoker.parameterToString(xRequestId));

		String[] contentTypes = { "application/json" };
		String contentType = contentTypes.length > 0 ? contentTypes[0] : "application/json";

		if (contentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
			HttpEntity localVarHttpEntity = localVarBuilder.build();
			postBody = localVarHttpEntity;
		}

		try {
			// Both placeholders are filled in order. The pattern for {id} matches only that
			// literal token, so {delete_member_id} survives the first replaceAll and is filled by
			// the second. With id g1 and deleteMemberId m9, the path ends in groups/g1/members/m9
			// when escaping leaves those characters unchanged.
			String response = apiInvoker.invokeAPI(basePath, path, "DELETE", queryParams, postBody, headerParams,
					formParams, contentType);
			if (response != null) {
				// Read as BasicResultBasicMeta, the same type deleteUsingDELETE returns.
				return (BasicResultBasicMeta) ApiInvoker.deserialize(response, "", BasicResultBasicMeta.class);
			} else {
				return null;
			}
		} catch (ApiException ex) {
			// The invoker's ApiException reaches the caller unchanged, as in the other methods of
			// this class.
			throw ex;
		}
	}
}
