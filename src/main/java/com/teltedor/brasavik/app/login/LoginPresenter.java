package com.teltedor.brasavik.app.login;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.api.AccountApi;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.info.account.bind.AccountBindView;
import com.teltedor.brasavik.data.picture.ItemRequests;
import com.teltedor.brasavik.entity.ButtonInfo;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.WeixinToken;
import com.teltedor.brasavik.network.SessionManager;
import com.teltedor.brasavik.network2.AccountRequests;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ResponseParser;
import com.brasavik.common.store.TokenStore;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录、第三方账号登录与绑定
 */
public class LoginPresenter extends BaseRequestManager {

    private ItemRequests accountApi;

    private LoginView loginView;
    private AccountBindView bindView;

    /**
     * Prefills the saved account. The stored password is blanked after each password login, so
     * this normally fills an empty password.
     */
    public LoginPresenter(Context context, LoginView view) {
        super(context);
        this.loginView = view;
        this.accountApi = new AccountRequests();
        preferences.init(context);
        view.setAccount(preferences.getString("user_name", ""));
        view.setPassword(preferences.getString("user_password", ""));
    }

    /**
     * Bind-screen constructor. loginView stays null, so login paths must not run on this instance,
     * and showMessage picks whichever view is set.
     */
    public LoginPresenter(Context context, AccountBindView view) {
        super(context);
        this.bindView = view;
        this.accountApi = new AccountRequests();
    }

