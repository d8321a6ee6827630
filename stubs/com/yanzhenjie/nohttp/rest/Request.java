// Stand-in for NoHttp's request (com.yanzhenjie.nohttp.rest.Request); the registry refused the NoHttp package.
// Holds the url, method, form parameters, headers and cookies of one real HTTP(S) call; the subclass turns the
// answer's body into T.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Request<T> {

    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<HttpCookie> cookies = new ArrayList<>();
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public Request<T> add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Request<T> addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public Request<T> addHeader(HttpCookie cookie) {
        cookies.add(cookie);
        return this;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public List<HttpCookie> getCookies() {
        return cookies;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Turns the body of the answer into the result; throws when it cannot. */
    public abstract T parseResponse(String body) throws Exception;
}
