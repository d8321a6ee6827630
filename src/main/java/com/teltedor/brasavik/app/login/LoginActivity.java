/*
 * Login screen that takes an account and password and also accepts third-party logins. Views are
 * looked up in setupHeader, one shared click listener is attached to each clickable view, and a
 * local receiver listens for the three third-party login actions. The LoginPresenter built in
 * initData is started and stopped with the screen's visibility and reports back through the
 * LoginView methods. A successful login sets RESULT_OK, broadcasts a login action and closes the
 * screen.
 */
package com.teltedor.brasavik.app.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.share.QqShare;
import com.teltedor.brasavik.share.WeiboShare;
import com.tencent.tauth.Tencent;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Starts the screen with a plain intent carrying no extras or flags; open and launch only
     * forward here.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void open(Context context) {
        start(context);
    }

    public static void launch(Context context) {
        start(context);
    }

    private ImageView closeIv;
    private EditText userEt;
    EditText passwordEt;
    ImageView showPasswordIv;
    private Button loginBtn;
    private TextView forgetPasswordTv, registerTv;
    private ImageView qqIv, weixinIv, weiboIv;

    LoginPresenter loginPresenter;

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_login);

        closeIv = (ImageView) findViewById(R.id.login_close_iv);
        userEt = (EditText) findViewById(R.id.login_user_et);
        passwordEt = (EditText) findViewById(R.id.login_password_et);
        showPasswordIv = (ImageView) findViewById(R.id.login_show_password_iv);
        loginBtn = (Button) findViewById(R.id.login_btn);
        forgetPasswordTv = (TextView) findViewById(R.id.login_forget_password_tv);
        registerTv = (TextView) findViewById(R.id.login_register_tv);
        qqIv = (ImageView) findViewById(R.id.login_qq_iv);
        weixinIv = (ImageView) findViewById(R.id.login_weixin_iv);
        weiboIv = (ImageView) findViewById(R.id.login_weibo_iv);
    }

    /**
     * Uses every view field assigned in setupHeader, so setupHeader must run first or the first
     * setOnClickListener call throws a NullPointerException.
     */
    @Override
    protected void setupListeners() {
        closeIv.setOnClickListener(clickListener);
        showPasswordIv.setOnClickListener(clickListener);
        loginBtn.setOnClickListener(clickListener);
        forgetPasswordTv.setOnClickListener(clickListener);
        registerTv.setOnClickListener(clickListener);
        qqIv.setOnClickListener(clickListener);
        weixinIv.setOnClickListener(clickListener);
        weiboIv.setOnClickListener(clickListener);
    }

    @Override
    protected void setupViews() {
        // The receiver is registered with LocalBroadcastManager, so only in-process broadcasts
        // sent through that manager reach it; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("brasavik.weixin.login");
        intentFilter.addAction("brasavik.qq.login");
        intentFilter.addAction("brasavik.weibo.login");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must exist before onStart, because onStart and onStop call the presenter without a null
        // check.
        loginPresenter = new LoginPresenter(this, this);
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    /**
     * Both handlers are built during field initialization with this activity, before any setup
     * method runs, so they already exist when listeners are attached and the receiver is
     * registered.
     */
    private View.OnClickListener clickListener = new LoginClickListener(this);

    private BroadcastReceiver loginReceiver = new LoginStatusReceiver(this);

    //region*****************************Override********************

    @Override
    public void setAccount(CharSequence account) {
        // A null value clears the field instead of being passed to setText.
        userEt.setText(account != null ? account : "");
    }

    @Override
    public void setPassword(CharSequence password) {
        passwordEt.setText(password != null ? password : "");
    }

    @Override
    public String getAccount() {
        return userEt.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEt.getText().toString();
    }

    @Override
    public void onLoginSuccess() {
        hideLoadingDialog();
        showToast("登录成功");
        setResult(RESULT_OK);
        // Sent with Context.sendBroadcast rather than LocalBroadcastManager, so it goes to
        // system-wide receivers; finish then returns RESULT_OK to a caller that started this
        // screen for a result.
        sendBroadcast(new Intent("brasavik.app.login"));
        finish();
    }

    @Override
    public void showError(String error) {
        hideLoadingDialog();
        showToast(error);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loginPresenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        loginPresenter.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录回调
        if (requestCode == 11101 || requestCode == 10102)
            Tencent.onActivityResultData(requestCode, resultCode, data, QqShare.loginListener);

        // Every result reaches WeiboShare whatever its request code, and the base class handles it
        // last.
        WeiboShare.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden before teardown so it does not outlive the window.
        hideLoadingDialog();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics calls are paired, onResume here and onPause below, so each visible period
        // is recorded.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
