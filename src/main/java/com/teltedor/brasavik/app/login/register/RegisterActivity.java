/*
 * Drives the registration screen. The user types a phone number, the captcha text, the SMS code
 * and a password, and must tick the agreement box. Each button forwards the trimmed field values
 * to a RegisterPresenter. The presenter reports back through the View callbacks: captcha bitmap,
 * error toast, SMS sent and registration success. When the SMS is sent, the activity itself is
 * posted as a Runnable on the get-code text. It then counts down once per second, keeping that
 * text disabled until the count ends.
 */
package com.teltedor.brasavik.app.login.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.login.agreement.UserAgreementActivity;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.LoadingDialog;
import com.brasavik.common.framework.BaseActivity;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.KeyboardUtils;
import com.brasavik.common.utils.WindowUtils;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterContract.View, Runnable {
    /**
     * 启动注册界面
     *
     * @param context 上下文环境
     */
    public static void start(Context context) {
        // No flags are added, so a Context that is not an Activity may need FLAG_ACTIVITY_NEW_TASK
        // for this start to work.
        context.startActivity(new Intent(context, RegisterActivity.class));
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
    // 同意用户协议
    private CheckBox agreeCheckBox;
    // 获取短信验证码
    private TextView getCodeText;

    // 逻辑处理
    private RegisterContract.Presenter presenter;

    // 加载进度条
    private Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        // 初始化界面元素
        usernameEdit = (EditText)findViewById(R.id.edit_username);
        imageCodeEdit = (EditText)findViewById(R.id.edit_image_verify_code);
        smsCodeEdit = (EditText)findViewById(R.id.edit_sms_verify_code);
        passwordEdit = (EditText)findViewById(R.id.edit_password);
        verifyImage = (ImageView)findViewById(R.id.img_verify);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        getCodeText = (TextView)findViewById(R.id.tv_get_code);

        // 设置响应
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        verifyImage.setOnClickListener(this);

        // With a translucent status bar, the header would sit under the status bar, so its top
        // margin is set to the status bar height once the header has been laid out.
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup header = (ViewGroup)findViewById(R.id.activity_header);
            header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the margin is applied only on the
                    // first layout pass and not again on every later layout.
                    header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)header.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.topMargin = WindowUtils.getStatusBarHeight(RegisterActivity.this);
                    }
                    // The params are set back even when the null check failed, which passes null
                    // to setLayoutParams.
                    header.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // The presenter is created in initData, after initViews, so every field it reads through
        // onClick already exists; it requests a captcha image straight away.
        presenter = new RegisterPresenter(this, this);
        presenter.loadImageCode();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                supportFinishAfterTransition();
                break;
            case R.id.btn_register:
                // Registration sends the SMS code, not the image code. The presenter checks the
                // agreement box, the phone format and the password before any network call.
                presenter.register(usernameEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), smsCodeEdit.getText().toString().trim(), agreeCheckBox.isChecked());
                break;
            case R.id.tv_get_code:
                // The SMS request needs the captcha text. The presenter first checks whether the
                // phone number is already registered.
                presenter.sendSmsCode(usernameEdit.getText().toString().trim(), imageCodeEdit.getText().toString().trim(), agreeCheckBox.isChecked());
                break;
            case R.id.img_verify:
                presenter.loadImageCode();
                break;
            case R.id.tv_agreement:
                UserAgreementActivity.start(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideKeyboard(this);
        // detach hides the loading dialog and stops the presenter's request queue. removeCallbacks
        // then drops a pending countdown tick, so run no longer touches this screen's views.
        presenter.detach();
        getCodeText.removeCallbacks(this);
    }

    @Override
    public void onRegisterSuccess() {
        // 显示注册成功信息
        ToastUtil.show(this, "注册成功");
        // 跳转至登录界面
        LoginActivity.start(this);
        // 结束界面
        supportFinishAfterTransition();
    }

    // 倒计时时间
    private int countdown;

    @Override
    public void onSmsSent() {
        // 显示短信验证码发送成功
        ToastUtil.show(this, "手机验证码已发送");
        // 防止重复获取
        countdown = 60;
        // 60 is shown at once; run then lowers it every 1000 ms. Disabling the view blocks further
        // taps until run re-enables it.
        getCodeText.setText(countdown + "");
        getCodeText.setEnabled(false);
        getCodeText.postDelayed(this, 1000);
    }

    @Override
    public void showVerifyImage(Bitmap bitmap) {
        // 设置验证码图片
        verifyImage.setImageBitmap(bitmap);
    }

    @Override
    public void showError(String msg, boolean refresh) {
        // 显示错误信息
        ToastUtil.show(this, msg);
        if (refresh) {
            // The presenter passes refresh=true after server-side rejections, so a new captcha
            // image is fetched; local format errors pass false and keep the current image.
            presenter.loadImageCode();
        }
    }

    @Override
    public void showLoading() {
        // 显示进度条
        if (loadingDialog == null) {
            // The dialog is created once and reused, and isShowing stops a second show() when
            // calls overlap, such as a captcha load during a submit.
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
            getCodeText.setText("获取");
            getCodeText.setEnabled(true);
        } else {
            countdown--;
            getCodeText.setText(countdown + "");
            getCodeText.postDelayed(this, 1000);
        }
    }
}
