/*
 * Collects a name, mobile number and city for a free measuring appointment and submits them
 * through ForemanApplyPresenter, which is given this activity as its view. The city comes back
 * from SelectCityActivity in onActivityResult and is kept in selectedCity, and the confirm button
 * triggers submitApply. Errors appear as toasts through showError and showError3, and
 * showAppointmentCount renders the booking count with the number highlighted. Baidu StatService
 * pause and resume calls follow the activity lifecycle.
 */
package com.teltedor.brasavik.app.main.home.measure;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.main.home.foreman.apply.ForemanApplyPresenter;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.util.TextHighlighter;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class FreeMeasureActivity extends BaseActivity implements FreeMeasureView {


    private TextView countText;
    private EditText nameEdit;
    private EditText mobileEdit;
    private RelativeLayout cityLayout;
    private TextView cityText;
    private Button confirmButton;
    private TextView tipText;

    private ForemanApplyPresenter applyPresenter;

    private City selectedCity;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("免费量房设计");
        // Created in initData, after setupHeader has found the views that the getters read.
        applyPresenter = new ForemanApplyPresenter(this, this);
        // Highlights the given phrase inside the text already set by the layout, then renders the
        // result as HTML.
        tipText.setText(Html.fromHtml(TextHighlighter.highlight(tipText.getText().toString(), "免费服务，绝不产生任何费用")));
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_free_measure);
        countText = findViewById(R.id.measure_count_tv);
        nameEdit = findViewById(R.id.measure_name_et);
        mobileEdit = findViewById(R.id.measure_mobile_et);
        cityLayout = findViewById(R.id.measure_city_rl);
        cityText = findViewById(R.id.measure_city_tv);
        confirmButton = findViewById(R.id.measure_confirm_btn);
        tipText = findViewById(R.id.measure_tip_tv);
    }

    @Override
    protected void setupViews() {
        confirmButton.setOnClickListener(clickListener);
        cityLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError3(String msg) {
        showToast(msg);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void onSubmitFinish() {

    }

    @Override
    public void showAppointmentCount(int count) {
        // With count 12 the text reads 已有12人预约 and the string 12 is the part highlighted;
        // Locale.getDefault drives the %d conversion.
        String txt = String.format(Locale.getDefault(), "已有%d人预约", count);
        countText.setText(Html.fromHtml(TextHighlighter.highlight(txt, String.valueOf(count))));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.measure_confirm_btn:
                    applyPresenter.submitApply();
                    break;
                case R.id.measure_city_rl:
                    Intent intent = new Intent(FreeMeasureActivity.this, SelectCityActivity.class);
                    // Request code 1 must match the check in onActivityResult.
                    startActivityForResult(intent, 1);
                    // Records a change_city event with Umeng analytics when the picker opens.
                    MobclickAgent.onEvent(FreeMeasureActivity.this, "change_city");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes change nothing; an extras bundle without a city
        // sets selectedCity to null but keeps the old label.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            if (data.getExtras() != null) {
                selectedCity = data.getExtras().getParcelable("city");
                if (selectedCity != null) {
                    // With parent name A and name B the label reads "A B"; without a parent name
                    // only the name is shown.
                    if (TextUtils.isEmpty(selectedCity.getParentName())) {
                        cityText.setText(selectedCity.getName());
                    } else {
                        cityText.setText(String.format("%s %s", selectedCity.getParentName(), selectedCity.getName()));
                    }
                }
            }
        }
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
    public String getName() {
        // Returns the raw text, untrimmed.
        return nameEdit.getText().toString();
    }

    @Override
    public String getMobile() {
        return mobileEdit.getText().toString();
    }

    @Override
    public int getCityId() {
        // Returns 0 until a city has been picked.
        return selectedCity != null ? selectedCity.getId() : 0;
    }

    @Override
    public int getSource() {
        // The source is fixed at 0 for this screen.
        return 0;
    }
}
