/*
 * Collects a username and an image captcha code, and hands them to the presenter. On success the
 * presenter calls jumpToSetPassword. The "type" extra, 1 or 2 with 2 as the default, picks the tip
 * text and whether the login link shows, and it is passed on to SetPasswordActivity. When that
 * activity returns RESULT_OK for request 1, this screen finishes too. The presenter's onStart and
 * onStop follow the activity's.
 */
package com.teltedor.brasavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.VerifyImageView;
import com.teltedor.brasavik.presenter.VerifyImagePresenter;

public class VerifyImageActivity extends BaseActivity implements VerifyImageView {

  /**
   * Created in initData; onStart dereferences it, so it must exist before the activity starts.
   */
  VerifyImagePresenter presenter;

  private ImageView closeView;
  ImageView captchaView;
  private EditText usernameEdit;
  private EditText verifyCodeEdit;
  private Button nextButton;
  private TextView tipView;
  private TextView loginView;

  private int type;

  @Override protected void findViews() {
    setContentView(R.layout.activity_verify_image);
    closeView = (ImageView) findViewById(R.id.verify_image_close_iv);
    usernameEdit = (EditText) findViewById(R.id.verify_image_username_et);
    verifyCodeEdit = (EditText) findViewById(R.id.verify_image_verify_et);
    captchaView = (ImageView) findViewById(R.id.verify_image_iv);
    nextButton = (Button) findViewById(R.id.verify_image_next_btn);
    tipView = (TextView) findViewById(R.id.verify_image_tip_tv);
    loginView = (TextView) findViewById(R.id.verify_image_login_tv);
  }

  @Override protected void setListeners() {
    closeView.setOnClickListener(clickListener);
    nextButton.setOnClickListener(clickListener);
    captchaView.setOnClickListener(clickListener);
    loginView.setOnClickListener(clickListener);
  }

  @Override protected void setupViews() {

  }

  @Override protected void initData(Bundle savedInstanceState) {
    presenter = new VerifyImagePresenter(this, this);
    // The captcha image is requested as soon as the presenter exists, before the type is read.
    presenter.loadVerifyImage(captchaView);

    // Gives 2 both when there are no extras and when the extras lack the "type" key.
    type = 2;
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      type = extras.getInt("type", 2);
    }

    // Any other value leaves the tip and login views as the layout defines them.
    switch (type) {
      case 1:
        tipView.setText("暂时只支持手机找回密码，邮箱用户请到示例家居官网找回.");
        tipView.setVisibility(View.VISIBLE);
        loginView.setVisibility(View.GONE);
        break;
      case 2:
        tipView.setText("已有示例家居帐号?");
        tipView.setVisibility(View.VISIBLE);
        loginView.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override protected void loadData(Bundle savedInstanceState) {

  }

  private View.OnClickListener clickListener = new VerifyImageClickListener(this);

  @Override public String getUserName() {
    return usernameEdit.getText().toString();
  }

  @Override public String getVerifyCode() {
    return verifyCodeEdit.getText().toString();
  }

  /**
   * Request code 1 must match the case handled in onActivityResult.
   */
  @Override public void jumpToSetPassword(String userName, String verifyCode) {
    Intent intent = new Intent(this, SetPasswordActivity.class);
    intent.putExtra("userName", userName);
    intent.putExtra("verifyCode", verifyCode);
    intent.putExtra("type", type);
    startActivityForResult(intent, 1);
  }

  @Override public void showMessage(String msg) {
    toast(msg);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 1:
        // Any other result, such as RESULT_CANCELED from the back button, keeps this screen open
        // so the user can retry.
        if (resultCode == RESULT_OK) {
          finish();
        }
        break;
    }
  }

  @Override protected void onStart() {
    super.onStart();
    presenter.onStart();
  }

  @Override protected void onStop() {
    super.onStop();
    presenter.onStop();
  }

  @Override protected void onResume() {
    super.onResume();
    com.baidu.mobstat.e.a(this);
  }

  @Override protected void onPause() {
    super.onPause();
    com.baidu.mobstat.e.b(this);
  }
}
