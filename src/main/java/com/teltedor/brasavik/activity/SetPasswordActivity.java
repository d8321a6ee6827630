/*
 * Second step of an SMS-verified password flow. The user enters a code and a new password, and the
 * screen either runs forgetPassword (type 1) or register (type 2). userName and type come from the
 * launching intent. SetPasswordPresenter does the requests, reads input back through getSmsCode
 * and getPassword, and is started and stopped with onStart and onStop. A VerifyCodeTimer locks the
 * resend link for 120 seconds per send. Success, errors and destroy cancel it and call onFinish
 * directly, so the link is usable again at once.
 */
package com.teltedor.brasavik.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.SetPasswordView;
import com.teltedor.brasavik.presenter.SetPasswordPresenter;

import java.util.Locale;

public class SetPasswordActivity extends BaseActivity implements SetPasswordView {
  private ImageView backImageView;
  private EditText smsEditText;
  private TextView sendCodeTextView;
  EditText passwordEditText;
  ImageView showPasswordImageView;
  private Button submitButton;
  SetPasswordPresenter presenter;
  String userName;
  String verifyCode;
  int type; // 1: 设置密码； 2: 注册；
  /**
   * Created lazily on the first send and reused for every later send.
   */
  VerifyCodeTimer countDownTimer;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_setpassword);
    backImageView = (ImageView) findViewById(R.id.setpassword_back_iv);
    smsEditText = (EditText) findViewById(R.id.setpassword_sms_et);
    sendCodeTextView = (TextView) findViewById(R.id.setpassword_sms_tv);
    passwordEditText = (EditText) findViewById(R.id.setpassword_password_et);
    showPasswordImageView = (ImageView) findViewById(R.id.setpassword_show_password_iv);
    submitButton = (Button) findViewById(R.id.setpassword_btn);
  }

  @Override
  protected void bindListeners() {
    backImageView.setOnClickListener(clickListener);
    sendCodeTextView.setOnClickListener(clickListener);
    showPasswordImageView.setOnClickListener(clickListener);
    submitButton.setOnClickListener(clickListener);
  }

  @Override
  protected void releaseResources() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    presenter = new SetPasswordPresenter(this, this);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      userName = bundle.getString("userName", "");
      verifyCode = bundle.getString("verifyCode", "");
      // Defaults to 2 when the key is missing. With no extras at all, type stays 0: the switch
      // then leaves the button text as laid out, and the send and submit branches take their
      // non-type-1 path.
      type = bundle.getInt("type", 2);
    }
    switch (type) {
      case 1:
        submitButton.setText("确定");
        break;
      case 2:
        submitButton.setText("注册");
        break;
    }
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {

  }

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.setpassword_back_iv:
          finish();
          break;
        case R.id.setpassword_sms_tv:
          // The first tap builds a 120 s timer ticking each second. Later taps cancel and restart
          // it from the full 120 s, so only one countdown ever updates the text.
          if (countDownTimer == null) {
            countDownTimer = new VerifyCodeTimer(120 * 1000, 1000);
            countDownTimer.start();
          } else {
            countDownTimer.cancel();
            countDownTimer.start();
          }
          // The countdown starts before the request is made. If the request fails, showError
          // resets the link.
          if (type == 1)
            presenter.loadForgetSms(userName);
          else
            presenter.loadForGetSms(userName);
          break;
        case R.id.setpassword_show_password_iv:
          // The icon's selected state doubles as the visible or hidden flag for the password.
          showPasswordImageView.setSelected(!showPasswordImageView.isSelected());
          passwordEditText.setTransformationMethod(showPasswordImageView.isSelected()
              ? HideReturnsTransformationMethod.getInstance()
              : PasswordTransformationMethod.getInstance());
          // Moves the cursor back to the end of the password after the transformation method is
          // swapped.
          passwordEditText.setSelection(passwordEditText.getText().length());
          break;
        case R.id.setpassword_btn:
          if (type == 1) {
            presenter.forgetPassword();
          } else {
            presenter.register();
          }

          break;

      }
    }
  };

  @Override
  public String getSmsCode() {
    return smsEditText.getText().toString();
  }

  @Override
  public String getPassword() {
    return passwordEditText.getText().toString();
  }

  @Override
  protected void onStart() {
    super.onStart();
    presenter.start();
  }

  @Override
  protected void onStop() {
    super.onStop();
    presenter.stop();
  }

  @Override
  protected void onDestroy() {
    // Cancel only stops the ticks. Calling onFinish by hand restores the "重新获取" text and
    // re-enables the link that the last tick left disabled.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer.onFinish();
    }
    super.onDestroy();
  }

  @Override
  public void onRegisterSuccess() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer.onFinish();
    }
    // The caller only sees RESULT_OK with no data, so it must already know which user was handled.
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void showError(String errorMsg) {
    // Same reset as in onDestroy, so the user can ask for a new code straight after a failure.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer.onFinish();
    }
    showToast(errorMsg);
  }

  /**
   * 验证码的倒计时控件
   */
  class VerifyCodeTimer extends CountDownTimer {

    public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      sendCodeTextView.setEnabled(false);
      // Whole seconds by integer division: 45,500 ms left shows "(45s)", and 999 ms shows "(0s)".
      sendCodeTextView.setText(String.format(Locale.getDefault(), "(%ds)", millisUntilFinished /
          1000));
    }

    @Override
    public void onFinish() {
      // Also called directly from onDestroy, onRegisterSuccess and showError, not only when the
      // 120 s run out.
      sendCodeTextView.setText("重新获取");
      sendCodeTextView.setEnabled(true);
    }
  }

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
