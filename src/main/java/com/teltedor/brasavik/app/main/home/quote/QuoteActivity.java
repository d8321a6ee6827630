/*
 * Quote request screen: the user enters a mobile number, picks a city and types an area, and the
 * confirm button calls requestQuote on a ForemanApplyPresenter with the sign_up extra given to
 * start. The activity implements QuoteView and passes itself to that presenter; its getters read
 * the form, and its show methods fill the result section with a total, a per-room list through
 * RoomPriceAdapter and a collapsible detail list through PriceDetailAdapter. City choice goes
 * through SelectCityActivity with request code 1 and comes back in onActivityResult. Tapping the
 * detail header shows or hides the detail list, and tapping a room row inside it expands or
 * collapses that room's entries.
 */
package com.teltedor.brasavik.app.main.home.quote;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.main.home.foreman.apply.ForemanApplyPresenter;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.entity.QuoteDetail;
import com.teltedor.brasavik.util.TextHighlighter;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.NoScrollListView;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

public class QuoteActivity extends TitleActivity implements QuoteView {

    /**
     * Logs the "quote" analytics event, then opens the screen; signUp travels as the "sign_up"
     * extra and is read back only when confirm is pressed, defaulting to 0.
     */
    public static void start(Context context, int signUp) {
        MobclickAgent.onEvent(context, "quote");
        Intent intent = new Intent(context, QuoteActivity.class);
        intent.putExtra("sign_up", signUp);
        context.startActivity(intent);
    }

    private TextView countTv;
    private EditText mobileEt;
    private RelativeLayout cityLayout;
    private TextView cityTv;
    private EditText areaEt;
    private Button confirmBtn;
    private LinearLayout resultLayout;
    private TextView totalPriceTv;
    private NoScrollListView roomListView;
    private LinearLayout priceDetailLayout;
    private NoScrollListView priceDetailListView;

    private RoomPriceAdapter roomAdapter;
    private PriceDetailAdapter priceDetailAdapter;

    private ForemanApplyPresenter applyPresenter;
    /**
     * City returned by SelectCityActivity; null until a result arrives, which getCityId reports as
     * 0.
     */
    private City selectedCity;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_quote;
    }

    @Override
    protected void initViews() {
        super.initViews();
        countTv = (TextView) findViewById(R.id.quote_count_tv);
        mobileEt = (EditText) findViewById(R.id.quote_mobile_et);
        cityLayout = (RelativeLayout) findViewById(R.id.quote_city_rl);
        cityTv = (TextView) findViewById(R.id.quote_city_tv);
        areaEt = (EditText) findViewById(R.id.quote_area_et);
        confirmBtn = (Button) findViewById(R.id.quote_confirm_btn);
        resultLayout = (LinearLayout) findViewById(R.id.quote_result_ll);
        totalPriceTv = (TextView) findViewById(R.id.quote_total_price_tv);
        roomListView = (NoScrollListView) findViewById(R.id.quote_room_lv);
        priceDetailLayout = (LinearLayout) findViewById(R.id.quote_price_detail_ll);
        priceDetailListView = (NoScrollListView) findViewById(R.id.quote_price_detail_lv);
    }

    @Override
    protected void initData() {
        TitleBarViews.setTitleText(titleContainer, "3秒获取免费报价设计");
        addTitleIcon(R.mipmap.icon_back_black, clickListener);

        applyPresenter = new ForemanApplyPresenter(this, this);

        // The header's selected state doubles as the open flag of the detail list, so both start
        // closed and the click handler always flips them together.
        priceDetailLayout.setSelected(false);
        priceDetailListView.setVisibility(View.GONE);
        cityLayout.setOnClickListener(clickListener);
        confirmBtn.setOnClickListener(clickListener);
        priceDetailLayout.setOnClickListener(clickListener);
        priceDetailListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the call made when the city row is tapped; a cancelled pick or a
        // result without extras leaves the previous city and label in place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            selectedCity = data.getExtras().getParcelable("city");
            if (selectedCity != null) {
                // With a parent name the label reads "parent name", e.g. "A B" for parent A and
                // city B; otherwise only the city name is shown.
                cityTv.setText(
                        TextUtils.isEmpty(selectedCity.getParentName())
                                ? selectedCity.getName()
                                : String.format("%s %s", selectedCity.getParentName(), selectedCity.getName()));
            }
        }
    }

    /**
     * Field initialisers run at construction, so this listener already exists when initData
     * registers it on the title icon, the city row, the confirm button and the detail header.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_topl_img:
                    QuoteActivity.this.onTitleBackClick();
                    break;

                case R.id.quote_price_detail_ll:
                    if (priceDetailLayout.isSelected()) {
                        priceDetailLayout.setSelected(false);
                        priceDetailListView.setVisibility(View.GONE);
                    } else {
                        priceDetailLayout.setSelected(true);
                        priceDetailListView.setVisibility(View.VISIBLE);
                    }
                    break;

                case R.id.quote_city_rl:
                    QuoteActivity.this.startActivityForResult(new Intent(QuoteActivity.this, SelectCityActivity.class), 1);
                    MobclickAgent.onEvent(QuoteActivity.this, "change_city");
                    break;

                case R.id.quote_confirm_btn:
                    // The presenter receives the sign_up value from the launching intent, or 0
                    // when the screen was started without it.
                    applyPresenter.requestQuote(getIntent().getIntExtra("sign_up", 0));
                    break;
            }
        }
    };

    /**
     * Only entries with children, the room rows, react: flipping the expand flag and calling
     * notifyDataSetChanged makes the adapter rebuild its rows, so that room's entries appear or
     * disappear below it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            QuoteDetail detail = (QuoteDetail) priceDetailAdapter.getItem(position);
            if (detail.getQuoteDetailList() == null || detail.getQuoteDetailList().isEmpty()) {
                return;
            }
            detail.setExpand(!detail.isExpand());
            priceDetailAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getCityId() {
        return selectedCity == null ? 0 : selectedCity.getId();
    }

    @Override
    public String getMobile() {
        return mobileEt.getText().toString();
    }

    @Override
    public int getArea() {
        String text = areaEt.getText().toString();
        // An empty field yields 0; otherwise the text is parsed as a base-10 int, e.g. "90" gives
        // 90.
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    @Override
    public void setResultVisible(boolean visible) {
        resultLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTotalPrice(float totalPrice) {
        totalPriceTv.setText(String.format(Locale.getDefault(), "%1.2f", totalPrice));
    }

    @Override
    public void showRoomQuotes(List<QuoteDetail> items) {
        // Each adapter is created on the first result and attached once; later results only swap
        // its list through setItems, which triggers the refresh.
        if (roomAdapter == null) {
            roomAdapter = new RoomPriceAdapter(this, items);
            roomListView.setAdapter(roomAdapter);
        } else {
            roomAdapter.setItems(items);
        }
    }

    @Override
    public void showPriceDetails(List<QuoteDetail> items) {
        if (priceDetailAdapter == null) {
            priceDetailAdapter = new PriceDetailAdapter(this, items);
            priceDetailListView.setAdapter(priceDetailAdapter);
        } else {
            priceDetailAdapter.setItems(items);
        }
    }

    @Override
    public void showUserCount(int count) {
        String content = String.format(Locale.getDefault(), "已有%d位用户获得免费报价", count);
        // Passes the full sentence and the count's digits to TextHighlighter and renders the
        // returned markup with Html.fromHtml.
        countTv.setText(Html.fromHtml(TextHighlighter.highlight(content, String.valueOf(count))));
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

}
