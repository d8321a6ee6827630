/*
 * Writes one entry for the diary whose id arrives in the "id" extra. The entry has text content
 * with a live character count, a horizontal strip of pictures, a date and a fee. Pictures are
 * picked in SelectPictureActivity under request code 1 and shown through PictureAdapter, and the
 * one PictureUpdater is told about the list each time. The date uses a popup DatePicker sharing
 * one Calendar with getDate and setDate. The header button shows loading and calls
 * DiaryWritePresenter.saveDiary; success returns RESULT_OK and finishes, failure shows a toast and
 * calls presenter.reload.
 */
package com.teltedor.brasavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.teltedor.brasavik.adapter.PictureAdapter;
import com.teltedor.brasavik.presenter.DiaryWritePresenter;
import com.teltedor.brasavik.presenter.helper.PictureUpdater;
import com.teltedor.brasavik.presenter.helper.SpaceItemDecoration;
import com.teltedor.brasavik.util.DateUtils;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 写日志界面
 */
public class DiaryWriteActivity extends BaseActivity implements View.OnClickListener, QuoteContract.DiaryWriteView {

    /**
     * Stays 0 when no "id" extra is passed.
     */
    private long diaryId;
    private EditText contentEdit;
    TextView contentCountText;
    private RecyclerView pictureRecycler;
    private RelativeLayout dateLayout;
    private TextView dateText;
    private EditText feeEdit;

    private DiaryWritePresenter presenter;
    PictureAdapter adapter;
    /**
     * One instance is created in initData and handed both to the adapter and to every showPictures
     * call.
     */
    private PictureUpdater pictureUpdater;
    private Calendar calendar;

    /**
     * The context is cast to Activity for startActivityForResult, so callers must pass an
     * Activity. The caller's requestCode comes back with RESULT_OK after a successful save.
     */
    public static void start(Context context, long diaryId, int requestCode) {
        Intent intent = new Intent(context, DiaryWriteActivity.class);
        intent.putExtra("id", diaryId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_diary_write);
        contentEdit = (EditText) findViewById(R.id.diary_write_content_et);
        contentCountText = (TextView) findViewById(R.id.diary_write_content_count_tv);
        pictureRecycler = (RecyclerView) findViewById(R.id.diary_write_picture_recycler);
        dateLayout = (RelativeLayout) findViewById(R.id.diary_write_date_layout);
        dateText = (TextView) findViewById(R.id.diary_write_date_tv);
        feeEdit = (EditText) findViewById(R.id.diary_write_fee_et);

        // The popup is built here, before initData sets the picker's maximum date.
        initDatePopup();
    }

    //日期选择面板
    private DatePicker datePicker;
    private TextView dateCancelText;
    private TextView dateConfirmText;
    private PopupWindow datePopup;

    private void initDatePopup() {
        View popupView = getLayoutInflater().inflate(R.layout.pop_date, null);
        datePicker = (DatePicker) popupView.findViewById(R.id.pop_date_dp);
        dateCancelText = (TextView) popupView.findViewById(R.id.pop_date_cancel_tv);
        dateConfirmText = (TextView) popupView.findViewById(R.id.pop_date_confirm_tv);
        datePopup = new PopupWindow(popupView, DisplayUtil.getScreenWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
        datePopup.setOnDismissListener(new DismissListener());
        datePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        datePopup.setFocusable(true);
        datePopup.setOutsideTouchable(true);
        datePopup.update();
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // s.length() counts UTF-16 chars, so a character outside the Basic Multilingual Plane,
            // such as many emoji, adds 2 to the count.
            contentCountText.setText(String.valueOf(s.length()));
        }
    };

