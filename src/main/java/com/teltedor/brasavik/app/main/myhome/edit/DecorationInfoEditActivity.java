/*
 * Lets the user fill in and submit a decoration-information form: name, phone, city, community,
 * floor area, house type, budget, date, procedure and style. initData builds a HomeEditPresenter
 * that fills fields through the HomeEditView setters and reads them back through the getters when
 * the title bar's right text is tapped. Picker screens return to onActivityResult under request
 * codes 2 (community), 4 (house type), 16 (procedure) and 32 (style). House type, procedure and
 * style are kept only as label text and turned to and from ids through the presenter's lists. A
 * popup date picker and a loading dialog sit over the form.
 */
package com.teltedor.brasavik.app.main.myhome.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.common.style.SelectStyleActivity;
import com.teltedor.brasavik.app.main.myhome.edit.community.SearchCommunityActivity;
import com.teltedor.brasavik.entity.Area;
import com.teltedor.brasavik.util.DateUtils;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.utils.KeyboardUtils;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;

public class DecorationInfoEditActivity extends TitleActivity implements View.OnClickListener, HomeEditView {

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DecorationInfoEditActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private ViewGroup rootView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView cityView;
    private TextView communityView;
    private EditText areaEdit;
    private TextView houseTypeView;
    private EditText budgetEdit;
    private TextView dateView;
    private TextView procedureView;
    private TextView styleView;
    /**
     * Built once in initViews and then shown and dismissed, not recreated.
     */
    private PopupWindow datePopup;
    private DatePicker datePicker;
    private TextView datePopupCancelView;
    private TextView datePopupConfirmView;

    /**
     * Holds the whole chosen Area, while cityView shows only its name; getArea returns this
     * object, not the text.
     */
    private Area area;
    /**
     * Set to the current time in initData; confirming the date popup then overwrites only year,
     * month and day.
     */
    private Calendar calendar;
    private HomeEditPresenter presenter;
    private LoadingDialog loadingDialog;

