/*
 * Form for creating a diary book or editing an existing one. A diary id above 0 selects edit mode
 * and loads the diary through DiaryEditPresenter, while 0 creates a new one. The presenter reads
 * the form through the getters for title, area, style id, city id and write date. It reports back
 * through onSaved, showError, clearImages and the setters. Style and city are picked in separate
 * activities whose results arrive in onActivityResult under request codes 123 and 124. The date
 * comes from a popup DatePicker capped at today, and setWriteTime keeps the Calendar field, the
 * picker and the date label in step.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.edit;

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
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.common.style.SelectStyleActivity;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.util.DateUtils;
import com.teltedor.brasavik.util.DensityUtils;
import com.brasavik.common.utils.WindowUtils;

import java.util.Calendar;
import java.util.Date;

public class DiaryBookUpdateActivity extends BaseActivity implements View.OnClickListener,
        DiaryEditView {
    private EditText titleEdit;
    private EditText areaEdit;
    private RelativeLayout styleLayout;
    private RelativeLayout dateLayout;
    private RelativeLayout cityLayout;
    private TextView styleText;
    private TextView dateText;
    private TextView cityText;
    private PopupWindow datePopup;
    private DatePicker datePicker;

    private TextView cancelText;
    private TextView confirmText;
    private Calendar calendar;

    private long diaryId;
    private int styleId;
    private int cityId;

    private DiaryEditPresenter presenter;

    /**
     * The context is cast to Activity for startActivityForResult, so it must be an Activity.
     * onSaved later returns RESULT_OK to the caller under this requestCode.
     */
    public static void start(Context context, long id, int requestCode) {
        Intent i = new Intent(context, DiaryBookUpdateActivity.class);
        i.putExtra("id", id);
        ((Activity) context).startActivityForResult(i, requestCode);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            diaryId = bundle.getLong("id");
        }
        // An id of 0, the default when no extras are present, means create mode.
        setHeaderTitle(diaryId > 0 ? "编辑工地直播" : "创建工地直播");
        headerFinishText.setVisibility(View.VISIBLE);
        // The presenter is created before setCityId and setStyleId below, because both call into
        // it to look up their labels.
        presenter = new DiaryEditPresenter(this, this);

        // Defaults shown on the form until a loaded diary or a user choice replaces them.
        setCityId(3511);
        setStyleId(1);
        if (diaryId > 0) {
            showLoadingDialog();
            presenter.loadDiary();
        }
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Dates after today cannot be picked. datePicker is inflated by initDatePopup during
        // setupHeader, which must have run before this method.
        datePicker.setMaxDate(calendar.getTime().getTime());
        // Round-trips today's date through setWriteTime, so the label, the calendar and the picker
        // all start at today.
        setWriteTime(DateUtils.formatDate(DateUtils.PATTERN_DATE, calendar.getTime()));
    }

    @Override
    public void showMessage(String message) {
        titleEdit.setText(message);
    }

    @Override
    public void setArea(int area) {
        areaEdit.setText(String.valueOf(area));
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_diarybook_update);
        titleEdit = (EditText) findViewById(R.id.diarybook_update_title_et);
        areaEdit = (EditText) findViewById(R.id.diarybook_update_area_et);
        styleLayout = (RelativeLayout) findViewById(R.id.diarybook_update_style_layout);
        dateLayout = (RelativeLayout) findViewById(R.id.diarybook_update_date_layout);
        cityLayout = (RelativeLayout) findViewById(R.id.diarybook_update_city_layout);

        styleText = (TextView) findViewById(R.id.diarybook_update_style_tv);
        dateText = (TextView) findViewById(R.id.diarybook_update_date_tv);
        cityText = (TextView) findViewById(R.id.diarybook_update_city_tv);
        initDatePopup();
    }

    @Override
    protected void setupViews() {
        headerFinishText.setOnClickListener(this);
        styleLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes must match those passed to SelectStyleActivity and SelectCityActivity in
        // onClick. A cancelled pick, missing data or a null city leaves the current value, while a
        // style result without an id sets style 0.
        switch (requestCode) {
            case 123: // 风格选择结果
                if ((resultCode == RESULT_OK) && (data != null)) {
                    setStyleId(data.getIntExtra("id", 0));
                }
                break;
            case 124: // 城市选择结果
                if ((resultCode == RESULT_OK) && (data != null)) {
                    City city = data.getParcelableExtra("city");
                    if (city != null) {
                        setCityId(city.getId());
                    }
                }
                break;
        }
    }

    @Override
    public void setStyleId(int id) {
        styleId = id;
        styleText.setText(presenter.findTextById(id));
    }

    @Override
    public void setCityId(int id) {
        cityId = id;
        cityText.setText(presenter.getStyleName(id));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_finish_tv:
                // The loading dialog is shown before submitting. onSaved, showError and
                // clearImages each hide it again.
                showLoadingDialog();
                if (diaryId > 0) {
                    presenter.submitDiaryUpdate();
                } else {
                    presenter.submitNewDiary();
                }
                break;
            case R.id.diarybook_update_style_layout:
                SelectStyleActivity.start(this, presenter.getStyleTexts(),
                        getStyleId(), 123);
                break;
            case R.id.diarybook_update_city_layout:
                SelectCityActivity.start(this, 124);
                break;
            case R.id.diarybook_update_date_layout:
                DensityUtils.hideSoftInput(this);
                showDatePopup();
                break;
            case R.id.pop_date_confirm_tv:
                hideDatePopup();
                // DatePicker months are zero-based like Calendar's, so they pass straight through.
                // The result is then formatted and fed back through setWriteTime, which also
                // updates the label and the picker.
                calendar.set(datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth());
                setWriteTime(DateUtils.formatDate(DateUtils.PATTERN_DATE, calendar.getTime()));
                break;
            case R.id.pop_date_cancel_tv:
                hideDatePopup();
                break;
        }
    }

    private void initDatePopup() {
        View content = getLayoutInflater().inflate(R.layout.pop_date, null);
        datePicker = (DatePicker) content.findViewById(R.id.pop_date_dp);
        cancelText = (TextView) content.findViewById(R.id.pop_date_cancel_tv);
        confirmText = (TextView) content.findViewById(R.id.pop_date_confirm_tv);

        // The popup width is the screen width less 40 pixels, with wrap-content height. The
        // background drawable, together with focusable and outside-touchable, lets a tap outside
        // dismiss it.
        datePopup = new PopupWindow(content, DensityUtils.getScreenWidth() - 2 * 20, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        datePopup.setOnDismissListener(new DismissListener());
        datePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        datePopup.setFocusable(true);
        datePopup.setOutsideTouchable(true);
        datePopup.update();
    }

    private void showDatePopup() {
        // The window is dimmed to half opacity only when the popup is not already showing, so a
        // second tap does not show it twice.
        if (datePopup != null && !datePopup.isShowing()) {
            WindowUtils.setBackgroundAlpha(this, 0.5F);
            datePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    private void hideDatePopup() {
        if (datePopup != null && datePopup.isShowing()) {
            datePopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog and the popup are closed before super.onDestroy, so neither window outlives
        // the activity.
        hideLoadingDialog();
        hideDatePopup();
        super.onDestroy();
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
    public long getDiaryBookId() {
        return diaryId;
    }

    @Override
    public String getDiaryTitle() {
        return titleEdit.getText().toString();
    }

    @Override
    public int getArea() {
        return DensityUtils.parseInt(areaEdit.getText().toString());
    }

    @Override
    public int getStyleId() {
        return styleId;
    }

    @Override
    public String getWriteTime() {
        return DateUtils.format(DateUtils.PATTERN_DATE, calendar.getTime());
    }

    @Override
    public int getCityId() {
        return cityId;
    }

    @Override
    public void onSaved() {
        DensityUtils.hideSoftInput(this);
        hideLoadingDialog();
        // RESULT_OK tells the starting activity that the diary was saved, and finish returns to
        // it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(String errorMessage) {
        hideLoadingDialog();
        // RESULT_CANCELED is recorded but the activity stays open, and the error is shown as a
        // toast through clearImages.
        setResult(RESULT_CANCELED);
        clearImages(errorMessage);
    }

    @Override
    public void clearImages(String message) {
        hideLoadingDialog();
        showToast(message);
    }

    @Override
    public void setWriteTime(String writeTime) {
        // Empty or unparsable strings are ignored, leaving the calendar, label and picker
        // unchanged. A parsed date is stored in the calendar, shown in the display pattern and
        // pushed into the picker with Calendar's zero-based month.
        if (!TextUtils.isEmpty(writeTime)) {
            Date date = DateUtils.parseDate(DateUtils.PATTERN_DATE, writeTime);
            if (null != date) {
                calendar.setTime(date);
                dateText.setText(DateUtils.formatDate(DateUtils.PATTERN_DISPLAY, date));
                datePicker.updateDate(calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }
}
