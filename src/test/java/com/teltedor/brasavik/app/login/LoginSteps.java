package com.teltedor.brasavik.app.login;

import phone.Phone;

/**
 * Test helper for every area: signs a user in through the app's own login screen (LoginActivity), as a user would.
 * The default user is the first one of stubs/server/data/users.json.
 */
public final class LoginSteps {
    /**
     * The default user's phone and password, and the nickname the login is expected to store for
     * that user.
     */
    public static final String PHONE = "13800138001";
    public static final String PASSWORD = "123456";
    public static final String NICK_NAME = "小林的家";

    private LoginSteps() {
    }

    /** Signs the seed user in; see {@link #logIn(Phone, String, String)}. */
    public static void logIn(Phone phone) {
        logIn(phone, PHONE, PASSWORD);
    }

    /**
     * Opens the login screen over the current one (unless it is already on top), types the phone and password,
     * taps 登录 and waits until the screen closes (the screen below then has RESULT_OK and the brasavik.app.login
     * broadcast). Fails when the login is refused.
     */
    public static void logIn(Phone phone, String user, String password) {
        // A login screen already on top is reused as it is, so a test can open it itself and later
        // read its result.
        if (!(phone.top() instanceof LoginActivity)) {
            Phone.startServer();
            phone.start(LoginActivity.class, null);
        }
        LoginActivity login = (LoginActivity) phone.top();
        phone.type("login_user_et", user);
        phone.type("login_password_et", password);
        phone.tap("login_btn");
        // Polls up to 50 times at 200 ms each, about 10 seconds of settled time. It stops as soon
        // as another screen is on top.
        for (int i = 0; i < 50 && phone.top() == login; i++) {
            phone.settle(200);
        }
        if (phone.top() == login) {
            // The screen dump is attached so a refused login shows the toast or state the login
            // screen was left in.
            throw new AssertionError("login refused for " + user + "\n" + phone.screen());
        }
    }
}
