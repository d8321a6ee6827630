package com.teltedor.brasavik.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.LoginView;
import com.teltedor.brasavik.presenter.AccountBindPresenter;
import com.teltedor.brasavik.presenter.social.AuthHelper;
import com.teltedor.brasavik.presenter.social.LoginHelper;
import com.tencent.tauth.Tencent;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginView {

    private ImageView closeIv;
    private EditText userEt;
    EditText passwordEt;
    ImageView showPasswordIv;
    private Button loginBtn;
    private TextView forgetPasswordTv, registerTv;
    private ImageView qqIv, weixinIv, weiboIv;

    AccountBindPresenter loginPresenter;

    @Override
    protected void initView() {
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

    @Override
    protected void initListener() {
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
    protected void initExtra() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("brasavik.weixin.login");
        intentFilter.addAction("brasavik.qq.login");
        intentFilter.addAction("brasavik.weibo.login");
        registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginPresenter = new AccountBindPresenter(this, this);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {

    }

    private View.OnClickListener clickListener = new LoginClickListener(this);

    private BroadcastReceiver loginReceiver = new LoginStatusReceiver(this);

    //region*****************************Override********************

    @Override
    public void setAccount(CharSequence account) {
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
        hideLoading();
        toast("登录成功");
        setResult(RESULT_OK);
        sendBroadcast(new Intent("brasavik.app.login"));
        finish();
    }

    @Override
    public void showError(String error) {
        hideLoading();
        toast(error);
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
            Tencent.onActivityResultData(requestCode, resultCode, data, AuthHelper.getInstance(this).uiListener);

        LoginHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);
    }
}
