/*
 * Lets the user pick service items for a custom package, watch the running total and submit the
 * choice. initData reads designer_id and fills a vertical list through PackageSelectAdapter. It
 * asks DesignerListPresenter for either the full list or one designer's items, plus three detail
 * cells. The adapter reports totals through onTotalChanged. The next-step button sends the
 * selected items through saveItem, and onSaveSuccess opens NewDesignDemandActivity with the total
 * recalculated by the adapter.
 */
package com.teltedor.brasavik.designer.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.adapter.PackageSelectAdapter;
import com.teltedor.brasavik.designer.contract.DesignerListContract;
import com.teltedor.brasavik.designer.data.model.CategoryModel;
import com.teltedor.brasavik.designer.data.model.DesignerJsonBody;
import com.teltedor.brasavik.designer.data.model.DesignerReview;
import com.teltedor.brasavik.designer.presenter.DesignerListPresenter;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.view.refreshlayout.SpacingItemDecoration;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.Collections;
import java.util.List;

public class CustomPackageActivity extends TitleActivity implements View.OnClickListener,
		PackageSelectAdapter.OnTotalChangeListener, DesignerListContract.DesignerListView {

	public XRecyclerView recyclerView;
	protected LinearLayout emptyContainer;

	private PackageSelectAdapter packageAdapter;

	private DesignerListPresenter presenter;

	private TextView totalPriceView;
	private TextView nextStepView;

	private int designerId; // 设计师ID

	public static final void start(Context context, int designerId) {
		Intent intent = new Intent(context, CustomPackageActivity.class);
		intent.putExtra("designer_id", designerId);
		context.startActivity(intent);
	}

	/**
	 * Turns each semicolon into a line break, e.g. "a;b" becomes "a\nb". descStr must be non-null,
	 * since contains is called on it.
	 */
	private String formatDescription(String descStr) {
		if (descStr.contains(";")) {
			descStr = descStr.replace(";", "\n");
		}
		return descStr;
	}

	private void submitSelectedServices() {
		List<DesignerJsonBody.PackageServiceItem> selectedItems = packageAdapter.getSelectedItems();
		// Nothing is sent for a null or empty selection; a toast asks the user to choose first.
		if (selectedItems != null && selectedItems.size() > 0) {
			DesignerJsonBody body = new DesignerJsonBody();
			body.setServiceItems(selectedItems);
			body.setDesignerId(designerId);
			presenter.saveItem(body);
		} else {
			ToastUtil.show(this, "还未选择服务内容");
		}
	}

    @Override
    public void onSaveSuccess() {
        // The total is recalculated from the adapter rather than read from the TextView, and
        // designerId is -1 when no extra was passed.
        NewDesignDemandActivity.startForDesigner(CustomPackageActivity.this, -1L, designerId,
                "flag_add_order", "" + packageAdapter.calculateTotal());
    }

    @Override
	public void onTotalChanged(double price) {
		// Negative totals are ignored, so the last value shown stays on screen.
		if (price >= 0) {
			totalPriceView.setText("¥" + price);
		}
	}

	@Override
	public void onSaveFailed(String msg) {
		ToastUtil.show(this, msg);
	}

	@Override
	public void showData(List<CategoryModel> items) {
		packageAdapter.setItems(items);
	}

	@Override
	public void showStatus(short status, String msg) {
		ToastUtil.show(this, msg);
		// Any status message also empties the list.
		packageAdapter.setItems(Collections.<CategoryModel> emptyList());
	}

	@Override
	public void showDetail(List<DesignerReview> items) {
		TextView tvTitle1 = (TextView) findViewById(R.id.base_cell_tv_title1);
		TextView tvTitle2 = (TextView) findViewById(R.id.base_cell_tv_title2);
		TextView tvTitle3 = (TextView) findViewById(R.id.base_cell_tv_title3);
		TextView tvContent1 = (TextView) findViewById(R.id.base_cell_tv_content1);
		TextView tvContent2 = (TextView) findViewById(R.id.base_cell_tv_content2);
		TextView tvContent3 = (TextView) findViewById(R.id.base_cell_tv_content3);
		// Expects at least three reviews and fills the three fixed cells in order. Fewer throws
		// IndexOutOfBoundsException, and any extra items are ignored.
		tvTitle1.setText(items.get(0).getTitle());
		tvTitle2.setText(items.get(1).getTitle());
		tvTitle3.setText(items.get(2).getTitle());

		String str1 = items.get(0).getContent();
		String str2 = items.get(1).getContent();
		String str3 = items.get(2).getContent();
		tvContent1.setText(formatDescription(str1));
		tvContent2.setText(formatDescription(str2));
		tvContent3.setText(formatDescription(str3));
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.act_custom_package;
	}

	@Override
	protected void initViews() {
		super.initViews();
		addTitleText(R.string.custom_package_title);
		addTitleIcon(R.mipmap.icon_back_black, this);

		totalPriceView = (TextView) findViewById(R.id.tv_all_price);
		nextStepView = (TextView) findViewById(R.id.tv_next_step);
		nextStepView.setOnClickListener(this);

		recyclerView = (XRecyclerView) findViewById(R.id.gp_recycle_view);
		emptyContainer = (LinearLayout) findViewById(R.id.gp_empty_body);
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on the first layout pass, so this runs once, after
				// the list has been measured, and the empty view can take its exact width and
				// height.
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				View emptyView = createEmptyView();
				emptyContainer.removeAllViews();
				// createEmptyView returns null in this class, so view_empty is inflated unless a
				// subclass supplies its own view.
				if (emptyView == null) {
					emptyView = View.inflate(CustomPackageActivity.this, R.layout.view_empty, null);
				}
				emptyView.setLayoutParams(new ViewGroup.LayoutParams(recyclerView.getMeasuredWidth(),
						recyclerView.getMeasuredHeight()));
				emptyContainer.addView(emptyView);
			}
		});
	}

	protected View createEmptyView() {
		return null;
	}

	@Override
	protected void initData() {
		designerId = getIntent().getIntExtra("designer_id", 0);
		packageAdapter = new PackageSelectAdapter(Collections.<CategoryModel> emptyList());
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		SpacingItemDecoration smallDecoration = new SpacingItemDecoration(0, 0, 1, 0);
		recyclerView.addItemDecoration(smallDecoration);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(packageAdapter);
		recyclerView.setNestedScrollingEnabled(false);
		packageAdapter.setListener(this);
		// This second read, with default -1, overwrites the one above, so a missing extra ends as
		// -1 and takes the loadList branch.
		designerId = getIntent().getIntExtra("designer_id", -1);
		presenter = new DesignerListPresenter(this, this);
		setStopListener(presenter);
		if (designerId == -1) {
			presenter.loadList();
		} else {
			presenter.loadItem(designerId);
		}
		// Detail cells are requested with designerId in both branches, including when it is -1.
		presenter.loadDetail(designerId);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_topl_img:
			// The back icon only closes the screen when isLoggedIn() returns true.
			if (isLoggedIn()) {
				goBack();
			}
			break;
		case R.id.tv_next_step:
			submitSelectedServices();
			break;
		}
	}

	@Override
	public void onLoginRequired() {
		LoginActivity.start(this);
	}

}
