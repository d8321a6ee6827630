/*
 * Shows one designer's profile, chosen by the designer number carried in the launch intent.
 * initPage reads that number and asks the presenter to load the designer. The view callbacks
 * showDesigner and showError then switch between the scrolling profile and the tip view. Once a
 * designer is held, three tabs (pano, case, consshe) each show a count of the matching list. Each
 * tab also gets a fragment, built from that list the first time the tab is selected and afterwards
 * only shown or hidden. Tab clicks do nothing until a load has succeeded.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.DesignerDetailsView;
import com.teltedor.brasavik.fragment.DesignerCaseFragment;
import com.teltedor.brasavik.fragment.DesignerConssheFragment;
import com.teltedor.brasavik.fragment.DesignerPanoFragment;
import com.teltedor.brasavik.model.Designer2;
import com.teltedor.brasavik.presenter.DesignerDetailsPresenter;
import com.teltedor.brasavik.view.BounceScrollView;
import com.teltedor.brasavik.view.CircleNetworkImageView;

public class DesignerDetailsActivity extends BaseActivity implements
	View.OnClickListener, DesignerDetailsView
{
	/**
	 * Builds the intent but does not start it. The number goes into the extras under "designNo",
	 * the key that initPage reads back; a null number is stored as null, and getDesignNo then
	 * returns null.
	 */
	public static Intent newIntent(Context packageContext, String no) {
		Intent intent = new Intent(packageContext, DesignerDetailsActivity.class);
		Bundle data = new Bundle();
		data.putString("designNo", no);
		intent.putExtras(data);
		return intent;
	}

	private BounceScrollView scrollView;
	private CircleNetworkImageView iconView;
	private TextView nameText;
	private ImageView signatureView;
	private ImageView levelView;
	private TextView servicePositionText;
	private TextView seniorityText;
	private TextView appointmentText;
	private TextView designStyleText;
	private TextView goDesignView;

	/**
	 * Each tab has a clickable container, a hint label, a count label and an underline. Each
	 * show*Tab method selects the labels and shows the underline of its own tab and clears the
	 * other two.
	 */
	private View panoView;
	private TextView panoHintText;
	private TextView panoTabNum;
	private TextView panoLine;
	private View caseView;
	private TextView caseHintText;
	private TextView caseNumText;
	private TextView caseLine;
	private View conssheView;
	private TextView conssheHintText;
	private TextView conssheTabNum;
	private TextView conssheLine;

	/**
	 * Each fragment stays null until its tab is first selected, then is kept, so it is built only
	 * once; switchFragment accepts the ones that are still null.
	 */
	private DesignerPanoFragment panoFragment;
	private DesignerCaseFragment caseFragment;
	private DesignerConssheFragment conssheFragment;

	private String designNo;
	/**
	 * Set only by a non-null showDesigner. The tab methods read its lists, so they must not run
	 * while it is null, which is what the designer checks in onClick ensure.
	 */
	private Designer2 designer;
	private DesignerDetailsPresenter presenter;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_designer_details);

		scrollView = (BounceScrollView) findViewById(R.id.designer_details_refreshlayout);
		iconView = (CircleNetworkImageView) findViewById(R.id.designer_details_icon);
		nameText = (TextView) findViewById(R.id.designer_details_name);
		signatureView = (ImageView) findViewById(R.id.designer_details_signature);
		levelView = (ImageView) findViewById(R.id.designer_details_level);
		servicePositionText = (TextView) findViewById(R.id.designer_details_service_position);
		seniorityText = (TextView) findViewById(R.id.designer_details_seniority);
		appointmentText = (TextView) findViewById(R.id.designer_details_appointment);
		designStyleText = (TextView) findViewById(R.id.designer_details_design_style);
		goDesignView = (TextView) findViewById(R.id.designer_details_go_design);

		panoView = findViewById(R.id.designer_details_pano_view);
		panoHintText = (TextView) findViewById(R.id.designer_details_pano_hint);
		panoTabNum = (TextView) findViewById(R.id.designer_details_pano_tab_num);
		panoLine = (TextView) findViewById(R.id.designer_details_pano_line);
		caseView = findViewById(R.id.designer_details_case_view);
		caseHintText = (TextView) findViewById(R.id.designer_details_case_hint);
		caseNumText = (TextView) findViewById(R.id.designer_details_case_num);
		caseLine = (TextView) findViewById(R.id.designer_details_case_line);
		conssheView = findViewById(R.id.designer_details_consshe_view);
		conssheHintText = (TextView) findViewById(R.id.designer_details_consshe_hint);
		conssheTabNum = (TextView) findViewById(R.id.designer_details_consshe_tab_num);
		conssheLine = (TextView) findViewById(R.id.designer_details_consshe_line);
	}

	@Override
	protected void initListeners() {
		tipContentView.setOnClickListener(this);

		goDesignView.setOnClickListener(this);

		panoView.setOnClickListener(this);
		caseView.setOnClickListener(this);
		conssheView.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initPage(Bundle savedInstanceState) {
		setHeaderTitle("找设计师");

		Bundle extras = getIntent().getExtras();
		// Without extras, designNo stays null and getDesignNo returns null.
		if (extras != null) {
			designNo = extras.getString("designNo");
		}

		// The presenter has to exist before any showDesigner runs, because showDesigner takes its
		// image loader from presenter.getImageLoader().
		presenter = new DesignerDetailsPresenter(this, this);
		presenter.loadDesigner();
	}

	@Override
	public String getDesignNo() {
		return designNo;
	}

	/**
	 * Marks the pano tab as active and the other two as inactive. It then makes sure the pano
	 * fragment exists and passes it to switchFragment to be shown while the case and consshe
	 * fragments are hidden.
	 */
	public void showPanoTab() {
		panoHintText.setSelected(true);
		panoTabNum.setSelected(true);
		panoLine.setVisibility(View.VISIBLE);
		caseHintText.setSelected(false);
		caseLine.setVisibility(View.INVISIBLE);
		caseNumText.setSelected(false);
		conssheHintText.setSelected(false);
		conssheTabNum.setSelected(false);
		conssheLine.setVisibility(View.INVISIBLE);
		// The first call builds the fragment from designer.getPanoList() and passes it with the
		// designer_details_content container id through the f() chain. Later calls skip this
		// block.
		if (panoFragment == null) {
			panoFragment = DesignerPanoFragment.newInstance(designer.getPanoList());
			f()
					.a()
					.a(R.id.designer_details_content, panoFragment)
					.c();
		}
		switchFragment(panoFragment, caseFragment, conssheFragment);
	}

	/**
	 * Same steps as showPanoTab for the case tab; here the count label is caseNumText and the list
	 * is designer.getCaseList().
	 */
	public void showCaseTab() {
		panoHintText.setSelected(false);
		panoTabNum.setSelected(false);
		panoLine.setVisibility(View.INVISIBLE);
		caseHintText.setSelected(true);
		caseLine.setVisibility(View.VISIBLE);
		caseNumText.setSelected(true);
		conssheHintText.setSelected(false);
		conssheTabNum.setSelected(false);
		conssheLine.setVisibility(View.INVISIBLE);
		if (caseFragment == null) {
			caseFragment = DesignerCaseFragment.newInstance(designer.getCaseList());
			f()
					.a()
					.a(R.id.designer_details_content, caseFragment)
					.c();
		}
		switchFragment(caseFragment, panoFragment, conssheFragment);
	}

	/**
	 * Same steps as showPanoTab for the consshe tab, with the fragment built from
	 * designer.getConssheList().
	 */
	public void showConssheTab() {
		panoHintText.setSelected(false);
		panoTabNum.setSelected(false);
		panoLine.setVisibility(View.INVISIBLE);
		caseHintText.setSelected(false);
		caseLine.setVisibility(View.INVISIBLE);
		caseNumText.setSelected(false);
		conssheHintText.setSelected(true);
		conssheTabNum.setSelected(true);
		conssheLine.setVisibility(View.VISIBLE);
		if (conssheFragment == null) {
			conssheFragment = DesignerConssheFragment.newInstance(designer.getConssheList());
			f()
					.a()
					.a(R.id.designer_details_content, conssheFragment)
					.c();
		}
		switchFragment(conssheFragment, panoFragment, caseFragment);
	}

	@Override
	public void showError(String error) {
		// Swaps the profile for the tip view before showing the message. The designer field is
		// left unchanged, so if no designer was loaded the tab clicks stay ignored.
		scrollView.setVisibility(View.GONE);
		tipView.setVisibility(View.VISIBLE);
		showMessage(error);
	}

	@Override
	public void showDesigner(Designer2 designer) {
		// A null designer gets the same screen as an error, but with no message, and any designer
		// loaded earlier is kept.
		if (designer == null) {
			scrollView.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
		} else {
			this.designer = designer;
			scrollView.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);
			iconView.setImageUrl(this.designer.getAvatarUrl(), presenter.getImageLoader());
			nameText.setText(this.designer.getName());
			// Signature and level only decide whether their image views are visible; their text is
			// never shown.
			if (TextUtils.isEmpty(this.designer.getSignature())) {
				signatureView.setVisibility(View.GONE);
			} else {
				signatureView.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(this.designer.getLevel())) {
				levelView.setVisibility(View.GONE);
			} else {
				levelView.setVisibility(View.VISIBLE);
			}
			servicePositionText.setText(this.designer.getServicePosition());
			// Numbers get a unit suffix by string concatenation; for example, seniority 5 gives
			// "5年".
			seniorityText.setText(this.designer.getSeniority() + "年");
			appointmentText.setText(this.designer.getAppointmentCount() + "次");
			designStyleText.setText(this.designer.getDesignStyle());

			// Counts appear in parentheses: a pano list of 3 items gives "(3)", and a null or
			// empty list gives "(0)".
			if (this.designer.getPanoList() != null &&
					this.designer.getPanoList().size() > 0) {
				panoTabNum.setText("(" + this.designer.getPanoList().size() + ")");
			} else {
				panoTabNum.setText("(0)");
			}

			if (this.designer.getConssheList() != null &&
					this.designer.getConssheList().size() > 0) {
				conssheTabNum.setText("(" + this.designer.getConssheList().size() + ")");
			} else {
				conssheTabNum.setText("(0)");
			}

			if (this.designer.getCaseList() != null &&
					this.designer.getCaseList().size() > 0) {
				caseNumText.setText("(" + this.designer.getCaseList().size() + ")");
			} else {
				caseNumText.setText("(0)");
			}

			// Every successful load opens the pano tab. A second showDesigner keeps any fragments
			// already built from the earlier designer's lists, because fragments are only created
			// while their field is null.
			showPanoTab();
		}
	}

	// Hides the other tabs' fragments and shows the selected one.
	public void switchFragment(android.support.v4.b.q show, android.support.v4.b.q hide1,
			android.support.v4.b.q hide2) {
		android.support.v4.b.ai ft = f().a();
		// The hide arguments can be null because the other tabs' fragments are not created until
		// those tabs are first opened.
		if (hide1 != null) {
			ft.a(hide1);
		}
		if (hide2 != null) {
			ft.a(hide2);
		}
		ft.b(show).c();
	}

	@Override
	public void onClick(View v) {
		// A tab click is ignored before a designer has loaded, and also when a view of that tab
		// already reports itself selected.
		switch (v.getId()) {
			case R.id.designer_details_go_design:
				FreeApplyActivity.start(this, 61, "找TA设计");
				break;
			case R.id.designer_details_pano_view:
				if (designer != null && !panoLine.isSelected()) {
					showPanoTab();
				}
				break;
			case R.id.designer_details_case_view:
				if (designer != null && !caseHintText.isSelected()) {
					showCaseTab();
				}
				break;
			case R.id.designer_details_consshe_view:
				if (designer != null && !conssheHintText.isSelected()) {
					showConssheTab();
				}
				break;
		}
	}

	/**
	 * Delegates to the presenter, so calling it before initPage has created the presenter throws a
	 * NullPointerException.
	 */
	public ImageLoader getImageLoader() {
		return presenter.getImageLoader();
	}

	@Override
	protected void afterInit(Bundle savedInstanceState) {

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