    /**
     * 手机号 + 密码登录
     */
    public void login() {
        // Only the account is trimmed, and the password is sent as typed.
        final String account = loginView.getAccount().trim();
        final String password = loginView.getPassword();
        if (TextUtils.isEmpty(account)) {
            loginView.showError("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            loginView.showError("请输入密码");
            return;
        }
        // JsonListener turns network failures and empty bodies into "网络异常", so onResult only sees
        // a parsed root.
        AccountApi.requestSignInOrUp(account, "password", password, "app", new JsonListener() {
            @Override
            void onResult(JSONObject root) {
                JSONObject data = root.optJSONObject("data");
                // Success needs code "10000" and a data object. Anything else shows the server's
                // msg.
                if (!"10000".equals(root.optString("code")) || data == null) {
                    loginView.showError(root.optString("msg"));
                    return;
                }
                // The account is remembered and the stored password is overwritten with an empty
                // string.
                preferences.edit(context);
                preferences.putString("user_name", account);
                preferences.putString("user_password", "");
                preferences.commit();
                // The token and session are saved before the user-info request. Login completes in
                // requestUserInfo, not here.
                saveLogin(data);
                requestUserInfo(data.optString("access_token"));
            }
        });
    }

    /**
     * 微信授权码登录
     */
    public void loginByCode(String code) {
        requestWeixinToken(code, new WeixinTokenCallback() {
            @Override
            public void onToken(WeixinToken token) {
                // 10 is the WeChat supplier id used by loginByToken and bindByToken.
                loginByToken(10, token.getAccessToken(), token.getOpenId());
            }
        });
    }

    /**
     * QQ(5)、微博(1)、微信(10) 令牌登录
     */
    public void loginByToken(int supplier, String token, String openId) {
        // If openLogin returns null, nothing is queued and no callback runs, so the view gets no
        // message.
        Request request = accountApi.openLogin(supplier, "access_token", token, openId, "",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Unlike password login, success is shown right after saveLogin, with no
                        // user-info request. Any parse error shows "登录失败".
                        try {
                            JSONObject root = new JSONObject(response);
                            JSONObject data = root.optJSONObject("data");
                            if (!"10000".equals(root.optString("code")) || data == null) {
                                loginView.showError(root.optString("msg"));
                                return;
                            }
                            saveLogin(data);
                            loginView.onLoginSuccess();
                        } catch (Exception e) {
                            loginView.showError("登录失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loginView.showError("网络异常");
                    }
                });
        if (request != null) {
            requestQueue.add(request);
        }
    }

    /**
     * 绑定微信
     */
    public void bindByCode(int type, String code) {
        requestWeixinToken(code, new WeixinTokenCallback() {
            @Override
            public void onToken(WeixinToken token) {
                // Binding by code always binds supplier 10.
                bindByToken(10, token.getAccessToken(), token.getOpenId());
            }
        });
    }

    /**
     * 绑定 QQ(5)、微博(1)、微信(10)
     */
    public void bindByToken(final int supplier, String token, String openId) {
        send(accountApi.bindOpenAccount(supplier, "access_token", token, openId, "",
                bindListener(supplier, true, "绑定失败"), bindErrorListener()));
    }

    public void unbind(final int supplier) {
        send(accountApi.unbindOpenAccount(supplier, bindListener(supplier, false, "解绑失败"), bindErrorListener()));
    }

    /**
     * Shared by bind and unbind. bound is the state reported when the code is "10000". An
     * unparsable body shows the failure text.
     */
    private Response.Listener<String> bindListener(final int supplier, final boolean bound, final String failure) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HttpResponse entity = ResponseParser.parseRaw(response);
                if (entity == null) {
                    bindView.showMessage(failure);
                } else if ("10000".equals(entity.getCode())) {
                    bindView.onBindStateChanged(supplier, bound);
                } else {
                    bindView.showMessage(entity.getMsg());
                }
            }
        };
    }

    private Response.ErrorListener bindErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bindView.showMessage("网络异常");
            }
        };
    }

    /**
     * A null request is dropped without any callback.
     */
    private void send(Request request) {
        if (request != null) {
            requestQueue.add(request);
        }
    }

    /**
     * 账号绑定列表: 2-微博, 3-微信, 4-QQ
     */
    public List<ButtonInfo> getBindButtons() {
        // init is needed here because the bind-screen constructor never calls it. The order is
        // fixed: phone row, header, then 微博(1), 微信(10), QQ(5) at indices 2–4. Their labels come
        // from "user_bind_<supplier>" prefs.
        preferences.init(context);
        List<ButtonInfo> buttons = new ArrayList<>();
        buttons.add(new ButtonInfo(0, false, "手机号", preferences.getString("user_name", ""), null,
                DensityUtils.dp2px(8.0F), DensityUtils.dp2px(56.0F), 2));
        buttons.add(new ButtonInfo(0, false, "第三方账号", "", null,
                DensityUtils.dp2px(8.0F), DensityUtils.dp2px(40.0F), 1));
        buttons.add(createBindButton("微博", 1));
        buttons.add(createBindButton("微信", 10));
        buttons.add(createBindButton("QQ", 5));
        return buttons;
    }

    public void saveBindState(int supplier, boolean isBind) {
        preferences.edit(context);
        // For example, the WeChat key is "user_bind_10".
        preferences.putBoolean("user_bind_" + supplier, isBind);
        preferences.commit();
    }

    private ButtonInfo createBindButton(String text, int supplier) {
        boolean isBind = preferences.getBoolean("user_bind_" + supplier, false);
        return new ButtonInfo(0, false, text, isBind ? "已绑定" : "", null,
                0, DensityUtils.dp2px(56.0F), 5);
    }

    /**
     * 保存登录令牌、会话和用户信息
     */
    private void saveLogin(JSONObject data) {
        // An empty token or sessionid leaves the stored value untouched.
        String token = data.optString("access_token");
        if (!TextUtils.isEmpty(token)) {
            TokenStore.put("access_token", token);
        }
        if (!TextUtils.isEmpty(data.optString("sessionid"))) {
            SessionManager.getInstance().saveSession("sessionId_login", data.optString("sessionid"));
        }
        saveUser(data.optJSONObject("record"));
        // The flag is raised even when record is null.
        MainActivity.needsPollStart = true; // 登录后回到主页时重新获取未读消息数
    }

    /**
     * Fields missing from the record are stored as 0 or "", because org.json opt defaults apply.
     */
    private void saveUser(JSONObject record) {
        if (record == null) return;
        preferences.edit(context);
        preferences.putLong("user_id", record.optLong("user_id"));
        preferences.putString("user_nick_name", record.optString("nick_name"));
        preferences.putString("user_avatar_url", record.optString("avatar_url"));
        preferences.putString("user_sex", record.optString("sex"));
        preferences.putInt("user_city_id", record.optInt("city_id"));
        preferences.commit();
    }

    /**
     * 用登录令牌读取用户信息, 然后完成登录
     */
    private void requestUserInfo(String jwtToken) {
        // onLoginSuccess runs even if user info comes back with an error code. Only a network
        // failure stops it, leaving the login saved while the page stays open.
        AccountApi.requestUserInfo(jwtToken, new JsonListener() {
            @Override
            void onResult(JSONObject root) {
                JSONObject data = root.optJSONObject("data");
                if ("10000".equals(root.optString("code")) && data != null) {
                    saveUser(data.optJSONObject("record"));
                }
                loginView.onLoginSuccess();
            }
        });
    }

    private void requestWeixinToken(String code, final WeixinTokenCallback callback) {
        // A token without an access token counts as an authorisation failure. Messages go to
        // whichever view this presenter holds.
        Request request = accountApi.getWeixinAccessToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        WeixinToken token = ResponseParser.parseWeixinToken(response);
                        if (token == null || TextUtils.isEmpty(token.getAccessToken())) {
                            showMessage("微信授权失败");
                        } else {
                            callback.onToken(token);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showMessage("网络异常");
                    }
                });
        if (request != null) {
            requestQueue.add(request);
        }
    }

    private void showMessage(String message) {
        if (loginView != null) loginView.showError(message);
        if (bindView != null) bindView.showMessage(message);
    }

    private interface WeixinTokenCallback {
        void onToken(WeixinToken token);
    }

    /**
     * NoHttp 的 JSON 回调, 失败时显示网络异常
     */
    private abstract class JsonListener implements OnResponseListener<JSONObject> {

        abstract void onResult(JSONObject root);

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<JSONObject> response) {
            if (response.get() == null) {
                loginView.showError("网络异常");
            } else {
                onResult(response.get());
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<JSONObject> response) {
            loginView.showError("网络异常");
        }

        @Override
        public void onFinish(int what) {
        }
    }
}
