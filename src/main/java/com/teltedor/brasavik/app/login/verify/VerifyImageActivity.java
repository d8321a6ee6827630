/*
 * Collects a username and an image verification code for either password reset or registration,
 * then hands them to a VerifyImagePresenter. Through VerifyView the presenter reads the fields and
 * agreement checkbox, shows messages, and calls openSetPassword when it accepts the input. The
 * "type" extra (1 for reset, 2 for registration, default 2) picks which rows are visible and the
 * header title, and is forwarded to SetPasswordActivity. When that screen returns RESULT_OK this
 * one also finishes. Presenter start/stop follows onStart/onStop, and Baidu StatService is told
 * about resume and pause.
 */
package com.teltedor.brasavik.app.login.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.login.agreement.UserAgreementActivity;
import com.teltedor.brasavik.app.login.setpassword.SetPasswordActivity;

public class VerifyImageActivity extends BaseActivity implements VerifyView {


    private ImageView closeIv;
    private EditText usernameEt;
    private EditText verifyEt;
    private ImageView verifyImageIv;
    private Button nextBtn;
    private TextView tipTv;
    private TextView loginTv;
    private CheckBox agreeCb;

    private VerifyImagePresenter presenter;
    private LinearLayout agreementLayout;
    private LinearLayout loginLayout;
    private TextView verifyTipTv;

    /**
     * Holds 1 for the reset variant or 2 for registration; any other value leaves the inflated
     * layout unchanged but is still forwarded to SetPasswordActivity.
     */
    private int type;
    private TextView headerTitleTv;

    @Override
    public String getUsername() {
        return usernameEt.getText().toString();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The presenter is created here, so onStart's presenter.start() relies on initData having
        // run first; verifyImageIv must already be bound by setupHeader because the first image is
        // requested at once.
        presenter = new VerifyImagePresenter(this, this);
        presenter.refreshVerifyImage(verifyImageIv);

        // Falls back to 2 both when there are no extras and when "type" is absent, so a bare
        // launch opens the registration variant.
        type = 2;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 2);
        }
        switch (type) {
            case 1:
                // Reset mode hides the agreement row and the login link and shows the verify tip
                // in their place.
                agreementLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);
                verifyTipTv.setVisibility(View.VISIBLE);

                headerTitleTv.setText("重置密码");
                break;
            case 2:
                agreementLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.VISIBLE);
                verifyTipTv.setVisibility(View.GONE);

                headerTitleTv.setText("注册");
                break;
            // Unknown types leave visibility and the header title as the layout defines them.
            default:
                break;
        }
    }

    @Override
    protected void saveState(Bundle savedInstanceState) {

    }

    @Override
    protected void setupHeader() {
        // Must run before setupListeners and initData, which use the fields bound here.
        setContentView(R.layout.activity_verify_image);
        closeIv = (ImageView) findViewById(R.id.verify_image_close_iv);
        usernameEt = (EditText) findViewById(R.id.verify_image_username_et);
        verifyEt = (EditText) findViewById(R.id.verify_image_verify_et);
        verifyImageIv = (ImageView) findViewById(R.id.verify_image_iv);
        nextBtn = (Button) findViewById(R.id.verify_image_next_btn);
        tipTv = (TextView) findViewById(R.id.verify_image_tip_tv);
        loginTv = (TextView) findViewById(R.id.verify_image_login_tv);
        // The agreement link gets its listener here rather than in setupListeners and is not kept
        // in a field.
        findViewById(R.id.tv_agreement).setOnClickListener(clickListener);
        agreementLayout = (LinearLayout) findViewById(R.id.gb_agreement);
        loginLayout = (LinearLayout) findViewById(R.id.gb_login);
        verifyTipTv = (TextView) findViewById(R.id.verify_tip_tv);
        headerTitleTv = (TextView) findViewById(R.id.header_title_tv);
        agreeCb = (CheckBox) findViewById(R.id.cb_agree);
    }

    @Override
    protected void setupListeners() {
        closeIv.setOnClickListener(clickListener);
        nextBtn.setOnClickListener(clickListener);
        verifyImageIv.setOnClickListener(clickListener);
        loginTv.setOnClickListener(clickListener);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the SetPasswordActivity launch from openSetPassword; RESULT_OK
            // closes this screen too, while any other result leaves the user here to retry.
            case 1:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    //页面点击监听器
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.verify_image_close_iv:
                    finish();
                    break;
                // Tapping the image asks the presenter for a fresh image in the same view.
                case R.id.verify_image_iv:
                    presenter.refreshVerifyImage(verifyImageIv);
                    break;
                case R.id.verify_image_next_btn:
                    presenter.submit();
                    break;
                // The login link only finishes, returning to whichever screen launched this one.
                case R.id.verify_image_login_tv:
                    finish();
                    break;
                case R.id.tv_agreement:
                    UserAgreementActivity.start(VerifyImageActivity.this);
                    break;
            }
        }
    };

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void openSetPassword(String userName, String verifyCode) {
        Intent intent = new Intent(VerifyImageActivity.this, SetPasswordActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("type", type);
        startActivityForResult(intent, 1);
    }

    @Override
    public String getVerifyCode() {
        return verifyEt.getText().toString();
    }

    @Override
    public boolean isAgreementChecked() {
        return agreeCb.isChecked();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatService.onResume so Baidu statistics can time how long the page is
        // shown.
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
        presenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }
}
