// Stand-in for the backend's account endpoints: image codes, SMS codes, sign-up,
// password reset, phone/password login with a JWT, the user's profile, and open-platform login/bind.
// Login answers carry `Set-Cookie: sessionid=...; userinfo=user_id%3D<id>; Path=/` (network/SessionManager).
//
// NoHttp api/AccountApi:
//   POST m.interiorhub.example/verifycode/mobile/generate/  mobile, verifycode (image code), type register|login|reset
//        -> 10000 (SMS code made: Server.lastSmsCode(mobile)), 10012 wrong image code, 10014 registered, 10015 unknown
//   POST m.interiorhub.example/account/signup_signin/  username (phone), type, verifycode, use
//        type "password": verifycode is the password of a stored user; any other type: verifycode is the SMS code,
//        and an unknown phone becomes a new user.
//        -> data {access_token (JWT), sessionid, user_id, new_user (0/1), record {user_id,avatar_url,nick_name,sex,city_id,mobile}}
//   GET  account.interiorhub.example/api/v1/user  header Authorization: <jwt> (or "Bearer <jwt>")
//        -> data {record {...}}; 11004 without a valid token
package server;

import java.util.Map;
import java.util.regex.Pattern;

final class AccountRoutes implements Server.Area {
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    @Override
    public void register() {
        Server.get(Server.M + " " + Server.MH, "/verifycode/image/show/", AccountRoutes::captcha);
        Server.get(Server.W, "/account/check_username/", AccountRoutes::checkUsername);
        Server.post(Server.M, "/verifycode/mobile/create/", AccountRoutes::smsCreate);
        Server.post(Server.IH, "/verifycode/mobile/generate/", AccountRoutes::smsGenerate);
        Server.post(Server.M, "/account/signup/", AccountRoutes::signUp);
        Server.post(Server.M, "/account/reset_password/", AccountRoutes::resetPassword);
        Server.post(Server.IH, "/account/signup_signin/", AccountRoutes::signUpSignIn);
        Server.get(Server.AI, "/api/v1/user", AccountRoutes::currentUser);
        Server.get(Server.M, "/account/user/detail/", AccountRoutes::userDetail);
        Server.post(Server.M, "/account/setting/change_userinfo/", AccountRoutes::changeUserInfo);
        Server.post(Server.M, "/account/setting/avatar_upload/", AccountRoutes::uploadAvatar);
        Server.post(Server.M, "/account/app/open/login/", AccountRoutes::openLogin);
        Server.post(Server.M, "/account/open/bind/", AccountRoutes::bind);
        Server.post(Server.M, "/account/open/unbind/", AccountRoutes::unbind);
    }

    /** Image code: a PNG showing 4 digits, kept in the caller's session (made when it has none). */
    static Res captcha(Req r) {
        Server.Session s = r.session();
        if (s == null) s = Server.newSession(0);
        String code = Server.newCaptcha(s);
        return Res.png(r.integer("width", 100), r.integer("height", 40), code).cookie(Server.cookie(s));
    }

    private static boolean captchaOk(Req r) {
        for (String id : r.sessionIds()) {
            if (Server.captchaOk(Server.session(id), r.param("verifycode"))) return true;
        }
        return false;
    }

    /** Login answer: a new session for the user, its cookie, and the user's record. */
    private static Res login(Map<String, Object> u, String msg, Map<String, Object> extra) {
        Server.Session s = Server.newSession(Server.lng(u, "user_id"));
        Map<String, Object> data = Json.obj();
        if (extra != null) data.putAll(extra);
        data.put("sessionid", s.id);
        data.put("user_id", Server.lng(u, "user_id"));
        data.put("record", Server.userRecord(u));
        return Res.ok(msg, data).cookie(Server.cookie(s));
    }

    private static String badPassword(String password) {
        return password.length() < 6 || password.length() > 20 ? "密码长度应为6-20位" : null;
    }

    private static String nickFor(String phone) {
        return "用户" + phone.substring(Math.max(0, phone.length() - 4));
    }

    /** data.exists = 1 when the phone is registered */
    static Res checkUsername(Req r) {
        String name = r.str("username", "");
        if (name.isEmpty()) return Res.error(Res.BAD_PARAMS, "请输入手机号");
        return Res.ok(Json.obj("exists", Server.userByName(name) != null ? 1 : 0));
    }

    /** (Volley) checks the image code of the verify session, then makes an SMS code for the phone */
    static Res smsCreate(Req r) {
        String phone = r.str("mobile", "");
        if (!PHONE.matcher(phone).matches()) return Res.error(Res.BAD_PARAMS, "手机号格式错误");
        if (!captchaOk(r)) return Res.error(Res.BAD_CAPTCHA, "图形验证码错误");
        Server.newSmsCode(phone);
        return Res.ok("验证码已发送", null);
    }

    /** (NoHttp) same, with the purpose: register needs a new phone, reset a registered one */
    static Res smsGenerate(Req r) {
        String phone = r.str("mobile", "");
        String type = r.str("type", "login");
        if (!PHONE.matcher(phone).matches()) return Res.error(Res.BAD_PARAMS, "手机号格式错误");
        if (!captchaOk(r)) return Res.error(Res.BAD_CAPTCHA, "图形验证码错误");
        boolean exists = Server.userByName(phone) != null;
        if ("register".equals(type) && exists) return Res.error(Res.USER_EXISTS, "该手机号已注册");
        if ("reset".equals(type) && !exists) return Res.error(Res.BAD_LOGIN, "该手机号未注册");
        Server.newSmsCode(phone);
        return Res.ok("验证码已发送", null);
    }

