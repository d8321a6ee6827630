/*
 * Checked exception that carries the error code of an API response along with its message.
 */
package com.brasavik.common.http;

/**
 * 接口返回了错误码
 */
public class HttpThrowable extends Exception {

    private final int code;

    public HttpThrowable(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
