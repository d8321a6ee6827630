/*
 * Quote screen: it exposes a mobile number, an area and a chosen city through the QuoteView
 * getters, and accepts a user count, a total price and room and price-detail lists through its
 * show methods. The FreeApplyPresenter is created in initData with this activity as both
 * arguments. Clicks on the city row, the confirm button and the price-detail header go to one
 * QuoteClickListener, and item clicks in the detail list go to a QuoteItemClickListener. A picked
 * city comes back through onActivityResult under request code 1 and is kept for getCityId.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.QuoteView;
import com.teltedor.brasavik.adapter.QuotePriceAdapter;
import com.teltedor.brasavik.adapter.QuoteRoomAdapter;
import com.teltedor.brasavik.model.City;
import com.teltedor.brasavik.model.QuoteItem;
import com.teltedor.brasavik.presenter.FreeApplyPresenter;
import com.teltedor.brasavik.util.HtmlUtil;
import com.teltedor.brasavik.view.NoScrollListView;

import java.util.List;
import java.util.Locale;

public class QuoteActivity extends BaseActivity implements QuoteView {
    private TextView countView;
    private EditText mobileEdit;

    private RelativeLayout cityLayout;
    private TextView cityView;
    private EditText areaEdit;
    private Button confirmButton;

    private LinearLayout resultLayout;
    private TextView totalPriceView;
    private NoScrollListView roomListView;
    /**
     * Package-private, unlike the other views, so other classes in this package can reach them
     * directly.
     */
    LinearLayout priceDetailLayout;
    NoScrollListView priceDetailListView;

    /**
     * Stays null until a city is returned under request code 1.
     */
    private City selectedCity;

    FreeApplyPresenter presenter;
    private QuoteRoomAdapter roomAdapter;
    QuotePriceAdapter priceDetailAdapter;
    private View.OnClickListener clickListener = new QuoteClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new QuoteItemClickListener(this);

    public static void start(Context context) {
        Intent starter = new Intent(context, QuoteActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_quote);
        countView = findViewById(R.id.quote_count_tv);
        mobileEdit = findViewById(R.id.quote_mobile_et);

        cityLayout = findViewById(R.id.quote_city_rl);
        cityView = findViewById(R.id.quote_city_tv);
        areaEdit = findViewById(R.id.quote_area_et);
        confirmButton = findViewById(R.id.quote_confirm_btn);

        resultLayout = findViewById(R.id.quote_result_ll);
        totalPriceView = findViewById(R.id.quote_total_price_tv);
        roomListView = findViewById(R.id.quote_room_lv);
        priceDetailLayout = findViewById(R.id.quote_price_detail_ll);
        priceDetailListView = findViewById(R.id.quote_price_detail_lv);
    }

    @Override
    protected void initListeners() {
        cityLayout.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        priceDetailLayout.setOnClickListener(clickListener);

        priceDetailListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("3秒获取免费报价设计");
        // The presenter is only created here, so any QuoteView callback that reaches it must come
        // after initData.
        presenter = new FreeApplyPresenter(this, this);

        // The price-detail section starts collapsed, with its header unselected and its list GONE.
        priceDetailLayout.setSelected(false);
        priceDetailListView.setVisibility(View.GONE);
    }

    @Override
    protected void afterInitData(Bundle savedInstanceState) {

    }

    @Override
    public void showCount(int count) {
        // For count 128 this gives a sentence containing "128", and that same digit string is what
        // HtmlUtil.highlight receives to mark inside it.
        String content = String.format(Locale.getDefault(), "已有%d位用户获得免费报价", count);
        String highlightContent = HtmlUtil.highlight(content, String.valueOf(count));
        // Html.fromHtml turns the markup returned by highlight into styled text for the TextView.
        countView.setText(Html.fromHtml(highlightContent));
    }

    @Override
    public String getMobile() {
        return mobileEdit.getText().toString();
    }

    @Override
    public int getArea() {
        String area = areaEdit.getText().toString();
        // Empty text yields 0; any other text is passed straight to Integer.parseInt.
        return TextUtils.isEmpty(area) ? 0 : Integer.parseInt(area);
    }

    @Override
    public int getCityId() {
        // 0 stands for "no city chosen yet".
        return selectedCity != null ? selectedCity.getId() : 0;
    }

    @Override
    public void setResultVisible(boolean visible) {
        if (visible) {
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTotalPrice(float price) {
        // Two decimals in the device locale, so 1234.5 shows as "1234.50", or with a comma where
        // the locale uses one.
        totalPriceView.setText(String.format(Locale.getDefault(), "%1.2f", price));
    }

    @Override
    public void showRoomList(List<QuoteItem> roomList) {
        // The adapter is created on the first call; later calls only swap its data, so the
        // ListView keeps one adapter.
        if (roomAdapter == null) {
            roomAdapter = new QuoteRoomAdapter(this, roomList);
            roomListView.setAdapter(roomAdapter);
        } else {
            roomAdapter.setData(roomList);
        }
    }

    @Override
    public void showPriceDetail(List<QuoteItem> priceList) {
        if (priceDetailAdapter == null) {
            priceDetailAdapter = new QuotePriceAdapter(this, priceList);
            priceDetailListView.setAdapter(priceDetailAdapter);
        } else {
            priceDetailAdapter.setData(priceList);
        }
    }

    @Override
    public void showToast(String message) {
        showMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only a successful result that carries extras is read; a cancelled pick leaves
                // the previous city and its label unchanged.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    selectedCity = extras.getParcelable("city");

                    if (selectedCity != null) {
                        // Without a province the label is the name alone; otherwise it is the
                        // province and the name joined by one space.
                        if (TextUtils.isEmpty(selectedCity.getProvince())) {
                            cityView.setText(selectedCity.getName());
                        } else {
                            cityView.setText(String.format("%s %s", selectedCity.getProvince(), selectedCity.getName()));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with StatService.onPause below, so the stats library is told of each resume and
        // pause of this screen.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
