/*
 * Sign-up form for booking a foreman: the user enters a name and mobile number, and the confirm
 * button asks SignUpPresenter to sign up. The activity serves as the presenter's SignUpView,
 * supplying the entered fields and a fixed city id, and showing errors, warnings and the sign-up
 * count.
 */
package com.teltedor.brasavik.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.view.SignUpView;
import com.teltedor.brasavik.presenter.SignUpPresenter;
import com.teltedor.brasavik.util.HtmlUtils;

import java.util.Locale;

public class FreeForemanActivity extends BaseActivity implements SignUpView {

    private EditText nameEdit;
    private EditText mobileEdit;
    private Button confirmButton;
    private TextView countText;

    SignUpPresenter presenter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.foreman_confirm_btn:
                    // The null check skips the request if initData has not yet created the
                    // presenter.
                    if (null != presenter)
                        presenter.signUp();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText((CharSequence) "预约工长");
        // This activity is passed as both arguments, so it is the view the presenter reports back
        // to.
        presenter = new SignUpPresenter(this, this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_free_foreman);

        countText = (TextView) findViewById(R.id.foreman_count_tv);
        nameEdit = (EditText) findViewById(R.id.foreman_name_et);
        mobileEdit = (EditText) findViewById(R.id.foreman_mobile_et);
        confirmButton = (Button) findViewById(R.id.foreman_confirm_btn);
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showWarning(String msg) {
        showToast(msg);
    }

    @Override
    public void showSignupCount(int count) {
        // Formats the count with the default locale and passes the same number's text as the part
        // to highlight. Example: 25 marks the 25 within the sentence, and the result is parsed as
        // HTML.
        String str = String.format(Locale.getDefault(), "已有%d位用户报名", count);
        countText.setText(Html.fromHtml(HtmlUtils.highlight(str, String.valueOf(count))));
    }

    @Override
    public String getName() {
        // Returns the raw field text, untrimmed and possibly empty.
        return nameEdit.getText().toString();
    }

    @Override
    public String getMobile() {
        return mobileEdit.getText().toString();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public int getCityId() {
        // Always the same fixed id; this form has no city picker.
        return 3511;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
    }
}