    @Override
    protected void initListener() {
        contentEdit.addTextChangedListener(contentWatcher);
        dateConfirmText.setOnClickListener(this);
        dateCancelText.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        headerFinishView.setOnClickListener(this);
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pictureRecycler.setLayoutManager(layoutManager);
        // Pictures scroll horizontally with DisplayUtil.dp(5) spacing between items.
        pictureRecycler.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dp(5)));

        // pictureUpdater must be assigned before showPictures, which reads the field directly.
        pictureUpdater = new PictureUpdater();
        presenter = new DiaryWritePresenter(this, this);

        // Builds the adapter up front with a null list, so later picture results only need to call
        // setData.
        showPictures(null, pictureUpdater);

        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The maximum date is now, so future dates cannot be picked. Today is the initial value.
        datePicker.setMaxDate(calendar.getTime().getTime());
        setDate(DateUtils.toDateString(DateUtils.DATE_FORMAT, calendar.getTime()));
    }

    @Override
    protected void initDataAfter(Bundle savedInstanceState) {

    }

    @Override
    public long getDiaryId() {
        return diaryId;
    }

    @Override
    public String getContent() {
        return contentEdit.getText().toString();
    }

    /**
     * The first call creates the adapter and wires adapterListener to it; later calls replace its
     * data. Afterwards the pictureUpdater field is given the range from 0 to the list size. In
     * every call shown here, the argument is that same instance.
     */
    public void showPictures(List<String> pictures, PictureUpdater pictureUpdater) {
        if (adapter == null) {
            adapter = new PictureAdapter(pictures, pictureUpdater);
            adapter.setItemListener(adapterListener);
            pictureRecycler.setAdapter(adapter);
        } else {
            adapter.setData(pictures);
        }
        // The update is skipped while the adapter holds no list, for example after the initial
        // null call.
        if (adapter.getData() != null) {
            this.pictureUpdater.update(adapter.getData(), 0, adapter.getData().size());
        }
    }

    @Override
    public List<String> getPictures() {
        // Returns null before any adapter exists.
        return adapter != null ? adapter.getData() : null;
    }

    @Override
    public String getDate() {
        return DateUtils.formatDate(DateUtils.DATE_FORMAT, calendar.getTime());
    }

    @Override
    public int getFee() {
        return parseFee(feeEdit.getText().toString());
    }

    @Override
    public void onSaveSuccess() {
        setResult(RESULT_OK);
        hideLoading();
        finish();
    }

    @Override
    public void onSaveError(String msg) {
        hideLoading();
        showMessage(msg);
        // After the error message, the presenter is asked to reload.
        presenter.reload();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_finish_tv:
                showLoading();
                presenter.saveDiary();
                break;

            case R.id.diary_write_date_layout:
                DisplayUtil.hideKeyboard(this);
                showDatePopup();
                break;

            case R.id.pop_date_cancel_tv:
                hideDatePopup();
                break;

            case R.id.pop_date_confirm_tv:
                hideDatePopup();
                // Only year, month and day are changed, and months are zero-based on both sides.
                // setDate then refreshes the label and the picker.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                setDate(DateUtils.toDateString(DateUtils.DATE_FORMAT, calendar.getTime()));
                break;
        }
    }

    private void showDatePopup() {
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

    private PictureAdapter.PictureItemListener adapterListener = new PictureAdapter.PictureItemListener() {
        @Override
        public void onItemDelete(String url, int position) {

        }

        @Override
        public void onItemClick(String url, int position) {

        }

        @Override
        public void onRequestUploadPicture(PictureUpdater updater) {
            // Request code 1 is handled by the picture branch of onActivityResult. The updater
            // argument is not used here.
            SelectPictureActivity.startForResult(DiaryWriteActivity.this, 1);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: //  选择图片
                if (resultCode == RESULT_OK && data != null) {
                    // A result without "select_list" gives a null list, which still goes to
                    // showPictures.
                    ArrayList<String> list = data.getStringArrayListExtra("select_list");
                    showPictures(list, pictureUpdater);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * An empty or unparsable string leaves the calendar, label and picker unchanged. Otherwise the
     * label shows DISPLAY_FORMAT and the picker moves to the parsed day.
     */
    public void setDate(String day) {
        LogUtils.log("DiaryWriteActivity", "date=" + day);
        if (!TextUtils.isEmpty(day)) {
            Date date = DateUtils.parseDate(DateUtils.DATE_FORMAT, day);
            if (date != null) {
                calendar.setTime(date);
                dateText.setText(DateUtils.toDateString(DateUtils.DISPLAY_FORMAT, date));
                datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    /**
     * Integer.parseInt accepts only a whole number in int range: "-3" becomes -3, while null, "",
     * "12.5" or "99999999999" all give 0.
     */
    private int parseFee(String fee) {
        int value = 0;
        if (fee != null) {
            try {
                value = Integer.parseInt(fee);
            } catch (NumberFormatException e) {

            }
        }
        return value;
    }
}
