package com.ts.proxy.framework.utils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request: its url, headers, query string and body parameters. A body parameter with an empty
 * name is the whole body (the JSON text when setAsJsonContent is on).
 */
public class RequestParams {
    private final String uri;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<String[]> queryParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();
    private boolean asJsonContent = false;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public boolean isAsJsonContent() {
        return asJsonContent;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The url with the query string parameters, URL-encoded.
     */
    public String getUrl() {
        String query = encode(queryParams);
        if (query.isEmpty()) {
            return uri;
        }
        return uri + (uri.contains("?") ? "&" : "?") + query;
    }

    /**
     * The body: the unnamed parameter as it is, or the named ones form-encoded; null when none.
     */
    public String getBody() {
        if (bodyParams.isEmpty()) {
            return null;
        }
        for (String[] param : bodyParams) {
            if (param[0].isEmpty()) {
                return param[1];
            }
        }
        return encode(bodyParams);
    }

    private static String encode(List<String[]> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] param : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        String body = getBody();
        return getUrl() + (body == null ? "" : " body: " + body);
    }
}
