/*
 * Shows a free-supervision sign-up form with a name, a mobile number, a city picked in
 * CityActivity and a grid of avatars. FreeApplyPresenter is created in initData and immediately
 * supplies the avatar list for the grid. The confirm button calls submit, and the presenter reads
 * the form back through getType (always 0), getName, getMobile and getCityId. The city row starts
 * the picker with request code 1. onActivityResult stores the returned City and updates its label.
 * Results appear as toasts, and the applicant count is shown with its number highlighted.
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
import com.teltedor.brasavik.adapter.SupervisorAdapter;
import com.teltedor.brasavik.model.CalculatorItem;
import com.teltedor.brasavik.model.City;
import com.teltedor.brasavik.presenter.FreeApplyPresenter;
import com.teltedor.brasavik.util.HtmlUtil;
import com.teltedor.brasavik.view.NoScrollGridView;

import java.util.List;
import java.util.Locale;

public class FreeSupervisorActivity extends BaseActivity implements ApplyView {
    FreeApplyPresenter presenter;
    /**
     * Created on the first showAvatars call and reused after that.
     */
    private SupervisorAdapter adapter;

    private TextView countText, cityText;
    private EditText nameEdit, mobileEdit;
    private RelativeLayout cityLayout;
    private Button confirmButton;
    private NoScrollGridView avatarGrid;

    /**
     * Null until the picker returns a city, so getCityId reports 0 before that.
     */
    private City city;

    public static void start(Context context) {
        Intent intent = new Intent(context, FreeSupervisorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_free_supervisor);

        countText = (TextView) findViewById(R.id.supervisor_count_tv);
        nameEdit = (EditText) findViewById(R.id.supervisor_name_et);
        mobileEdit = (EditText) findViewById(R.id.supervisor_mobile_et);
        cityLayout = (RelativeLayout) findViewById(R.id.supervisor_city_rl);
        cityText = (TextView) findViewById(R.id.supervisor_city_tv);
        confirmButton = (Button) findViewById(R.id.supervisor_confirm_btn);
        avatarGrid = (NoScrollGridView) findViewById(R.id.supervisor_avatar_gv);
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
        setTitleText("免费监理");

        presenter = new FreeApplyPresenter(this, this);

        // The avatar list is fetched from the presenter directly when the screen opens, so the
        // presenter must already exist here.
        showAvatars(presenter.getAvatars());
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
        String numStr = String.format(Locale.getDefault(), "已有%d位用户获得免费监理", count);
        // For a count of 40, "40" inside the formatted sentence is the text passed to highlight as
        // the part to mark.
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
        // Reports 0 while no city has been chosen.
        return city != null ? city.getId() : 0;
    }

    /**
     * The first call creates a SupervisorAdapter for the grid. Later calls only replace its data,
     * so the grid keeps one adapter.
     */
    public void showAvatars(List<CalculatorItem> avatars) {
        if (adapter == null) {
            adapter = new SupervisorAdapter(FreeSupervisorActivity.this, avatars);
            avatarGrid.setAdapter(adapter);
        } else {
            adapter.setData(avatars);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirm button and the city row share this listener. The view id decides which
            // action runs.
            switch (v.getId()) {
                case R.id.supervisor_confirm_btn:
                    presenter.submit();
                    break;
                case R.id.supervisor_city_rl:
                    // Request code 1 is the value onActivityResult checks for.
                    CityActivity.startForResult(FreeSupervisorActivity.this, 1);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled pick or missing data keeps the previously chosen city.
                if(resultCode == Activity.RESULT_OK && data != null) {
                    if(data.getExtras() != null) {
                        // The City is read back under the "city" key as a Parcelable.
                        city = data.getExtras().getParcelable("city");
                        if(city != null) {
                            // An empty province shows only the city name. Otherwise the label
                            // reads the province, a space, then the name.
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
