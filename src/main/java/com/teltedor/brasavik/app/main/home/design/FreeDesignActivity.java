/*
 * Runs a free-design sign-up screen where the user picks a city, enters a name and phone number,
 * and submits through a ForemanApplyPresenter. The presenter is built with this activity as its
 * view, and the activity exposes the form values through the MeasureApplyView getters. City choice
 * comes back from SelectCityActivity through onActivityResult, and is stored in selectedCity for
 * getCityId. The static HomeState.panoInfo is shared state: it supplies both the cover image and
 * the panorama that opens when the image is tapped.
 */
package com.teltedor.brasavik.app.main.home.design;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.model.City;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.main.home.HomeState;
import com.teltedor.brasavik.app.main.home.foreman.apply.ForemanApplyPresenter;
import com.teltedor.brasavik.app.main.home.measure.MeasureApplyView;
import com.teltedor.brasavik.app.main.home.pano.detail.PanoDetailActivity;
import com.teltedor.brasavik.util.ToastUtils;
import com.teltedor.brasavik.view.LoadingDialog;
import com.brasavik.common.utils.ActivityStack;
import com.brasavik.common.framework.BaseActivity;

public class FreeDesignActivity extends BaseActivity implements View.OnClickListener, MeasureApplyView {
	private TextView cityText;
	private City selectedCity;
	private int signUpType;
	private ScrollView scrollView;
	private View editInfoView;

	private ForemanApplyPresenter presenter;
	private Dialog loadingDialog;

	/**
	 * The sign-up type travels under the "sign_up" extra, the same key initViews reads back; a
	 * launch without it yields 0.
	 */
	public static void start(Context context, int signUpType) {
		Intent intent = new Intent(context, FreeDesignActivity.class);
		intent.putExtra("sign_up", signUpType);
		context.startActivity(intent);
	}

	@Override
	public void showLoading() {
		// The dialog is created lazily on first use and then reused, and the isShowing check keeps
		// repeated calls from showing it again.
		if (loadingDialog == null)
			loadingDialog = LoadingDialog.create(this, "");
		if (!loadingDialog.isShowing())
			loadingDialog.show();
	}

	@Override
	public void dismissLoading() {
		// The null check covers a dismiss that arrives before showLoading has ever created the
		// dialog.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	@Override
	protected void initPresenter() {
		this.presenter = new ForemanApplyPresenter(this, this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_free_design;
	}

	@Override
	public void onStatusChanged(int status) {

	}

	@Override
	public void showHint(String msg) {
		ToastUtils.show(this, msg);
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopLeftImage(R.mipmap.icon_back, this);
		setTopTitle(R.string.free_design_title);
		this.signUpType = getIntent().getIntExtra("sign_up", 0);
		findViewById(R.id.rl_city).setOnClickListener(this);
		findViewById(R.id.tv_free_design).setOnClickListener(this);
		cityText = (TextView) findViewById(R.id.tv_city);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		editInfoView = findViewById(R.id.ll_edit_info);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		ImageView imageView = (ImageView) findViewById(R.id.img_3d_bg);
		imageView.setOnClickListener(this);
		// The cover is loaded only when panoInfo is set; otherwise the image keeps whatever the
		// layout gives it.
		if (HomeState.panoInfo != null) {
			Glide.with(this).load(HomeState.panoInfo.getCoverUrl()).asBitmap().into(imageView);
		}
	}

	@Override
	public String getName() {
		return ((TextView) findViewById(R.id.tv_name)).getText().toString().trim();
	}

	@Override
	public String getPhone() {
		return ((TextView) findViewById(R.id.tv_phone)).getText().toString().trim();
	}

	@Override
	public int getCityId() {
		// Returns 0 until a city has been picked, so callers get 0 rather than a null error.
		return selectedCity == null ? 0 : selectedCity.getId();
	}

	@Override
	public int getSignUpType() {
		return signUpType;
	}

	@Override
	public void onCommitSuccess() {

	}

	@Override
	public void showErrorMessage(String msg) {
		ToastUtils.show(this, msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one passed to startActivityForResult when the city row is tapped.
		switch (requestCode) {
			// city selection result
			case 1:
				if (resultCode == RESULT_OK) {
					// A cancelled pick or an empty result leaves the previous city and label
					// untouched.
					if (data != null && data.getExtras() != null) {
						selectedCity = data.getExtras().getParcelable("city");
						if (selectedCity != null) {
							// A city with parent name "A" and name "B" shows "A B"; with an empty
							// parent name it shows only "B".
							if (TextUtils.isEmpty(selectedCity.getParentName())) {
								cityText.setText(selectedCity.getName());
							} else {
								cityText.setText(String.format("%s %s", selectedCity.getParentName(), selectedCity.getName()));
							}
						}
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_topl_img) {
			onTopLeftClick();
		} else if (id == R.id.rl_city) {
			Intent intent = new Intent(this, SelectCityActivity.class);
			startActivityForResult(intent, 1);
		} else if (id == R.id.tv_free_design) {
			// Scrolls the page so that the info-editing section's vertical position becomes the
			// scroll offset.
			scrollView.smoothScrollTo(0, (int) editInfoView.getY());
		} else if (id == R.id.btn_commit) {
			presenter.commit();
		} else if (id == R.id.img_3d_bg) {
			// Without panoInfo the tap shows a toast instead of opening the detail screen.
			if (HomeState.panoInfo != null) {
				PanoDetailActivity.start(this, HomeState.panoInfo.getId(), HomeState.panoInfo.getName());
			} else {
				ToastUtils.show(this, "没有资源可以展示");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the presenter when the screen goes away, then drops this activity from
		// ActivityStack.
		presenter.destroy();
		ActivityStack.remove(this);
	}
}
