/*
 * Screen for writing a diary entry, made of text content with a remaining-character counter, a
 * number typed into the fee field, a date picked in a popup DatePicker, and a horizontal row of
 * picked pictures. The chosen date lives in calendar, which initData sets to today; the confirm
 * button and showMessage keep it in step with the picker and the date label. Pictures come back
 * from GalleryActivity under request code 1 and are held by a PictureAdapter. Tapping the header
 * finish text shows a loading dialog and calls presenter.loadImages(). The presenter is given this
 * activity as its LiveWriteView, and the activity ends through onSubmitSuccess or stays open after
 * showError.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.write;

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
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.common.gallery.GalleryActivity;
import com.teltedor.brasavik.network.SpacingDecoration;
import com.teltedor.brasavik.util.DateUtils;
import com.teltedor.brasavik.util.DensityUtils;
import com.brasavik.common.utils.WindowUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DiaryWriteActivity extends BaseActivity implements View.OnClickListener, LiveWriteView {

    private EditText contentEdit, feeEdit;
    private TextView countView, dateText, confirmView, cancelView;
    private RecyclerView pictureRecycler;
    private RelativeLayout dateLayout;

    private PictureAdapter pictureAdapter;
    private DatePicker datePicker;
    private PopupWindow datePopup;
    private LiveWritePresenter presenter;

    /**
     * Holds the currently chosen date; getStage formats it, and the picker's maximum date is taken
     * from its first value.
     */
    private Calendar calendar;

    /**
     * Id passed in by launch under the "id" extra; it stays 0 when the intent has no extras.
     */
    private long diaryId;


    /**
     * context must be an Activity because of the cast below; the result comes back to that
     * activity under requestCode.
     */
    public static void launch(Context context, long id, int requestCode) {
        Intent intent = new Intent(context, DiaryWriteActivity.class);
        intent.putExtra("id", id);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // Bundle.getLong returns 0 when the key is missing, so an intent without an id also
            // leaves diaryId at 0.
            diaryId = args.getLong("id");
        }
        // Relies on setupHeader having run already, because pictureRecycler and datePicker are
        // assigned there.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pictureRecycler.setLayoutManager(layoutManager);
        pictureRecycler.addItemDecoration(new SpacingDecoration(DensityUtils.dp2px(5.0F)));
        presenter = new LiveWritePresenter(this, this);

        // A null list only creates and attaches the adapter; later calls from the gallery result
        // hand it new items.
        setPictures((List<String>) null);

        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Caps the picker at the current moment, so a future day cannot be chosen.
        datePicker.setMaxDate(calendar.getTime().getTime());

        // Sends today's date through the same parse-and-show path as a confirmed pick, so the
        // label, calendar and picker all start on today.
        showMessage(DateUtils.formatDate(DateUtils.DATE_FORMAT, calendar.getTime()));
    }

    /**
     * Takes a date string in DateUtils.DATE_FORMAT; an empty or unparseable string changes
     * nothing, and otherwise calendar, the label (in DISPLAY_FORMAT) and the picker are all
     * updated from it.
     */
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            Date date = DateUtils.parseDate(DateUtils.DATE_FORMAT, message);
            if (date != null) {
                calendar.setTime(date);
                dateText.setText(DateUtils.formatDate(DateUtils.DISPLAY_FORMAT, date));
                datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    public void showError(String message) {
        hideLoadingDialog();
        showMessage2(message);
        // Besides the toast, an error hides the loading dialog started by the finish tap and asks
        // the presenter to cancel its upload.
        presenter.cancelUpload();
    }

    public void showMessage2(String message) {
        showToast(message);
    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_diary_write);
        contentEdit = (EditText) findViewById(R.id.diary_write_content_et);
        countView = (TextView) findViewById(R.id.diary_write_content_count_tv);
        pictureRecycler = (RecyclerView) findViewById(R.id.diary_write_picture_recycler);
        dateLayout = (RelativeLayout) findViewById(R.id.diary_write_date_layout);
        dateText = (TextView) findViewById(R.id.diary_write_date_tv);
        feeEdit = (EditText) findViewById(R.id.diary_write_fee_et);
        // The popup is built here because setupViews attaches listeners to confirmView and
        // cancelView, which initDatePopup looks up.
        initDatePopup();
    }

    @Override
    protected void setupViews() {
        contentEdit.addTextChangedListener(contentWatcher);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        // headerFinishText comes from BaseActivity; its click starts submission in onClick.
        headerFinishText.setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the gallery launch in addClickListener, and the returned
        // select_list is handed to setPictures as the new item list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                setPictures(data.getStringArrayListExtra("select_list"));
            }
        }
    }

    private void initDatePopup() {
        View view = getLayoutInflater().inflate(R.layout.pop_date, null);
        datePicker = (DatePicker) view.findViewById(R.id.pop_date_dp);
        cancelView = (TextView) view.findViewById(R.id.pop_date_cancel_tv);
        confirmView = (TextView) view.findViewById(R.id.pop_date_confirm_tv);
        // The width is the screen width less 40, and the height wraps the popup content.
        datePopup = new PopupWindow(view, DensityUtils.getScreenWidth() - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
        datePopup.setOnDismissListener(new DismissListener());
        // A background drawable combined with focusable and outside-touchable settings lets a
        // touch outside the popup dismiss it.
        datePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        datePopup.setFocusable(true);
        datePopup.setOutsideTouchable(true);
        datePopup.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diary_write_date_layout:
                DensityUtils.hideKeyboard(this);
                showDatePopup();
                break;
            case R.id.pop_date_confirm_tv:
                hideDatePopup();
                // Copies the picker's year, month and day into calendar, keeping its time of day,
                // then reuses showMessage to refresh the label.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                showMessage(DateUtils.formatDate(DateUtils.DATE_FORMAT, calendar.getTime()));
                break;
            case R.id.pop_date_cancel_tv:
                // Cancel only closes the popup; calendar keeps its earlier date even if the picker
                // was moved.
                hideDatePopup();
                break;
            case R.id.header_finish_tv:
                // The dialog stays up until onSubmitSuccess or showError hides it.
                showLoadingDialog();
                presenter.loadImages();
                break;
        }
    }

    public void setPictures(List<String> picturePaths) {
        // The adapter is created only once, using the one-argument constructor, so the
        // single-layout item views are used.
        if (pictureAdapter == null) {
            pictureAdapter = new PictureAdapter(picturePaths);
            pictureAdapter.setOnAddClickListener(addClickListener);
            pictureRecycler.setAdapter(pictureAdapter);
        } else {
            pictureAdapter.setItems(picturePaths);
        }
    }


    private void showDatePopup() {
        // The guard makes a second tap while the popup is open do nothing;
        // WindowUtils.showPopWindow is called with 0.5f before the popup is shown at the centre of
        // rootView.
        if (datePopup != null && !datePopup.isShowing()) {
            WindowUtils.showPopWindow(DiaryWriteActivity.this, 0.5f);
            datePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    private void hideDatePopup() {
        if (datePopup != null && datePopup.isShowing()) {
            datePopup.dismiss();
        }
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
    public String getContent() {
        return contentEdit.getText().toString();
    }

    @Override
    public List<String> getImagePaths() {
        // Null until setPictures has run, which initData does.
        return pictureAdapter != null ? pictureAdapter.getItems() : null;
    }

    @Override
    public String getStage() {
        // Uses DateUtils.format with the same DATE_FORMAT that showMessage parses.
        return DateUtils.format(DateUtils.DATE_FORMAT, calendar.getTime());
    }

    @Override
    public int getType() {
        return parseIntOrZero(feeEdit.getText().toString());
    }

    @Override
    public void onSubmitSuccess() {
        // RESULT_OK reaches the activity that started this one through launch.
        setResult(Activity.RESULT_OK);
        hideLoadingDialog();
        finish();
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-int-range text: "1200" gives 1200, while
     * "12.5" and "abc" give 0.
     */
    private int parseIntOrZero(String string) {
        int result = 0;
        if (string != null) {
            try {
                result = Integer.parseInt(string);
            } catch (NumberFormatException e) {
                //ignore
            }
        }
        return result;
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows how many characters are left out of 200: 150 typed gives "50/200", and 205
            // typed gives "-5/200".
            countView.setText(String.format(Locale.getDefault(), "%d/200", 200 - s.length()));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private PictureAdapter.OnAddClickListener addClickListener = new PictureAdapter.OnAddClickListener() {
        @Override
        public void onAddClick(View view) {
            Intent intent = new Intent(DiaryWriteActivity.this, GalleryActivity.class);
            if (pictureAdapter != null) {
                // Passes the current picks to the gallery; the cast needs getItems to return an
                // ArrayList or null.
                intent.putStringArrayListExtra("select_list", (ArrayList<String>) pictureAdapter.getItems());
            }
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(intent, 1);
        }
    };
}
