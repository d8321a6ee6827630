/*
 * Sign-up form for the free measuring and design service, with a city picker in addition to name
 * and mobile fields. Tapping the city row starts SelectActivity with request code 1.
 * onActivityResult stores the chosen city and shows its name, and getCityId reports it through the
 * SignUpView methods. The confirm button asks SignUpPresenter to sign up.
 */
package com.teltedor.brasavik.activity;

import android.app.Activity;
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
import com.teltedor.brasavik.activity.view.SignUpView;
import com.teltedor.brasavik.model.CityInfo;
import com.teltedor.brasavik.presenter.SignUpPresenter;
import com.teltedor.brasavik.util.HtmlUtils;

import java.util.Locale;

public class FreeShoppingActivity extends BaseActivity implements SignUpView {

    private EditText nameEdit;
    private EditText mobileEdit;
    private TextView cityText;
    private RelativeLayout cityLayout;
    private Button confirmButton;
    private TextView tipText;

    private TextView countText;

    SignUpPresenter presenter;

    /**
     * Set only by a successful result from the city picker; it stays null until then.
     */
    private CityInfo selectedCity;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.shopping_city_rl:
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(new Intent(FreeShoppingActivity.this, SelectActivity
                            .class), 1);
                    break;

                case R.id.shopping_confirm_btn:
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
        setTitleText((CharSequence) "免费量房设计");
        presenter = new SignUpPresenter(this, this);
        // Needs tipText bound by initViews. It highlights one phrase inside the tip text taken
        // from the layout and re-parses the whole text as HTML.
        tipText.setText(Html.fromHtml(HtmlUtils.highlight(tipText.getText().toString(), "免费服务，绝不产生任何费用")));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_free_shopping);

        countText = (TextView) findViewById(R.id.shopping_count_tv);
        nameEdit = (EditText) findViewById(R.id.shopping_name_et);
        mobileEdit = (EditText) findViewById(R.id.shopping_mobile_et);
        cityLayout = (RelativeLayout) findViewById(R.id.shopping_city_rl);
        cityText = (TextView) findViewById(R.id.shopping_city_tv);
        confirmButton = (Button) findViewById(R.id.shopping_confirm_btn);
        tipText = (TextView) findViewById(R.id.shopping_tip_tv);
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(clickListener);
        cityLayout.setOnClickListener(clickListener);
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
        // The count is formatted with the default locale, and its digits are the highlighted part.
        String str = String.format(Locale.getDefault(), "已有%d人预约", count);
        countText.setText(Html.fromHtml(HtmlUtils.highlight(str, String.valueOf(count))));
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public int getCityId() {
        // Returns 0 while no city has been picked, otherwise the selected city's id.
        int i;
        if (null != selectedCity)
            i = selectedCity.getId();
        else
            i = 0;
        return i;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores results from other requests, cancelled picks and results without extras.
        if (1 != requestCode)
            return;
        if (Activity.RESULT_OK != resultCode)
            return;
        if (null == data || null == data.getExtras())
            return;

        // A result with no city parcel leaves selectedCity null, so getCityId falls back to 0.
        selectedCity = data.getExtras().getParcelable("city");
        if (null != selectedCity) {
            // Shows only the city name when the province is empty; otherwise shows province and
            // city separated by a space.
            if (TextUtils.isEmpty(selectedCity.getProvinceName()))
                cityText.setText(selectedCity.getName());

            else cityText.setText(String.format("%s %s", selectedCity.getProvinceName(), selectedCity.getName()));
        }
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
