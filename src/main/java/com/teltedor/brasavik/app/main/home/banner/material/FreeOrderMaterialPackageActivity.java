/*
 * Booking form for a material-package offer: the user enters a name and mobile number and picks a
 * city through SelectCityActivity. A ForemanApplyPresenter reads these through the FreeOrderView
 * getters on submit and calls back showBookingCount, showToast or showMessage, and resetForm. The
 * "type" extra only chooses the banner image: 2 gives the 366 image and any other value the 666
 * one. initView must run before initData, which uses the bound views and the context field that
 * initView sets.
 */
package com.teltedor.brasavik.app.main.home.banner.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.a.City;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.main.home.foreman.apply.ForemanApplyPresenter;
import com.teltedor.brasavik.app.main.home.measure.FreeOrderView;
import com.teltedor.brasavik.c.HighlightUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class FreeOrderMaterialPackageActivity extends BaseActivity implements FreeOrderView {
    private TextView countTv;
    private EditText nameEt;
    private EditText mobileEt;
    private RelativeLayout cityLayout;
    private TextView cityTv;
    private Button confirmBtn;
    private TextView tipTv;
    private ImageView bannerIv;

    /**
     * Last city returned by the picker; null until one is chosen, in which case getCityId reports
     * 0.
     */
    private City city;
    private ForemanApplyPresenter presenter;
    private Context context;
    private int type;

    /**
     * Launch helper: for example, type 2 shows the 366 banner and 3 shows the 666 banner.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, FreeOrderMaterialPackageActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("免费预约");
        // A missing extra defaults to 2, the 366 banner.
        type = getIntent().getIntExtra("type", 2);
        if (type == 2) {
            bannerIv.setImageResource(R.mipmap.img_material_package_366);
        } else {
            bannerIv.setImageResource(R.mipmap.img_material_package_666);
        }

        // context is assigned in initView, so this depends on initView having run first.
        presenter = new ForemanApplyPresenter(context, this);
        // Highlights the fixed phrase inside the tip text taken from the layout, then renders the
        // result as HTML.
        tipTv.setText(Html.fromHtml(HighlightUtil.highlight(tipTv.getText().toString(), "免费服务，绝不产生任何费用")));
    }

    /**
     * Routed to showMessage, which goes to showTip, so both message paths from the presenter look
     * the same.
     */
    @Override
    public void showToast(String message) {
        showMessage(message);
    }

    @Override
    protected void initOptional(Bundle savedInstanceState) {

    }

    @Override
    public void showMessage(String message) {
        showTip(message);
    }

    @Override
    public void showBookingCount(int count) {
        // For example, count 12 formats "已有12人预约" and the "12" substring is highlighted.
        String result = String.format(Locale.getDefault(), "已有%d人预约", count);
        countTv.setText(Html.fromHtml(HighlightUtil.highlight(result, String.valueOf(count))));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_free_order_material_package);

        context = this;
        countTv = (TextView) findViewById(R.id.order_material_count_tv);
        nameEt = (EditText) findViewById(R.id.order_material_name_et);
        mobileEt = (EditText) findViewById(R.id.order_material_mobile_et);
        cityLayout = (RelativeLayout) findViewById(R.id.order_material_city_rl);
        cityTv = (TextView) findViewById(R.id.order_material_city_tv);
        confirmBtn = (Button) findViewById(R.id.order_material_confirm_btn);
        tipTv = (TextView) findViewById(R.id.order_material_tip_tv);
        bannerIv = (ImageView) findViewById(R.id.order_material_banner);
    }

    @Override
    protected void initListener() {
        cityLayout.setOnClickListener(clickListener);
        confirmBtn.setOnClickListener(clickListener);
    }

    @Override
    protected void initOther() {

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_material_city_rl:
                    // Request code 1 is matched in onActivityResult; the city change is also
                    // logged as a Umeng event.
                    startActivityForResult(new Intent(FreeOrderMaterialPackageActivity.this, SelectCityActivity.class), 1);
                    MobclickAgent.onEvent(FreeOrderMaterialPackageActivity.this, "change_city");
                    break;
                case R.id.order_material_confirm_btn:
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
                if (resultCode == RESULT_OK) {
                    // A cancelled picker or a result with no extras keeps the previous city and
                    // label.
                    if (data != null && data.getExtras() != null) {
                        city = data.getExtras().getParcelable("city");
                        if (city != null) {
                            // The label shows "Province City" separated by a space, or just the
                            // city name when the province is empty.
                            if (TextUtils.isEmpty(city.getProvinceName())) {
                                cityTv.setText(city.getName());
                            } else {
                                cityTv.setText(String.format("%s %s", city.getProvinceName(), city.getName()));
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void resetForm() {
        nameEt.setText("");
        mobileEt.setText("");
        // Besides clearing the text fields, the presenter is told to reset its own state.
        presenter.reset();
        cityTv.setText("");
    }

    @Override
    public String getName() {
        return nameEt.getText().toString().trim();
    }

    @Override
    public String getMobile() {
        return mobileEt.getText().toString().trim();
    }

    @Override
    public int getCityId() {
        // Sends 0 when no city has been picked.
        return city != null ? city.getId() : 0;
    }

    @Override
    public int getProductType() {
        // The same fixed product type is sent for every booking from this screen, whatever the
        // banner type.
        return 31;
    }
}
