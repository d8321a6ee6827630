// Stand-in for the backend's responses: one HTTP answer of the replacement server (status, body, Set-Cookie),
// with the envelopes the app's parsers read.
package server;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class Res {
    public static final int OK = 10000;
    public static final int BAD_PARAMS = 10001;
    public static final int BAD_SIGN = 10002;
    /** riji/diarybook/status only: the user has no diary book yet */
    public static final int NO_DIARY_BOOK = 10003;
    public static final int NOT_FOUND = 10004;
    /** favorite/api/exists only: already favourited */
    public static final int FAVORITED = 10006;
    public static final int BAD_CAPTCHA = 10012;
    public static final int BAD_SMS_CODE = 10013;
    public static final int USER_EXISTS = 10014;
    public static final int BAD_LOGIN = 10015;
    public static final int NOT_LOGGED_IN = 11004;

    final int status;
    final String type;
    final byte[] body;
    String cookie;

    Res(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** Adds the one Set-Cookie header line (Volley keeps only one, so put every cookie in it). */
    public Res cookie(String setCookie) {
        this.cookie = setCookie;
        return this;
    }

    public static Res json(int status, Object body) {
        return new Res(status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    /** {code, msg, message, data}: numeric code (Volley reads it as the string "10000", Retrofit as an int). */
    public static Res envelope(int code, String msg, Object data) {
        return json(200, Json.obj("code", code, "msg", msg, "message", msg, "data", data));
    }

    public static Res ok(Object data) {
        return envelope(OK, "成功", data);
    }

    public static Res ok(String msg, Object data) {
        return envelope(OK, msg, data);
    }

    /** Volley single object: data.record */
    public static Res record(Object record) {
        return ok(Json.obj("record", record));
    }

    /** Volley list: data.records with the paging it was cut with. */
    public static Res records(List<?> all, int start, int count) {
        return ok(Server.pageData(all, start, count));
    }

    public static Res error(int code, String msg) {
        return envelope(code, msg, null);
    }

    /** Volley and NoHttp: HTTP 200 with code 11004, the app then opens login. */
    public static Res notLoggedIn() {
        return error(NOT_LOGGED_IN, "未登录");
    }

    /** Retrofit: HTTP 401 (the presenters call view.onUnauthorized()), same body. */
    public static Res unauthorized() {
        return json(401, Json.obj("code", NOT_LOGGED_IN, "msg", "未登录", "message", "未登录", "data", null));
    }

    public static Res notFound(String msg) {
        return error(NOT_FOUND, msg);
    }

    public static Res bytes(String type, byte[] body) {
        return new Res(200, type, body);
    }

    public static Res png(int w, int h, String text) {
        return bytes("image/png", Server.png(w, h, text));
    }

    public static Res html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new Res(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Res http(int status, String msg) {
        return json(status, Json.obj("code", status, "msg", msg, "message", msg, "data", null));
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }
}
