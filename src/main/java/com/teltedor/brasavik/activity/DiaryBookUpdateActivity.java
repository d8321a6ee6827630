/*
 * Lets the user create or edit a site diary book's title, area, style, start date and city, and
 * hands loading and saving to DiaryBookUpdatePresenter, which receives this activity as its view.
 * The "id" extra picks the mode: above zero the book is loaded and later updated, otherwise a new
 * one is created. Style and city come back from picker screens through onActivityResult, and the
 * date comes from a popup DatePicker that shares one Calendar with getDate and setDate. A
 * successful save returns RESULT_OK and finishes; a failure sets RESULT_CANCELED, shows a toast
 * and keeps the form open.
 */
package com.teltedor.brasavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.model.City;
import com.teltedor.brasavik.presenter.DiaryBookUpdatePresenter;
import com.teltedor.brasavik.util.DateUtils;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.util.LogUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 修改工地直播信息页面
 */

public class DiaryBookUpdateActivity extends BaseActivity implements View.OnClickListener, QuoteContract.DiaryBookUpdateView{

    private EditText titleEdit;
    private EditText areaEdit;
    private RelativeLayout styleLayout;
    private TextView styleText;
    private RelativeLayout dateLayout;
    private TextView dateText;
    private RelativeLayout cityLayout;
    private TextView cityText;

    private DiaryBookUpdatePresenter presenter;

    /**
     * Stays 0 when the intent has no "id" extra, because Bundle.getLong defaults to 0; 0 selects
     * create mode and any positive value selects edit mode.
     */
    private long diaryId;
    private int styleId;
    private int cityId;
    /**
     * Holds the currently chosen date for the popup, setDate and getDate. It is created in
     * initData, so getDate and setDate must not run before that.
     */
    private Calendar calendar;

    /**
     * The context is cast to Activity so that startActivityForResult is available, so callers must
     * pass an Activity. The caller's requestCode comes back with RESULT_OK after a successful
     * save.
     */
    public static void start(Context context, long diaryId, int requestCode) {
        Intent intent = new Intent(context, DiaryBookUpdateActivity.class);
        intent.putExtra("id", diaryId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_diarybook_update);

        titleEdit = (EditText) findViewById(R.id.diarybook_update_title_et);
        areaEdit = (EditText) findViewById(R.id.diarybook_update_area_et);
        styleLayout = (RelativeLayout) findViewById(R.id.diarybook_update_style_layout);
        dateLayout = (RelativeLayout) findViewById(R.id.diarybook_update_date_layout);
        cityLayout = (RelativeLayout) findViewById(R.id.diarybook_update_city_layout);

        styleText = (TextView) findViewById(R.id.diarybook_update_style_tv);
        dateText = (TextView) findViewById(R.id.diarybook_update_date_tv);
        cityText = (TextView) findViewById(R.id.diarybook_update_city_tv);

        // The popup is built here in initView, so datePicker already exists when initData sets its
        // maximum date.
        initDatePopup();
    }

    //日期选择面板
    private DatePicker datePicker;
    private TextView dateCancelText;
    private TextView dateConfirmText;
    private PopupWindow datePopup;

    /**
     * 初始化日期选择面板
     */
    private void initDatePopup() {
        View popupView = getLayoutInflater().inflate(R.layout.pop_date, null);
        datePicker = (DatePicker) popupView.findViewById(R.id.pop_date_dp);
        dateCancelText = (TextView) popupView.findViewById(R.id.pop_date_cancel_tv);
        dateConfirmText = (TextView) popupView.findViewById(R.id.pop_date_confirm_tv);
        // The popup is 40 units narrower than the screen width reported by DisplayUtil, and its
        // height wraps the picker layout.
        datePopup = new PopupWindow(popupView, DisplayUtil.getScreenWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
        datePopup.setOnDismissListener(new DismissListener());
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup or the back key dismiss it.
        datePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        datePopup.setFocusable(true);
        datePopup.setOutsideTouchable(true);
        datePopup.update();
    }

    @Override
    protected void initListener() {
        // The header finish button saves the form. The popup's confirm and cancel buttons are
        // routed to the same onClick.
        headerFinishView.setOnClickListener(this);
        styleLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);

        dateConfirmText.setOnClickListener(this);
        dateCancelText.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Bundle args = getIntent().getExtras();
        if (args != null) {
            diaryId = args.getLong("id");
        }

        if (diaryId > 0) {
            setHeaderTitle("编辑工地直播");
        } else {
            setHeaderTitle("创建工地直播");
        }

        headerFinishView.setVisibility(View.VISIBLE);
        // The presenter has to exist before the two calls below, because setCityId and setStyleId
        // ask it for the names to display.
        presenter = new DiaryBookUpdatePresenter(this, this);

        //  默认城市
        setCityId(3511);
        //  默认风格
        setStyleId(1);

        if (diaryId > 0) {
            showLoading();
            presenter.loadDiary();
        }

        // The picker's maximum is set to now, so dates after today cannot be picked. The initial
        // date shown is today.
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        datePicker.setMaxDate(calendar.getTime().getTime());

        setDate(DateUtils.toDateString(DateUtils.DATE_FORMAT, calendar.getTime()));
    }

