/*
 * Robolectric tests of registration, reached from the login screen's register link. The fill
 * helper sets the phone, image code and agreement box. The toastAfterTap helper returns the toast
 * a tap produces. One test registers a new number and logs in with it, one walks through each
 * validation message in order, and one opens the bundled user agreement.
 */
package com.teltedor.brasavik.app.login.register;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.login.agreement.UserAgreementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * A number that must not be registered yet, unlike LoginSteps.PHONE, which must give 用户已存在.
     */
    private static final String NEW_PHONE = "13912345678";

    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
        // Every test starts on LoginActivity, so a successful registration returns to the login
        // screen.
        phone.start(LoginActivity.class, null);
        phone.tap("login_register_tv");
        assertEquals(RegisterActivity.class, phone.top().getClass());
    }

    /**
     * The checkbox is tapped only when its state differs from agree. For example, if it is checked
     * and agree is false, one tap unchecks it.
     */
    private void fill(String mobile, String imageCode, boolean agree) {
        phone.type("edit_username", mobile);
        phone.type("edit_image_verify_code", imageCode);
        if (agree != ((CheckBox) phone.find("cb_agree")).isChecked()) phone.tap("cb_agree");
    }

    /**
     * Old toasts are cleared first, so the result is null when the tap shows no toast rather than
     * an earlier one. The toast is read after settle(800).
     */
    private String toastAfterTap(String id) {
        ShadowToast.reset();
        phone.tap(id);
        phone.settle(800);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newUserRegistersWithImageAndSmsCodesThenLogsIn() {
        fill(NEW_PHONE, Server.lastCaptchaCode(), true);
        assertEquals("手机验证码已发送", toastAfterTap("tv_get_code"));
        // The code button now shows a countdown number. The range 57 to 60 allows a few ticks to
        // pass before it is read.
        int left = Integer.parseInt(((TextView) phone.find("tv_get_code")).getText().toString());
        assertTrue("counting down from 60: " + left, left <= 60 && left >= 57);
        assertTrue(!phone.find("tv_get_code").isEnabled());
        phone.type("edit_sms_verify_code", Server.lastSmsCode(NEW_PHONE));
        phone.type("edit_password", "secret88");
        assertEquals("注册成功", toastAfterTap("btn_register"));
        // Success returns to LoginActivity, so LoginSteps.logIn can sign in on that screen.
        assertEquals(LoginActivity.class, phone.top().getClass());

        LoginSteps.logIn(phone, NEW_PHONE, "secret88");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneCaptchaAgreementAndPasswordRulesAreEnforced() {
        // The rules are checked in this order: agreement, phone format, image-code format,
        // image-code value, existing user. Each case corrects the earlier fields so only the next
        // rule fails. For example, 1391234567 has ten digits and fails the phone format, and 12
        // fails the code format.
        fill("", "1234", false);
        assertEquals("请先选择同意安家装修用户协议", toastAfterTap("tv_get_code"));
        fill("", "1234", true);
        assertEquals("手机号格式错误", toastAfterTap("tv_get_code"));
        fill("1391234567", "1234", true);
        assertEquals("手机号格式错误", toastAfterTap("tv_get_code"));
        fill(NEW_PHONE, "12", true);
        assertEquals("验证码格式错误", toastAfterTap("tv_get_code"));
        // Picks a code that surely differs from the real one: 0000, or 1111 when the real code is
        // 0000.
        String wrong = "0000".equals(Server.lastCaptchaCode()) ? "1111" : "0000";
        fill(NEW_PHONE, wrong, true);
        assertEquals("图形验证码错误", toastAfterTap("tv_get_code"));
        fill(LoginSteps.PHONE, Server.lastCaptchaCode(), true);
        assertEquals("用户已存在", toastAfterTap("tv_get_code"));

        fill(NEW_PHONE, Server.lastCaptchaCode(), true);
        // The password rules are checked on btn_register: fewer than 6 characters, 21 characters
        // (more than 20), and Chinese characters. A wrong SMS code is reported only once the
        // password passes.
        phone.type("edit_password", "12345");
        assertEquals("密码长度不能小于6位", toastAfterTap("btn_register"));
        phone.type("edit_password", "123456789012345678901");
        assertEquals("密码长度不能大于20位", toastAfterTap("btn_register"));
        phone.type("edit_password", "密码123456");
        assertEquals("密码不能包含汉字", toastAfterTap("btn_register"));
        phone.type("edit_password", "secret88");
        phone.type("edit_sms_verify_code", "000000");
        assertEquals("短信验证码错误或已过期", toastAfterTap("btn_register"));
    }

    @Test
    public void agreementLinkShowsTheBundledUserAgreement() throws Exception {
        phone.tap("tv_agreement");
        assertEquals(UserAgreementActivity.class, phone.top().getClass());
        WebView web = (WebView) phone.find("wb_agreement");
        assertEquals("file:///android_asset/brasavik.html", shadowOf(web).getLastLoadedUrl());
        // AssetManager.open throws if the file is absent, so the test also fails when the bundled
        // page is missing, not only when the URL differs.
        assertNotNull(RuntimeEnvironment.getApplication().getAssets().open("brasavik.html"));
        phone.back();
        assertEquals(RegisterActivity.class, phone.top().getClass());
    }
}