    /**
     * The popup is the screen width minus 40 wide and wraps its content in height. The transparent
     * background drawable, together with focusable and outside-touchable, lets a tap outside or
     * the back key dismiss it.
     */
    private void initDatePopup() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_date, null);
        datePicker = (DatePicker) contentView.findViewById(R.id.pop_date_dp);
        datePopupCancelView = (TextView) contentView.findViewById(R.id.pop_date_cancel_tv);
        datePopupConfirmView = (TextView) contentView.findViewById(R.id.pop_date_confirm_tv);
        datePopup = new PopupWindow(contentView, DensityUtils.getScreenWidth() - 40,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every dismissal runs this, whether from cancel, confirm, an outside tap or back. It
        // undoes the 0.5 background dimming that showDatePopup applies.
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(DecorationInfoEditActivity.this, 1.0f);
            }
        });
        datePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        datePopup.setFocusable(true);
        datePopup.setOutsideTouchable(true);
        datePopup.update();
    }

    private void showDatePopup() {
        if (datePopup == null) {
            return;
        }
        // The isShowing check keeps a second tap on the date row from dimming or showing the popup
        // again.
        if (!datePopup.isShowing()) {
            WindowUtils.setBackgroundAlpha(this, 0.5f);
            datePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    private void hideDatePopup() {
        if (datePopup == null) {
            return;
        }
        if (datePopup.isShowing()) {
            datePopup.dismiss();
        }
    }

    /**
     * Any existing dialog is dismissed first, so the field holds at most one loading dialog.
     */
    private void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnBackListener(new LoadingDialog.OnBackListener() {
            @Override
            public void onBack() {
                // Pressing back while the dialog is up leaves the screen through goBack.
                goBack();
            }
        });
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void showLoading() {
        hideLoading();
    }

    @Override
    public void setName(String name) {
        nameEdit.setText(name);
    }

    @Override
    public void setPhone(String phone) {
        phoneEdit.setText(phone);
    }

    @Override
    public void setArea(Area area) {
        // Stored even when null, so a null clears what getArea returns while the city text keeps
        // its last value.
        this.area = area;
        if (this.area != null) {
            cityView.setText(this.area.getName());
        }
    }

    @Override
    public void setCommunityName(String communityName) {
        communityView.setText(communityName);
    }

    @Override
    public void setHouseArea(int area) {
        // Written as text so getHouseArea can parse it back.
        areaEdit.setText(String.valueOf(area));
    }

    @Override
    public void setHouseType(String houseType) {
        houseTypeView.setText(houseType);
    }

    @Override
    public void setBudget(int budget) {
        budgetEdit.setText(String.valueOf(budget));
    }

    @Override
    public void setDecorateDate(String date) {
        dateView.setText(date);
    }

    @Override
    public void setDecorateProcedure(String procedure) {
        procedureView.setText(procedure);
    }

    @Override
    public void setDecorateStyle(String style) {
        styleView.setText(style);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_decoration_info_edit;
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(this, error);
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        showError(message);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = (ViewGroup) findViewById(R.id.gp_root);
        nameEdit = (EditText) findViewById(R.id.decoration_info_edit_name_et);
        phoneEdit = (EditText) findViewById(R.id.decoration_info_edit_phone_et);
        cityView = (TextView) findViewById(R.id.decoration_info_edit_city_tv);
        communityView = (TextView)findViewById(R.id.decoration_info_edit_community_tv);
        areaEdit = (EditText) findViewById(R.id.decoration_info_edit_area_et);
        houseTypeView = (TextView) findViewById(R.id.decoration_info_edit_house_type_tv);
        budgetEdit = (EditText) findViewById(R.id.decoration_info_edit_budget_et);
        dateView = (TextView) findViewById(R.id.decoration_info_edit_date_tv);
        procedureView = (TextView) findViewById(R.id.decoration_info_edit_procedure_tv);
        styleView = (TextView) findViewById(R.id.decoration_info_edit_style_tv);

        initDatePopup();
    }

    @Override
    protected void initData() {
        TitleBarViews.setTitleText(titleContainer, "添加装修信息");
        addTitleIcon(R.mipmap.icon_back_black, this);
        // The right-hand title text is the submit control; onClick matches it by the id
        // btn_topr_txt.
        TitleBarViews.addRightText(this, titleContainer, "完成").setOnClickListener(this);

        // Created before any click listener is set, because onClick, onActivityResult and the id
        // getters all call into it.
        presenter = new HomeEditPresenter(this, this);
        calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);

        // The dialog raised here is closed by hideLoading, which showMessage and onDestroy call.
        showLoadingDialog();

        cityView.setOnClickListener(this);
        communityView.setOnClickListener(this);
        houseTypeView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        procedureView.setOnClickListener(this);
        styleView.setOnClickListener(this);
        // The popup's buttons share this activity's onClick and are told apart by id.
        datePopupConfirmView.setOnClickListener(this);
        datePopupCancelView.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case matches a request code passed in onClick: 2 from SearchCommunityActivity, and
        // 4, 16 and 32 from SelectStyleActivity for house type, procedure and style. Results other
        // than RESULT_OK leave the field as it was.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    String communityName = data.getStringExtra("community");
                    setCommunityName(communityName);
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    int id = data.getIntExtra("id", -1);
                    // The returned id is turned back into label text using the same list the
                    // picker was given, so id 3 becomes the text of the house-type entry with id
                    // 3. A missing extra gives -1.
                    setHouseType(presenter.findTextById(presenter.getHouseTypes(), id));
                }
                break;
            case 16:
                if (resultCode == Activity.RESULT_OK) {
                    int id = data.getIntExtra("id", -1);
                    setDecorateProcedure(presenter.findTextById(presenter.getDecorateProcedures(), id));
                }
                break;
            case 32:
                if (resultCode == Activity.RESULT_OK) {
                    int id = data.getIntExtra("id", -1);
                    setDecorateStyle(presenter.findTextById(presenter.getDecorateStyles(), id));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
                goBack();
                break;
            case R.id.btn_topr_txt:
                // The dialog goes up and the soft keyboard down before submit reads the fields
                // through the getters.
                showLoadingDialog();
                DensityUtils.hideSoftInput(this);
                presenter.submit();
                MobclickAgent.onEvent(this, "fuwo_finish_edit");
                break;
            case R.id.decoration_info_edit_city_tv:
                // Each picker row hides the keyboard first, because an edit field may still hold
                // focus.
                KeyboardUtils.hideKeyboard(this);
                presenter.showAreaSelector();
                break;
            case R.id.decoration_info_edit_community_tv:
                KeyboardUtils.hideKeyboard(this);
                SearchCommunityActivity.start(this,2);
                break;
            case R.id.decoration_info_edit_house_type_tv:
                KeyboardUtils.hideKeyboard(this);
                // Passes the current id, derived from the label text, so the picker can know the
                // present choice.
                SelectStyleActivity.start(this, presenter.getHouseTypes(), getHouseTypeId(), 4);
                break;
            case R.id.decoration_info_edit_date_tv:
                KeyboardUtils.hideKeyboard(this);
                showDatePopup();
                break;
            case R.id.decoration_info_edit_procedure_tv:
                KeyboardUtils.hideKeyboard(this);
                SelectStyleActivity.start(this, presenter.getDecorateProcedures(), getDecorateProcedureId(), 16);
                break;
            case R.id.decoration_info_edit_style_tv:
                KeyboardUtils.hideKeyboard(this);
                SelectStyleActivity.start(this, presenter.getDecorateStyles(), getDecorateStyleId(), 32);
                break;
            case R.id.pop_date_confirm_tv:
                hideDatePopup();
                // DatePicker and Calendar both count months from 0, so the values pass straight
                // through; picking 5 March gives month 2. The time of day stays as it was when the
                // calendar was created.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                // This label text, in DateUtils.DATE_FORMAT, is what getDecorateDate later
                // returns.
                setDecorateDate(DateUtils.format(DateUtils.DATE_FORMAT, calendar.getTime()));
                break;
            case R.id.pop_date_cancel_tv:
                hideDatePopup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog still open when the screen is destroyed.
        hideLoading();
    }

    @Override
    public String getName() {
        return nameEdit.getText().toString();
    }

    @Override
    public String getPhone() {
        return phoneEdit.getText().toString();
    }

    @Override
    public Area getArea() {
        return area;
    }

    @Override
    public String getCommunityName() {
        // Read from the label, which the presenter or the community search result sets.
        return communityView.getText().toString();
    }


    @Override
    public int getHouseArea() {
        return DensityUtils.parseInt(areaEdit.getText().toString());
    }

    @Override
    public int getHouseTypeId() {
        // No house-type id is stored; it is looked up from the label text each time, so the label
        // must match an entry's text in presenter.getHouseTypes().
        return presenter.findIdByText(presenter.getHouseTypes(), houseTypeView.getText().toString());
    }

    @Override
    public int getBudget() {
        return DensityUtils.parseInt(budgetEdit.getText().toString());
    }

    @Override
    public String getDecorateDate() {
        return dateView.getText().toString();
    }

    @Override
    public int getDecorateProcedureId() {
        // Same label-to-id lookup as the house type, using the procedure list.
        return presenter.findIdByText(presenter.getDecorateProcedures(), procedureView.getText().toString());
    }

    @Override
    public int getDecorateStyleId() {
        // Same label-to-id lookup, using the style list.
        return presenter.findIdByText(presenter.getDecorateStyles(), styleView.getText().toString());
    }
}
