/*
 * A free supervision sign-up screen that collects a name, a mobile number and a city, and shows
 * how many users have already signed up. The activity implements FreeOrderView, so
 * ForemanApplyPresenter reads the form through getName, getMobile, getCityId and getUserType, and
 * reports back through showError, showMessage, showUserCount and close. The city is not typed in.
 * It comes back from SelectCityActivity through onActivityResult and is kept in the city field.
 * Page statistics are started and stopped in onResume and onPause.
 */
package com.teltedor.brasavik.app.main.home.supervisor;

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

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.model.City;
import com.teltedor.brasavik.model.SupervisorUser;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.main.home.foreman.apply.ForemanApplyPresenter;
import com.teltedor.brasavik.app.main.home.measure.FreeOrderView;
import com.teltedor.brasavik.util.HighlightUtil;
import com.teltedor.brasavik.view.NoScrollGridView;

import java.util.List;
import java.util.Locale;

public class FreeSupervisorActivity extends BaseActivity implements FreeOrderView {

    private TextView countText;
    private EditText nameInput;
    private EditText mobileInput;
    private RelativeLayout cityLayout;
    private TextView cityText;
    private Button confirmButton;
    private NoScrollGridView avatarGrid;

    /**
     * The last city picked in SelectCityActivity. It stays null until a pick returns with a city,
     * and while it is null getCityId reports 0.
     */
    private City city;
    private ForemanApplyPresenter presenter;
    private SupervisorAdapter avatarAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FreeSupervisorActivity.class));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("免费监理");

        // This activity is passed as both arguments, and it is also the FreeOrderView the
        // presenter works against.
        presenter = new ForemanApplyPresenter(this, this);
        // showAvatars uses avatarGrid, so this call needs initViews to have found the views
        // already.
        showAvatars(presenter.getAvatarUsers());
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_free_supervisor);
        countText = (TextView) findViewById(R.id.supervisor_count_tv);
        nameInput = (EditText) findViewById(R.id.supervisor_name_et);
        mobileInput = (EditText) findViewById(R.id.supervisor_mobile_et);
        cityLayout = (RelativeLayout) findViewById(R.id.supervisor_city_rl);
        cityText = (TextView) findViewById(R.id.supervisor_city_tv);
        confirmButton = (Button) findViewById(R.id.supervisor_confirm_btn);
        avatarGrid = (NoScrollGridView) findViewById(R.id.supervisor_avatar_gv);
    }

    @Override
    protected void bindListeners() {
        confirmButton.setOnClickListener(clickListener);
        cityLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onReady() {

    }

    @Override
    public void showError(String error) {
        showToast((CharSequence) error);
    }

    @Override
    public void showMessage(String msg) {
        showToast((CharSequence) msg);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public String getName() {
        return nameInput.getText().toString();
    }

    @Override
    public String getMobile() {
        return mobileInput.getText().toString();
    }

    @Override
    public int getCityId() {
        // 0 means no city has been chosen yet.
        return city != null ? city.getId() : 0;
    }

    @Override
    public int getUserType() {
        return 0;
    }

    /**
     * The first call creates the adapter and attaches it to the grid. Later calls only hand the
     * new list to that same adapter, so the grid keeps one adapter for the life of the screen.
     */
    public void showAvatars(List<SupervisorUser> users) {
        if (avatarAdapter == null) {
            avatarAdapter = new SupervisorAdapter(this, users);
            avatarGrid.setAdapter(avatarAdapter);
        } else {
            avatarAdapter.setData(users);
        }
    }

    @Override
    public void showUserCount(int countApplied) {
        // For a count of 25, the formatted sentence contains "25". That same "25" is passed to
        // HighlightUtil as the part to highlight, and the markup it returns is parsed by
        // Html.fromHtml.
        String textCount = String.format(Locale.getDefault(), "已有%d位用户获得免费监理", countApplied);
        countText.setText(Html.fromHtml(HighlightUtil.highlight(textCount, String.valueOf(countApplied))));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.supervisor_city_rl:
                    // Request code 1 must match the case in onActivityResult that reads the picked
                    // city back.
                    SelectCityActivity.startForResult(FreeSupervisorActivity.this, 1);
                    break;
                case R.id.supervisor_confirm_btn:
                    // Submitting is left entirely to the presenter.
                    presenter.submit();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // A cancelled pick or a result without extras leaves the current city and label
                // untouched.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    // city is overwritten before the null check. A result whose "city" parcelable
                    // is missing therefore clears an earlier pick, while the label still shows the
                    // old text.
                    city = data.getExtras().getParcelable("city");
                    if (city != null) {
                        // Without a province only the city name is shown. With province P and name
                        // N the label reads "P N".
                        if (TextUtils.isEmpty(city.getProvince())) {
                            cityText.setText(city.getName());
                        } else {
                            String text = String.format("%s %s", city.getProvince(), city.getName());
                            cityText.setText(text);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the statistics service sees when this page is
        // visible.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
