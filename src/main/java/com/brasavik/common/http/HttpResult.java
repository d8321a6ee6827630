package com.brasavik.common.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Retrofit 接口返回的 JSON：{"code":10000, "msg"/"message":"...", "data":...}
 * 子类在 onParseJson 中解析 data
 */
public class HttpResult<T> {

    private int code;
    private String message;
    private T data;
    private List<T> list;

    public HttpResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.optInt("code");
            message = jsonObject.has("message") ? jsonObject.optString("message") : jsonObject.optString("msg");
            onParseJson(jsonObject);
        } catch (JSONException e) {
            code = -1;
            message = e.getMessage();
        }
    }

    public void onParseJson(JSONObject jsonObject) {
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /** same as getData() (name used by the designer presenters) */
    public T getResult() {
        return data;
    }

    /** same as getData() (name used by the designer presenters) */
    public T getModel() {
        return data;
    }

    /** same as getList() (name used by the designer presenters) */
    public List<T> getDataList() {
        return list;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
