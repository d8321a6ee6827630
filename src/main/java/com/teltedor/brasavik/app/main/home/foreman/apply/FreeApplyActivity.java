/*
 * Shows the free-apply form: name and mobile fields, a highlighted sign-up count and a confirm
 * button. It serves as the FreeMeasureView for a ForemanApplyPresenter, which reads the form
 * through the getters here. The confirm button hands control to submitApply. After a successful
 * submission the presenter calls showLoading, and that closes this screen with RESULT_OK.
 */
package com.teltedor.brasavik.app.main.home.foreman.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.main.home.measure.FreeMeasureView;
import com.teltedor.brasavik.util.TextHighlighter;
import com.brasavik.common.utils.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * 免费申请
 */
public class FreeApplyActivity extends BaseActivity implements FreeMeasureView {
    private Button confirmButton;
    private TextView countText;
    private EditText nameEdit, mobileEdit;

    private ForemanApplyPresenter presenter;

    private int type;
    private String title;

    /**
     * Passes the source type and header title as extras, which initData reads back. Logs an
     * analytics event on every call.
     */
    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, FreeApplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, "designer_find_ta");
    }

    @Override
    public void showLoading() {
        // The presenter calls this after a successful submit; it sets RESULT_OK for any caller
        // that started this screen for a result, then closes it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Type defaults to 0 when the extra is missing, and it becomes the source sent with the
        // application.
        type = intent.getIntExtra("type", 0);
        title = intent.getStringExtra("title");
        setHeaderTitle(title);
        // The presenter constructor calls showAppointmentCount at once, so countText must already
        // be bound by setupHeader when this runs.
        presenter = new ForemanApplyPresenter(this, this);
    }

    @Override
    public void showAppointmentCount(int count) {
        // For a count of 12 the sentence contains "12", and that same string goes to
        // TextHighlighter.highlight. The returned HTML is rendered with Html.fromHtml.
        String text = String.format(Locale.getDefault(), "已有%d位用户报名", count);
        countText.setText(Html.fromHtml(TextHighlighter.highlight(text, String.valueOf(count))));
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    public void showError3(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    public void showError(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_free_apply);
        countText = (TextView) findViewById(R.id.apply_count_tv);
        nameEdit = (EditText) findViewById(R.id.apply_name_et);
        mobileEdit = (EditText) findViewById(R.id.apply_mobile_et);
        confirmButton = (Button) findViewById(R.id.apply_confirm_btn);
    }

    @Override
    protected void setupViews() {
        confirmButton.setOnClickListener(confirmClickListener);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    public void onSubmitFinish() {

    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.apply_confirm_btn) {
                MobclickAgent.onEvent(FreeApplyActivity.this, "designer_apply");
                KeyboardUtils.hideKeyboard(FreeApplyActivity.this);
                presenter.submitApply();
            }
        }
    };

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
    public String getName() {
        return nameEdit.getText().toString();
    }

    @Override
    public String getMobile() {
        return mobileEdit.getText().toString();
    }

    @Override
    public int getCityId() {
        // Returns a fixed, positive city id, so the presenter's city check never rejects this
        // form.
        return 3511;
    }

    @Override
    public int getSource() {
        // Returns the launch type, which the presenter sends as the application source.
        return type;
    }
}
