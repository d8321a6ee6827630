/*
 * Shows a booking form that reads the type and title extras given to start, and collects a name
 * and a mobile number. The confirm button calls FreeApplyPresenter.submit. The presenter reads the
 * form back through getType, getName, getMobile and getCityId. Outcomes come back as toasts
 * through showSuccess and showFailure. showApplyCount renders the sign-up count with the number
 * highlighted.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.contract.ApplyView;
import com.teltedor.brasavik.presenter.FreeApplyPresenter;
import com.teltedor.brasavik.util.HtmlUtil;

import java.util.Locale;

public class FreeApplyActivity extends BaseActivity implements ApplyView {
    FreeApplyPresenter presenter;

    private int type;
    private String title;

    private TextView countText;
    private EditText nameEdit, mobileEdit;
    private Button confirmButton;

    /**
     * Packs type and title under "type" and "title", the keys initData reads. FindForemanActivity
     * opens this screen with type 1.
     */
    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, FreeApplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_free_apply);

        countText = (TextView) findViewById(R.id.apply_count_tv);
        nameEdit = (EditText) findViewById(R.id.apply_name_et);
        mobileEdit = (EditText) findViewById(R.id.apply_mobile_et);
        confirmButton = (Button) findViewById(R.id.apply_confirm_btn);
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras, type keeps its default of 0 and title stays null.
        if (bundle != null) {
            type = bundle.getInt("type");
            title = bundle.getString("title");
        }

        setTitleText("预约工长");
        // Runs after the fixed title, so when a title extra is present it is the text the screen
        // is given last.
        setTitleText(title);

        presenter = new FreeApplyPresenter(this, this);
    }

    @Override
    protected void initState(Bundle savedInstanceState) {

    }

    @Override
    public void onApplied() {

    }

    @Override
    public void showSuccess(String s) {
        showToast(s);
    }

    @Override
    public void showFailure(String s) {
        showToast(s);
    }

    @Override
    public void showApplyCount(int count) {
        // For a count of 25, the formatted sentence contains "25". HtmlUtil.highlight is given
        // that sentence and "25" to mark, and Html.fromHtml turns the result into styled text.
        String numStr = String.format(Locale.getDefault(), "已有%d位用户报名", count);
        countText.setText(Html.fromHtml(HtmlUtil.highlight(numStr,String.valueOf(count))));
    }

    @Override
    public int getType() {
        return type;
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
        // This form always reports the same fixed city id. The measure and supervisor forms take
        // the id from a picked city instead.
        return 3511;
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The presenter collects the field values itself through the getters above when
            // submitting.
            presenter.submit();
        }
    };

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
