/*
 * Robolectric tests of the login screen. A successful login is checked for its toast, result,
 * broadcast, token and saved user fields. Empty and wrong input must leave the screen open with
 * the reason shown. The QQ, Weibo and WeChat buttons must only report failure.
 */
package com.teltedor.brasavik.app.login;

import android.app.Activity;

import com.brasavik.common.store.TokenStore;
import com.teltedor.brasavik.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

import java.util.List;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    @Test
    public void phoneAndPasswordSignInStoresTheSessionAndAnnouncesIt() {
        // Listening starts before login, so the single login broadcast is counted.
        List<String> heard = Phone.broadcastsHeard("brasavik.app.login");
        Activity login = phone.start(LoginActivity.class, null);

        // LoginSteps.logIn finds LoginActivity already on top, so it signs in on this screen
        // instead of opening another.
        LoginSteps.logIn(phone);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, heard.size());
        assertFalse(TokenStore.get("access_token").isEmpty());
        assertTrue(new UserPrefs().isLoggedIn());
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        // The helper is initialised with the login activity before the saved user fields are read.
        prefs.init(login);
        assertEquals(LoginSteps.NICK_NAME, prefs.getString("user_nick_name", ""));
        assertEquals(1L, prefs.getLong("user_id", 0L));
        assertFalse(prefs.getString("sessionId_login", "").isEmpty());
    }

    @Test
    public void refusedAndIncompleteSignInsStayOnTheScreenWithTheReason() {
        Activity login = phone.start(LoginActivity.class, null);
        // The checks come in a fixed order. An empty phone is reported first, then an empty
        // password. Only a complete form gets the server's refusal, which is read after
        // settle(1500).
        phone.tap("login_btn");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.type("login_user_et", LoginSteps.PHONE);
        phone.tap("login_btn");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        phone.type("login_password_et", "wrong-password");
        phone.tap("login_btn");
        phone.settle(1500);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login keeps the same activity on top and stores no access token.
        assertSame(login, phone.top());
        assertTrue(TokenStore.get("access_token").isEmpty());
    }

    @Test
    public void qqWeChatAndWeiboSignInReportTheServiceIsNotAvailable() {
        Activity login = phone.start(LoginActivity.class, null);
        phone.tap("login_qq_iv");
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // The toast is reset between the QQ and Weibo taps, because both show the same text.
        // Without the reset, the Weibo check could pass on the QQ toast.
        ShadowToast.reset();
        phone.tap("login_weibo_iv");
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // WeChat shows a different text, so no reset is needed before its check.
        phone.tap("login_weixin_iv");
        assertEquals("微信服务在此不可用", ShadowToast.getTextOfLatestToast());
        assertSame(login, phone.top());
        assertTrue(TokenStore.get("access_token").isEmpty());
    }
}
