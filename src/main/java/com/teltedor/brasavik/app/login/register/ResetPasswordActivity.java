/*
 * Drives the password-reset screen. The get-code button turns green and clickable only once the
 * phone field holds 11 characters. A tap opens an ImageCodeDialog carrying the phone number, and
 * the code the user submits there is forwarded to the presenter's sendSmsCode. A result for
 * request code 1 also sends an SMS, using its "ticket" extra in place of the captcha. Reset and
 * SMS results come back through ResetPasswordContract.View. The same 60-second countdown as
 * registration locks the get-code text after a send.
 */
package com.teltedor.brasavik.app.login.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.ImageCodeDialog;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.LoadingDialog;
import com.brasavik.common.framework.BaseActivity;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.KeyboardUtils;
import com.brasavik.common.utils.WindowUtils;

/**
 * 重置密码界面
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ResetPasswordContract.View, Runnable {
    /**
     * 启动重置密码界面
     *
     * @param context 上下文环境
     */
    public static void start(Context context) {
        // No flags are added, so a Context that is not an Activity may need FLAG_ACTIVITY_NEW_TASK
        // for this start to work.
        context.startActivity(new Intent(context, ResetPasswordActivity.class));
    }

    // 用户名
    private EditText usernameEdit;
    // 图片验证码
    private EditText imageCodeEdit;
    // 短信验证码
    private EditText smsCodeEdit;
    // 密码
    private EditText passwordEdit;
    // 验证码图片
    private ImageView verifyImage;
    // 获取短信验证码
    private TextView getCodeText;

    // 逻辑处理
    private ResetPasswordContract.Presenter presenter;

    // 加载进度条
    private Dialog loadingDialog;

    // 显示密码图标
    private ImageView showPasswordIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password_new;
    }


    /**
     * This holds the phone field's latest text, as written by the text watcher.
     */
    private CharSequence lastText;

    @Override
    protected void initViews() {
        // 初始化界面元素
        usernameEdit = (EditText) findViewById(R.id.edit_username);
        imageCodeEdit = (EditText) findViewById(R.id.edit_image_verify_code);
        smsCodeEdit = (EditText) findViewById(R.id.edit_sms_verify_code);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        verifyImage = (ImageView) findViewById(R.id.img_verify);
        getCodeText = (TextView) findViewById(R.id.tv_get_code);
        // Clickability is then driven by the phone-number watcher. verifyAndSendSms still checks
        // the number itself, so a tap with a wrong length only shows a toast.
        getCodeText.setClickable(false);
        showPasswordIcon = (ImageView) findViewById(R.id.login_show_password_iv);

        // 设置响应
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_reset_password).setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        verifyImage.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);

        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup header = (ViewGroup) findViewById(R.id.activity_header);
            header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.topMargin = WindowUtils.getStatusBarHeight(ResetPasswordActivity.this);
                    }
                    header.setLayoutParams(layoutParams);
                }
            });
        }
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
                if (lastText != null) {
                    // Example: 10 digits leave the text grey (#777777) and unclickable; the 11th
                    // digit makes it green (#33B371) and clickable. During a countdown,
                    // setEnabled(false) still blocks clicks whatever the clickable state is.
                    if (lastText.length() == 11) {
                        getCodeText.setClickable(true);
                        getCodeText.setTextColor(Color.parseColor("#33B371"));

                    } else {
                        getCodeText.setClickable(false);
                        getCodeText.setTextColor(Color.parseColor("#777777"));

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is created after initViews, so the views it reports to already exist; it
        // loads the first captcha at once.
        presenter = new RegisterPresenter2(this, this);
        presenter.loadImageCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. On RESULT_OK, the "ticket" extra goes to sendSmsCode in
        // the image-code position, and any other result shows "未验证成功".
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Log.e("onActivityResult", "verifysucc");
                Log.e("dev", "onActivityResult: --" + data.toString());
                String ticket = data.getStringExtra("ticket");
                presenter.sendSmsCode(usernameEdit.getText().toString().trim(), ticket);
            } else {
                Toast.makeText(getApplicationContext(), "未验证成功", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                supportFinishAfterTransition();
                break;
            case R.id.login_show_password_iv:
                // The selected state records whether the password is shown as plain text: selected
                // means visible, so a tap hides it again.
                if (showPasswordIcon.isSelected()) {//已经显示，需要点击隐藏
                    showPasswordIcon.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    showPasswordIcon.setSelected(true);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                break;

            case R.id.btn_reset_password:
                // Only the trimmed phone, new password and SMS code are sent; the captcha text is
                // not part of the reset call.
                presenter.resetPassword(usernameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), smsCodeEdit.getText().toString().trim());
                break;
            case R.id.tv_get_code:
                Log.e("onClick", "onClick: ");
                verifyAndSendSms();

                break;
            case R.id.img_verify:
                presenter.loadImageCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideKeyboard(this);
        // detach ends the presenter's work, and removeCallbacks drops a pending countdown tick so
        // that run no longer touches this screen's views.
        presenter.detach();
        getCodeText.removeCallbacks(this);
    }

    @Override
    public void onResetSuccess() {
        // 显示重置密码成功信息
        ToastUtil.show(this, "重置密码成功");
        // 结束界面
        finish();
    }

    // 倒计时时间
    private int countdown;

    @Override
    public void onSmsSent() {
        // 显示短信验证码发送成功
        ToastUtil.show(this, "手机验证码已发送");
        // 防止重复获取
        countdown = 60;
        getCodeText.setText(countdown + "");
        getCodeText.setEnabled(false);
        getCodeText.postDelayed(this, 1000);
    }

    @Override
    public void showError(String msg, boolean refresh) {
        // 显示错误信息
        hideLoading();
        ToastUtil.show(this, msg);
        if (refresh) {
            presenter.loadImageCode();
        }
    }

    @Override
    public void showVerifyImage(Bitmap bitmap) {
        // 设置验证码图片
        verifyImage.setImageBitmap(bitmap);
    }

    @Override
    public void showLoading() {
        // 显示进度条
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, "");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // 隐藏进度条
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void run() {
        // 重复获取验证码
        if (countdown == 1) {
            getCodeText.setText("获取验证码");
            getCodeText.setEnabled(true);
        } else {
            countdown--;
            getCodeText.setText(countdown + "");
            getCodeText.postDelayed(this, 1000);
        }
    }

    // 校验手机号后弹出图片验证码对话框，提交后发送短信验证码
    private void verifyAndSendSms() {
        String username = usernameEdit.getText().toString().trim();
        // Only emptiness and the 11-character length are checked here; a valid number opens the
        // dialog, which receives it under the "phone" key.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(this, "手机号不能为空");
        } else if (username.length() != 11) {
            ToastUtil.show(this, "手机号格式不正确");
        } else {
            final ImageCodeDialog dialog = new ImageCodeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("phone", username);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager());
            // The listener is attached after show(); a submit comes only from later user input, so
            // it is in place by then.
            dialog.setListener(new ImageCodeDialog.OnCodeSubmitListener() {
                @Override
                public void onSubmit(String code) {
                    // The phone field is read again at submit time, so an edit made while the
                    // dialog is open is what gets sent. The dialog's own requests are then
                    // stopped.
                    presenter.sendSmsCode(usernameEdit.getText().toString().trim(), code);
                    dialog.stopRequests();
                }
            });
        }

    }
}
