package io.swagger.client;

import com.google.gson.JsonParseException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the requests built by the generated io.swagger.client.api clients and turns the JSON
 * answers into models through JsonUtil. One shared instance; its default headers go out with every
 * call unless the call sets the same header itself.
 *
 * A 2xx answer returns the body text (204 returns ""). Any other status throws ApiException with
 * the status as code and the body as message. A network failure (refused, timed out, unknown
 * host) throws ApiException 500 with the failure's message, e.g. "Read timed out".
 */
public class ApiInvoker {
    private static ApiInvoker INSTANCE = new ApiInvoker();

    /** Connect and read timeout in milliseconds. */
    private static final int TIMEOUT = 30 * 1000;

    private Map<String, String> defaultHeaderMap = new HashMap<String, String>();

    public static ApiInvoker getInstance() {
        return INSTANCE;
    }

    private ApiInvoker() {
        defaultHeaderMap.put("User-Agent", "Swagger-Codegen/1.0.0/android");
    }

    public void addDefaultHeader(String key, String value) {
        defaultHeaderMap.put(key, value);
    }

    //--- parameters

    /**
     * Turns one named value into query pairs. A null or empty name or a null value gives no pair,
     * so the parameter is left out; "" gives "name=". A collection is joined by the collection
     * format (csv by default, ssv, tsv, pipes), or sent once per item with "multi".
     */
    public static List<Pair> parameterToPairs(String collectionFormat, String name, Object value) {
        List<Pair> params = new ArrayList<Pair>();
        if (name == null || name.isEmpty() || value == null) {
            return params;
        }
        if (!(value instanceof Collection)) {
            params.add(new Pair(name, parameterToString(value)));
            return params;
        }
        Collection valueCollection = (Collection) value;
        if (valueCollection.isEmpty()) {
            return params;
        }
        String format = (collectionFormat == null || collectionFormat.isEmpty()) ? "csv" : collectionFormat;
        if (format.equals("multi")) {
            for (Object item : valueCollection) {
                params.add(new Pair(name, parameterToString(item)));
            }
            return params;
        }
        String delimiter = ",";
        if (format.equals("ssv")) {
            delimiter = " ";
        } else if (format.equals("tsv")) {
            delimiter = "\t";
        } else if (format.equals("pipes")) {
            delimiter = "|";
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : valueCollection) {
            sb.append(delimiter).append(parameterToString(item));
        }
        params.add(new Pair(name, sb.substring(delimiter.length())));
        return params;
    }

    /**
     * Text of a header, path or query value: null gives "", a Date the JsonUtil date format
     * (yyyy-MM-dd'T'HH:mm:ss.SSSZ), a collection its items joined by ",", anything else
     * String.valueOf.
     */
    public static String parameterToString(Object param) {
        if (param == null) {
            return "";
        } else if (param instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format((Date) param);
        } else if (param instanceof Collection) {
            StringBuilder b = new StringBuilder();
            for (Object o : (Collection) param) {
                if (b.length() > 0) {
                    b.append(",");
                }
                b.append(String.valueOf(o));
            }
            return b.toString();
        } else {
            return String.valueOf(param);
        }
    }

    /**
     * URL-encodes a path segment or query part as UTF-8, with a space as %20.
     */
    public String escapeString(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    //--- JSON

    /**
     * Reads json into the model named by cls ("list" or "array" as containerType gives a List of
     * it). A String cls returns the text without its surrounding quotes. Malformed JSON throws
     * ApiException 500.
     */
    public static Object deserialize(String json, String containerType, Class cls) throws ApiException {
        try {
            if ("list".equalsIgnoreCase(containerType) || "array".equalsIgnoreCase(containerType)) {
                return JsonUtil.deserializeToList(json, cls);
            } else if (String.class.equals(cls)) {
                if (json != null && json.startsWith("\"") && json.endsWith("\"") && json.length() > 1) {
                    return json.substring(1, json.length() - 1);
                }
                return json;
            } else {
                return JsonUtil.deserializeToObject(json, cls);
            }
        } catch (JsonParseException e) {
            throw new ApiException(500, e.getMessage());
        }
    }

    /**
     * JSON text of a request body (nulls written out, see JsonUtil); null stays null.
     */
    public static String serialize(Object obj) throws ApiException {
        try {
            if (obj != null) {
                return JsonUtil.serialize(obj);
            }
            return null;
        } catch (Exception e) {
            throw new ApiException(500, e.getMessage());
        }
    }

    //--- sending

    /**
     * Sends method host + path + "?" + query. body is either an HttpEntity (multipart, sent with
     * its own content type) or an object sent as JSON with contentType; formParams are sent
     * url-encoded when contentType is application/x-www-form-urlencoded.
     *
     * @return the response body of a 2xx answer ("" for 204)
     */
    public String invokeAPI(String host, String path, String method, List<Pair> queryParams, Object body,
                            Map<String, String> headerParams, Map<String, String> formParams,
                            String contentType) throws ApiException {
        StringBuilder b = new StringBuilder();
        if (queryParams != null) {
            for (Pair queryParam : queryParams) {
                if (!queryParam.getName().isEmpty()) {
                    b.append(b.length() == 0 ? "?" : "&");
                    b.append(escapeString(queryParam.getName()));
                    b.append("=");
                    b.append(escapeString(queryParam.getValue()));
                }
            }
        }
        String url = host + path + b;

        Map<String, String> headers = new HashMap<String, String>(defaultHeaderMap);
        if (headerParams != null) {
            headers.putAll(headerParams);
        }
        headers.put("Accept", "application/json");

        byte[] content = null;
        String contentTypeHeader = null;
        HttpURLConnection connection = null;
        try {
            if ("application/x-www-form-urlencoded".equals(contentType) && formParams != null && !formParams.isEmpty()) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : formParams.entrySet()) {
                    if (form.length() > 0) {
                        form.append("&");
                    }
                    form.append(escapeString(param.getKey())).append("=").append(escapeString(param.getValue()));
                }
                content = form.toString().getBytes("UTF-8");
                contentTypeHeader = contentType;
            } else if (body instanceof HttpEntity) {
                HttpEntity entity = (HttpEntity) body;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                entity.writeTo(out);
                content = out.toByteArray();
                Header type = entity.getContentType();
                contentTypeHeader = type != null ? type.getValue() : contentType;
            } else if (body != null) {
                content = serialize(body).getBytes("UTF-8");
                contentTypeHeader = contentType;
            }

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (content != null) {
                connection.setRequestProperty("Content-Type", contentTypeHeader);
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(content);
                out.close();
            }

            int code = connection.getResponseCode();
            if (code == 204) {
                connection.disconnect();
                return "";
            }
            InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            String responseString = in != null ? readAll(in) : null;
            connection.disconnect();
            if (code >= 200 && code < 300) {
                return responseString;
            }
            throw new ApiException(code, responseString != null ? responseString : "no data");
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            throw new ApiException(500, e.getMessage());
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
