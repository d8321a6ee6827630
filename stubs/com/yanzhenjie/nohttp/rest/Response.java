// Stand-in for NoHttp's response (com.yanzhenjie.nohttp.rest.Response); the registry refused the NoHttp package.
// The HTTP status, the raw body, the parsed result (get()) or the exception that stopped the call.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final Request<T> request;
    private final int responseCode;
    private final String body;
    private final T result;
    private final Exception exception;

    public Response(Request<T> request, int responseCode, String body, T result, Exception exception) {
        this.request = request;
        this.responseCode = responseCode;
        this.body = body;
        this.result = result;
        this.exception = exception;
    }

    public Request<T> request() {
        return request;
    }

    public int responseCode() {
        return responseCode;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return request.getRequestMethod() + " " + request.url() + " -> " + responseCode + " "
                + (exception != null ? exception.toString() : body);
    }
}