    @Override
    protected void initDataAfter(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_finish_tv:
                showLoading();
                // One button serves both modes: it updates when an id is present and creates
                // otherwise.
                if (diaryId > 0) {
                    presenter.updateDiary();
                } else {
                    presenter.createDiary();
                }
                break;

            case R.id.diarybook_update_style_layout:
                // Request code 123 is matched by the style branch in onActivityResult. The current
                // style id is passed along with it.
                SelectStyleActivity.startForResult(this, getStyleId(), 123);
                break;

            case R.id.diarybook_update_date_layout:
                DisplayUtil.hideKeyboard(this);
                showDatePopup();
                break;

            case R.id.diarybook_update_city_layout:
                SelectCityActivity.startFromActivity(this, 124);
                break;

            case R.id.pop_date_cancel_tv:
                hideDatePopup();
                break;

            case R.id.pop_date_confirm_tv:
                hideDatePopup();
                // calendar.set changes only the year, month and day fields. DatePicker months are
                // zero-based like Calendar's, so month index 2 is Calendar.MARCH. setDate then
                // reformats the value, refreshes the label and resyncs the picker.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                setDate(DateUtils.toDateString(DateUtils.DATE_FORMAT, calendar.getTime()));
                break;
        }
    }

    private void showDatePopup() {
        // The guard keeps a second tap from showing the popup twice. The window is dimmed to half
        // alpha while the popup is open.
        if (datePopup != null && !datePopup.isShowing()) {
            setWindowAlpha(0.5f);
            datePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    private void hideDatePopup() {
        if (datePopup != null && datePopup.isShowing()) {
            datePopup.dismiss();
        }
    }

    @Override
    public long getDiaryId() {
        return diaryId;
    }

    @Override
    public String getDiaryTitle() {
        return titleEdit.getText().toString();
    }

    @Override
    public void setTitleText(String title) {
        titleEdit.setText(title);
    }

    @Override
    public int getAreaValue() {
        return DisplayUtil.parseArea(areaEdit.getText().toString());
    }

    @Override
    public void setArea(int area) {
        areaEdit.setText(String.valueOf(area));
    }

    @Override
    public int getStyleId() {
        return styleId;
    }

    @Override
    public void setStyleId(int styleId) {
        this.styleId = styleId;
        // Storing the id and refreshing the label happen together, so the label always names the
        // stored style. The presenter must not be null at this point.
        styleText.setText(presenter.getStyleName(styleId));
    }

    @Override
    public String getDate() {
        // Uses DATE_FORMAT, the same pattern setDate parses, so a value read here can be passed
        // back to setDate.
        return DateUtils.formatDate(DateUtils.DATE_FORMAT, calendar.getTime());
    }

    @Override
    public void setDate(String day) {
        LogUtils.log("DiaryBookUpdateActivity", "date=" + day);
        // An empty string, or one that DateUtils.parseDate returns null for, leaves the calendar,
        // label and picker unchanged.
        if (!TextUtils.isEmpty(day)) {
            Date date = DateUtils.parseDate(DateUtils.DATE_FORMAT, day);
            if (date != null) {
                calendar.setTime(date);
                // The label uses DISPLAY_FORMAT while getDate uses DATE_FORMAT. Updating the
                // picker too means reopening the popup shows the stored date.
                dateText.setText(DateUtils.toDateString(DateUtils.DISPLAY_FORMAT, date));
                datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    @Override
    public int getCityId() {
        return cityId;
    }

    @Override
    public void setCityId(int cityId) {
        this.cityId = cityId;
        cityText.setText(presenter.getCityName(cityId));
    }

    @Override
    public void onSaveSuccess() {
        DisplayUtil.hideKeyboard(this);
        hideLoading();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveError(String msg) {
        hideLoading();
        // The activity stays open so the user can retry. showMessage also hides the loading view.
        setResult(RESULT_CANCELED);
        showMessage(msg);
    }

    @Override
    public void showMessage(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123: //  选择风格
                if (resultCode == RESULT_OK && data != null) {
                    // If the "id" extra is missing, the style id falls back to 0.
                    int id = data.getIntExtra("id", 0);
                    setStyleId(id);
                }
                break;

            case 124:   //  选择城市
                if (resultCode == RESULT_OK && data != null) {
                    // If the result carries no "city" parcelable, the current city is kept.
                    City city = data.getParcelableExtra("city");
                    if (city != null) {
                        setCityId(city.getId());
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // StatService.onResume here is paired with StatService.onPause in onPause.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // The popup is dismissed before destruction so its window is not left attached to a
        // destroyed activity.
        hideDatePopup();
        super.onDestroy();
    }
}
