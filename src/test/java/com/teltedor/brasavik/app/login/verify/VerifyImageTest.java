/*
 * Robolectric tests of the image-code step of registration, opened with type 2. A valid phone, the
 * image code and agreement lead to SetPasswordActivity. There an SMS code and password complete
 * registration, after which the new number logs in. The second test checks each refusal in order
 * up to the password rule.
 */
package com.teltedor.brasavik.app.login.verify;

import android.app.Activity;
import android.os.Bundle;

import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.login.setpassword.SetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VerifyImageTest {
    private static final String NEW_PHONE = "13712345678";

    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /**
     * Puts type as an int extra. Both tests use 2.
     */
    private Activity open(int type) {
        Bundle extras = new Bundle();
        extras.putInt("type", type);
        return phone.start(VerifyImageActivity.class, extras);
    }

    @Test
    public void registerThroughImageCodeAndSetPasswordThenLogIn() {
        Activity verify = open(2);
        phone.type("verify_image_username_et", NEW_PHONE);
        phone.type("verify_image_verify_et", Server.lastCaptchaCode());
        // One tap sets the agreement, which starts unchecked; the second test sees the agreement
        // refusal before any tap.
        phone.tap("cb_agree");
        phone.tap("verify_image_next_btn");
        assertEquals(SetPasswordActivity.class, phone.top().getClass());

        phone.tap("setpassword_sms_tv");
        phone.settle(800);
        // After the SMS request the button is disabled.
        assertTrue(!phone.find("setpassword_sms_tv").isEnabled());
        phone.type("setpassword_sms_et", Server.lastSmsCode(NEW_PHONE));
        phone.type("setpassword_password_et", "secret77");
        phone.tap("setpassword_btn");
        phone.settle(800);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registering also finishes the image-code screen, not only the password screen.
        assertTrue(verify.isFinishing());

        // LoginActivity is not on top here, so logIn opens it before signing in.
        LoginSteps.logIn(phone, NEW_PHONE, "secret77");
    }

    @Test
    public void phoneCodeAgreementAndPasswordAreChecked() {
        Activity verify = open(2);
        phone.tap("verify_image_next_btn");
        // The refusals come in order: empty phone, a ten-digit number starting with 2, empty code,
        // then agreement. Until the agreement is set, the screen stays open.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        phone.type("verify_image_username_et", "2380013800");
        phone.tap("verify_image_next_btn");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        phone.type("verify_image_username_et", NEW_PHONE);
        phone.tap("verify_image_next_btn");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        phone.type("verify_image_verify_et", Server.lastCaptchaCode());
        phone.tap("verify_image_next_btn");
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        assertSame(verify, phone.top());

        phone.tap("cb_agree");
        phone.tap("verify_image_next_btn");
        // A six-digit SMS code is typed, but the Chinese-character password rule is reported and
        // the password screen stays on top.
        phone.type("setpassword_sms_et", "123456");
        phone.type("setpassword_password_et", "密码abcdef");
        phone.tap("setpassword_btn");
        assertEquals("密码不能包含汉字", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPasswordActivity.class, phone.top().getClass());
    }
}
