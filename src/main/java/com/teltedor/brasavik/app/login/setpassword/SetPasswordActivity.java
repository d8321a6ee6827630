/*
 * Shows a screen where the user enters an SMS code and a new password, either to register or to
 * reset a password, depending on the "type" extra. Clicks are passed to a SetPasswordPresenter,
 * which calls back through the SetPasswordView methods implemented here. A 60-second
 * SmsCountDownTimer locks the SMS button after each send. showMessage, onResetSuccess and
 * onDestroy each cancel the timer and restore the button. initData writes to submitButton and
 * titleTv, so it needs setupHeader to have bound the views first.
 */
package com.teltedor.brasavik.app.login.setpassword;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class SetPasswordActivity extends BaseActivity implements SetPasswordView {


    // 1: reset password, 2: register
    private int type;
    /**
     * Comes from the launching intent and is passed as the second argument to
     * presenter.sendSmsCode.
     */
    private String verifyCode;
    /**
     * Phone number from the intent, validated by the presenter with isPhoneNumber.
     */
    private String userName;

    private ImageView backIv;
    private ImageView showPasswordIv;
    private EditText smsEditText;
    private EditText passwordEditText;

    private TextView smsButton;
    private Button submitButton;
    private TextView titleTv;

    private SmsCountDownTimer countDownTimer;

    private SetPasswordPresenter presenter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setpassword_back_iv:
                    finish();
                    break;
                case R.id.setpassword_show_password_iv:

                    // The selected state mirrors visibility: selected means the password is shown
                    // as plain text through HideReturnsTransformationMethod.
                    if (showPasswordIv.isSelected()) {
                        showPasswordIv.setSelected(false);
                        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        showPasswordIv.setSelected(true);
                        passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    break;
                case R.id.setpassword_sms_tv:
                    // Calling onFinish directly restores the button's label and enabled state
                    // before the next send.
                    if (countDownTimer != null) {
                        countDownTimer.onFinish();
                    }

                    // Returns false only when userName or verifyCode is empty, and then no
                    // countdown starts.
                    boolean startTimer = presenter.sendSmsCode(userName, verifyCode);

                    if (startTimer) {
                        // Runs 60,000 ms with a tick every 1,000 ms. For example, 45,300 ms left
                        // gives 45,300 / 1000 = 45, so the label reads "(45s)".
                        countDownTimer = new SmsCountDownTimer(60000, 1000);
                        countDownTimer.start();
                    }

                    break;
                case R.id.setpassword_btn:
                    // Any type other than 1 or 2 makes the submit button do nothing.
                    switch (type) {
                        case 2:
                            presenter.register(userName);
                            // The event is logged after register returns, whether or not
                            // validation passed, because register reports no result.
                            MobclickAgent.onEvent(SetPasswordActivity.this,"register_account");
                            break;
                        case 1:
                            presenter.resetPassword(userName);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {

        presenter = new SetPasswordPresenter(this, this);

        // With no extras, userName and verifyCode stay null and type stays 0. Type 0 matches no
        // case below, so the labels keep their layout text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userName = bundle.getString("userName", "");
            verifyCode = bundle.getString("verifyCode", "");
            // Type falls back to 2 (register) when the key is absent.
            type = bundle.getInt("type", 2);
        }

        switch (type) {
            case 2:
                submitButton.setText("注册");
                titleTv.setText("注册");
                break;
            case 1:
                submitButton.setText("确定");
                titleTv.setText("重置密码");
                break;
            default:

                break;
        }
    }

    /**
     * Every presenter message, whether an error or a server reply, stops the countdown.
     * CountDownTimer.cancel does not call onFinish, so onFinish is called by hand to re-enable the
     * button.
     */
    @Override
    public void showMessage(String msg) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }

        showToast(msg);
    }

    @Override
    public String getPassword() {
        return passwordEditText.getText().toString();
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    /**
     * Inflates the layout and binds every view field, which setupViews and initData both depend
     * on.
     */
    @Override
    protected void setupHeader() {

        setContentView(R.layout.activity_setpassword);
        backIv = (ImageView) findViewById(R.id.setpassword_back_iv);
        smsEditText = (EditText) findViewById(R.id.setpassword_sms_et);
        smsButton = (TextView) findViewById(R.id.setpassword_sms_tv);
        passwordEditText = (EditText) findViewById(R.id.setpassword_password_et);
        showPasswordIv = (ImageView) findViewById(R.id.setpassword_show_password_iv);
        submitButton = (Button) findViewById(R.id.setpassword_btn);

        titleTv = (TextView) findViewById(R.id.header_title_tv);
    }

    @Override
    protected void setupViews() {

        backIv.setOnClickListener(clickListener);
        smsButton.setOnClickListener(clickListener);
        showPasswordIv.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so no tick touches smsButton after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        super.onDestroy();
        presenter.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including when the activity returns from the background, not only
        // the first time.
        presenter.start();
    }

    @Override
    public String getSmsCode() {
        return smsEditText.getText().toString();
    }

    /**
     * The presenter calls this after a successful reset or a successful registration. The caller
     * receives RESULT_OK.
     */
    @Override
    public void onResetSuccess() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }

        setResult(RESULT_OK);
        finish();
    }

    /**
     * An inner class, so it can reach smsButton directly.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smsButton.setText("重新获取");
            smsButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled again on every tick, so the button stays locked even if something else
            // enables it during the countdown.
            smsButton.setEnabled(false);
            smsButton.setText(String.format(Locale.getDefault(), "(%ds)", millisUntilFinished / 1000));
        }
    }
}
