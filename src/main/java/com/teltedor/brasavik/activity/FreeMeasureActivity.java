/*
 * Shows a booking form that collects a name, a mobile number and a city picked in CityActivity.
 * The confirm button calls FreeApplyPresenter.submit, which reads the values back through getType
 * (always 0), getName, getMobile and getCityId. The city row launches the picker with request code
 * 1. onActivityResult stores the returned City and shows its name. Results are shown as toasts,
 * and the count line and the tip text are rendered with parts highlighted.
 */
package com.teltedor.brasavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.contract.ApplyView;
import com.teltedor.brasavik.model.City;
import com.teltedor.brasavik.presenter.FreeApplyPresenter;
import com.teltedor.brasavik.util.HtmlUtil;

import java.util.Locale;

public class FreeMeasureActivity extends BaseActivity implements ApplyView {
    FreeApplyPresenter presenter;


    private TextView countText, cityText, tipText;
    private EditText nameEdit, mobileEdit;
    private RelativeLayout cityLayout;
    private Button confirmButton;

    /**
     * Stays null until the picker returns a city. Until then getCityId reports 0.
     */
    private City city;

    public static void start(Context context) {
        Intent intent = new Intent(context, FreeMeasureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_free_measure);

        countText = (TextView) findViewById(R.id.measure_count_tv);
        nameEdit = (EditText) findViewById(R.id.measure_name_et);
        mobileEdit = (EditText) findViewById(R.id.measure_mobile_et);
        cityLayout = (RelativeLayout) findViewById(R.id.measure_city_rl);
        cityText = (TextView) findViewById(R.id.measure_city_tv);
        confirmButton = (Button) findViewById(R.id.measure_confirm_btn);
        tipText = (TextView) findViewById(R.id.measure_tip_tv);
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(clickListener);
        cityLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("免费量房设计");

        presenter = new FreeApplyPresenter(this, this);

        // highlight is given the tip's current layout text and a fixed phrase to mark within it.
        // The styled result replaces the plain text.
        tipText.setText(Html.fromHtml(HtmlUtil.highlight(tipText.getText().toString(),"免费服务，绝不产生任何费用")));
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
        // For a count of 7, the sentence contains "7", and that text is passed to highlight as the
        // part to mark.
        String numStr = String.format(Locale.getDefault(), "已有%d人预约", count);
        countText.setText(Html.fromHtml(HtmlUtil.highlight(numStr,String.valueOf(count))));
    }

    @Override
    public int getType() {
        return 0;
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
        // Reports 0 when no city has been picked yet.
        return city != null ? city.getId() : 0;
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both the confirm button and the city row, and it dispatches on
            // the view id.
            switch (v.getId()) {
                case R.id.measure_confirm_btn:
                    presenter.submit();
                    break;
                case R.id.measure_city_rl:
                    // Request code 1 must match the case handled in onActivityResult, or the
                    // picked city is ignored.
                    CityActivity.startForResult(FreeMeasureActivity.this, 1);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled pick or a result without data leaves the previous city and its label
                // unchanged.
                if(resultCode == Activity.RESULT_OK && data != null) {
                    if(data.getExtras() != null) {
                        // Reads the picked City as a Parcelable under "city". A missing entry
                        // yields null, and the label is then left unchanged.
                        city = data.getExtras().getParcelable("city");
                        if(city != null) {
                            // A city with an empty province shows only its name. Otherwise the
                            // label shows the province and the name separated by a single space.
                            if(TextUtils.isEmpty(city.getProvince())) {
                                cityText.setText(city.getName());
                            } else {
                                cityText.setText(String.format("%s %s", city.getProvince(), city.getName()));
                            }
                        }
                    }
                }
                break;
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