    /** sign-up with phone, password and SMS code; logs the new user in */
    static Res signUp(Req r) {
        String phone = r.str("username", "");
        String password = r.str("password", "");
        if (!PHONE.matcher(phone).matches()) return Res.error(Res.BAD_PARAMS, "手机号格式错误");
        if (badPassword(password) != null) return Res.error(Res.BAD_PARAMS, badPassword(password));
        if (Server.userByName(phone) != null) return Res.error(Res.USER_EXISTS, "该手机号已注册");
        if (!Server.smsOk(phone, r.param("verifycode"), true)) return Res.error(Res.BAD_SMS_CODE, "短信验证码错误或已过期");
        return login(Server.addUser(phone, password, nickFor(phone)), "注册成功", null);
    }

    /** New password with the SMS code; logs the user in */
    static Res resetPassword(Req r) {
        String phone = r.str("username", "");
        String password = r.str("password", "");
        Map<String, Object> u = Server.userByName(phone);
        if (u == null) return Res.error(Res.BAD_LOGIN, "该手机号未注册");
        if (badPassword(password) != null) return Res.error(Res.BAD_PARAMS, badPassword(password));
        if (!Server.smsOk(phone, r.param("verifycode"), true)) return Res.error(Res.BAD_SMS_CODE, "短信验证码错误或已过期");
        u.put("password", password);
        return login(u, "密码重置成功", null);
    }

    /** Login by password, or by SMS code (signing the phone up when new); answers a JWT too */
    static Res signUpSignIn(Req r) {
        String name = r.str("username", "");
        String type = r.str("type", "");
        String credential = r.str("verifycode", "");
        Map<String, Object> u = Server.userByName(name);
        boolean created = false;
        if ("password".equals(type)) {
            if (u == null || credential.isEmpty() || !credential.equals(Server.str(u, "password"))) {
                return Res.error(Res.BAD_LOGIN, "用户名或密码错误");
            }
        } else {
            if (!PHONE.matcher(name).matches()) return Res.error(Res.BAD_PARAMS, "手机号格式错误");
            if (!Server.smsOk(name, credential, true)) return Res.error(Res.BAD_SMS_CODE, "短信验证码错误或已过期");
            if (u == null) {
                u = Server.addUser(name, "", nickFor(name));
                created = true;
            }
        }
        long uid = Server.lng(u, "user_id");
        return login(u, created ? "注册成功" : "登录成功",
                Json.obj("access_token", Server.jwt(uid), "expires_in", 30L * 86400, "new_user", created ? 1 : 0));
    }

    /** The user the JWT (or session) names */
    static Res currentUser(Req r) {
        Map<String, Object> u = r.user();
        return u == null ? Res.notLoggedIn() : Res.ok(Json.obj("record", Server.userRecord(u)));
    }

    /** Public profile */
    static Res userDetail(Req r) {
        Map<String, Object> u = Server.user(r.number("user_id", 0));
        return u == null ? Res.notFound("用户不存在") : Res.record(Server.userRecord(u));
    }

    /** nick_name, city_id, sex (M/F/N) of the logged-in user */
    static Res changeUserInfo(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        String nick = r.str("nick_name", "");
        String sex = r.str("sex", "");
        if (nick.isEmpty()) return Res.error(Res.BAD_PARAMS, "昵称不能为空");
        if (!sex.matches("[MFN]")) return Res.error(Res.BAD_PARAMS, "性别参数错误");
        u.put("nick_name", nick);
        u.put("sex", sex);
        if (r.number("city_id", -1) >= 0) u.put("city_id", r.number("city_id", 0));
        return Res.ok("修改成功", Json.obj("record", Server.userRecord(u)));
    }

    /** Multipart upfile: the new avatar is served as a placeholder at a new URL */
    static Res uploadAvatar(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        byte[] file = r.file("upfile");
        if (file == null || file.length == 0) return Res.error(Res.BAD_PARAMS, "请选择图片");
        String url = Server.imageUrl("avatar/" + Server.lng(u, "user_id") + "_" + System.currentTimeMillis() + "_200x200.png");
        u.put("avatar_url", url);
        return Res.record(Json.obj("avatar_url", url, "user_id", Server.lng(u, "user_id")));
    }

    /** Login with an open-platform account (supplier + uid); a new one becomes a new user */
    static Res openLogin(Req r) {
        String key = "open_" + r.integer("supplier", 0);
        String openId = r.str("uid", "");
        if (openId.isEmpty()) return Res.error(Res.BAD_PARAMS, "参数错误");
        for (Map<String, Object> u : Server.table("users")) {
            if (openId.equals(Server.str(u, key))) return login(u, "登录成功", null);
        }
        String nick = r.str("uname", "");
        Map<String, Object> u = Server.addUser(key + "_" + openId, "", nick.isEmpty() ? "新用户" : nick);
        u.put(key, openId);
        return login(u, "登录成功", Json.obj("new_user", 1));
    }

    /** Binds an open-platform account to the logged-in user */
    static Res bind(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        String key = "open_" + r.integer("supplier", 0);
        String openId = r.str("uid", "");
        if (openId.isEmpty()) return Res.error(Res.BAD_PARAMS, "参数错误");
        for (Map<String, Object> other : Server.table("users")) {
            if (other != u && openId.equals(Server.str(other, key))) return Res.error(Res.USER_EXISTS, "该账号已绑定其他用户");
        }
        u.put(key, openId);
        return Res.ok("绑定成功", null);
    }

    static Res unbind(Req r) {
        Map<String, Object> u = r.user();
        if (u == null) return Res.notLoggedIn();
        u.remove("open_" + r.integer("supplier", 0));
        return Res.ok("解绑成功", null);
    }
}
