/*
 * Robolectric tests of the password reset screen, reached from the login screen's forgot-password
 * link. requestSms types the phone, opens the image-code dialog, answers it right or wrong, and
 * returns the resulting toast. One test resets a password and checks that only the new one signs
 * in. The other walks through the phone, image-code and password checks.
 */
package com.teltedor.brasavik.app.login.register;

import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.login.LoginSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    /**
     * A registered number, needed because a reset only works for an existing user.
     */
    private static final String USER = "13800138002";

    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
        phone.start(LoginActivity.class, null);
        phone.tap("login_forget_password_tv");
        assertEquals(ResetPasswordActivity.class, phone.top().getClass());
    }

    /** Types the phone, opens the image-code dialog, enters the code and waits for the SMS answer. */
    private String requestSms(String mobile, boolean rightCode) {
        phone.type("edit_username", mobile);
        phone.tap("tv_get_code");
        String code = Server.lastCaptchaCode();
        // A wrong answer is 0000, or 1111 when the real code is 0000, so it never matches.
        phone.type("et_img_code", rightCode ? code : ("0000".equals(code) ? "1111" : "0000"));
        // Cleared just before btn_ok, so the returned toast is the answer to the SMS request.
        ShadowToast.reset();
        phone.tap("btn_ok");
        phone.settle(1500);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCodeAndTheNewOneLogsIn() {
        assertEquals("手机验证码已发送", requestSms(USER, true));
        phone.type("edit_sms_verify_code", Server.lastSmsCode(USER));
        phone.type("edit_password", "newpass99");
        phone.tap("btn_reset_password");
        phone.settle(800);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, phone.top().getClass());

        // A password other than the new one is refused right after the reset.
        phone.type("login_user_et", USER);
        phone.type("login_password_et", "abc12345");
        phone.tap("login_btn");
        phone.settle(1500);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // logIn throws AssertionError if the login screen never closes, so the test fails if
        // newpass99 is refused.
        LoginSteps.logIn(phone, USER, "newpass99");
    }

    @Test
    public void phoneImageCodeAndPasswordAreCheckedBeforeReset() {
        // The phone is checked before the image-code dialog opens: empty first, then a six-digit
        // number with the wrong format.
        phone.tap("tv_get_code");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        phone.type("edit_username", "138001");
        phone.tap("tv_get_code");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("验证码错误", requestSms(USER, false));
        // The short password toast is read right after the tap, with no settle, and the reset
        // screen stays on top.
        phone.type("edit_password", "12345");
        phone.tap("btn_reset_password");
        assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());
        assertSame(ResetPasswordActivity.class, phone.top().getClass());
    }
}
