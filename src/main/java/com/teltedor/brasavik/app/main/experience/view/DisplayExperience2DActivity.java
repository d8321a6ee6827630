/*
 * Shows a 2D room experience for the room id passed in the launch intent. initData starts the
 * loading animation and asks ExperienceDetailPresenter for the page, and results come back through
 * the ExperienceView callbacks. showExperiences stores the detail list, collects the categories of
 * details with positive status, and requests the download. showExperience then hides the loading
 * indicators and hands the list to DisplayView. Taps on DisplayView return through onCallback,
 * which switches between the menu image, the category list and the goods list. The items field is
 * shared by all these callbacks and stays null until showExperiences runs.
 */
package com.teltedor.brasavik.app.main.experience.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.common.web.WebViewActivity;
import com.teltedor.brasavik.app.main.experience.adapter.MenuAdapter;
import com.teltedor.brasavik.app.main.experience.adapter.TypeAdapter;
import com.teltedor.brasavik.app.main.experience.model.DownloadInfo;
import com.teltedor.brasavik.app.main.experience.model.ExperienceCategory;
import com.teltedor.brasavik.app.main.experience.model.ExperienceDetail;
import com.teltedor.brasavik.app.main.experience.model.ExperienceItem;
import com.teltedor.brasavik.app.main.experience.presenter.ExperienceDetailPresenter;
import com.teltedor.brasavik.app.main.home.quote.QuoteActivity;
import com.teltedor.brasavik.contract.ExperienceContract;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.callback.ObjectCallback;
import com.brasavik.common.framework.BaseActivity;
import com.brasavik.common.utils.ResourceUtils;
import com.brasavik.common.view.dialog.LoadingDialog;
import com.brasavik.common.view.BaseRecyclerAdapter.OnItemClickListener;
import com.brasavik.common.view.refreshlayout.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DisplayExperience2DActivity extends BaseActivity implements View.OnClickListener, ExperienceContract.ExperienceView, ObjectCallback {

	private ProgressBar progressBar;

	private ImageView loadingImage;

	private DisplayView displayView;

	private RecyclerView menuRecycler;

	private RecyclerView goodsRecycler;

	private ExperienceDetailPresenter presenter;

	private LoadingDialog loadingDialog;

	private TypeAdapter menuAdapter;

	private MenuAdapter goodsAdapter;

	private List<ExperienceDetail> items;

	private List<ExperienceCategory> goods;

	private AnimationDrawable loadingAnimation;

	private ImageView menuImage;

	private int roomId;

	private long startTime;

	/**
	 * Puts the room id under the "room_id" extra, which initData reads back with a default of 0.
	 */
	public static final void start(Context context, int roomId) {
		Intent intent = new Intent(context, DisplayExperience2DActivity.class);
		intent.putExtra("room_id", roomId);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_display_experience_2d;
	}

	@Override
	protected void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		loadingImage = (ImageView) findViewById(R.id.img_loading);
		displayView = (DisplayView) findViewById(R.id.display_view);

		menuRecycler = (RecyclerView) findViewById(R.id.recycler_menu);
		goodsRecycler = (RecyclerView) findViewById(R.id.recycler_menu_goods);
		menuImage = (ImageView) findViewById(R.id.img_menu);

		menuImage.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_design).setOnClickListener(this);
		findViewById(R.id.tv_price).setOnClickListener(this);

		// Both lists start hidden; the img_menu button or a tap on a positive-status detail
		// reveals the category list.
		menuRecycler.setVisibility(View.INVISIBLE);
		goodsRecycler.setVisibility(View.INVISIBLE);

		// The cast holds only if the layout gives img_loading an AnimationDrawable; initData,
		// showExperience, showEmpty and showTitle all drive this one animation.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
	}

	@Override
	protected void initData() {
		roomId = getIntent().getIntExtra("room_id", 0);

		progressBar.setProgress(0);

		// The activity implements ObjectCallback, not View.OnTouchListener, so this resolves to
		// DisplayView's own overload and its hit results arrive in onCallback.
		displayView.setOnTouchListener(this);

		LinearLayoutManager typeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		menuRecycler.addItemDecoration(new SpacingItemDecoration(0, 0, 3, 3));
		menuRecycler.setLayoutManager(typeLayoutManager);
		// Tapping a category row in this adapter fills goodsAdapter with that category's groups.
		menuAdapter = new TypeAdapter(new ArrayList<>(), this);
		menuAdapter.setItemClickListener(menuClickListener);
		menuRecycler.setAdapter(menuAdapter);

		LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		goodsRecycler.addItemDecoration(new SpacingItemDecoration(0, 0, 3, 3));
		goodsRecycler.setLayoutManager(goodsLayoutManager);
		goodsAdapter = new MenuAdapter(new ArrayList<>(), this);
		goodsAdapter.setItemClickListener(goodsClickListener);
		goodsRecycler.setAdapter(goodsAdapter);

		presenter = new ExperienceDetailPresenter(this, this);
		setStopListener(presenter);
		// The presenter is created only after both adapters exist, because its view callbacks
		// write into them.
		presenter.loadPage(roomId);

		loadingAnimation.start();

		// Back presses are refused for one second after initData; if initData runs at t=5000 ms,
		// startTime is 6000 and back works only once the clock passes 6000.
		startTime = System.currentTimeMillis() + 1000;
	}

	@Override
	public void initWindow() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected boolean isBackAllowed() {
		// startTime is 0 until initData runs, so the first check also refuses back before setup.
		return startTime > 0 && startTime < System.currentTimeMillis();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.img_back) {
			goBack();
		} else if (id == R.id.img_menu) {
			// Hides the trigger and shows every category from positive-status details; if
			// showExperiences has not run yet, goods is null and the adapter keeps its current
			// rows.
			menuImage.setVisibility(View.GONE);
			menuRecycler.setVisibility(View.VISIBLE);
			if (goods != null) {
				menuAdapter.setItems(goods);
			}
		} else if (id == R.id.tv_design) {
			WebViewActivity.start(this, ResourceUtils.getString(this, R.string.free_design_title), "http://m.homedesign.example/sheji/huxing/?page_id=300201");
		} else if (id == R.id.tv_price) {
			QuoteActivity.start(this, 300202);
		}
	}

	@Override
	public void showLoading() {
		// A dialog still on screen is dismissed before a new one is shown, so repeated calls leave
		// a single dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = new LoadingDialog();
		loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void showStep(int step) {
		// The bar was set to 0 in initData and now takes each step value directly.
		progressBar.setProgress(step);
	}

	@Override
	public void showExperience(DownloadInfo downloadInfo) {
		// items must already be set by showExperiences. Here the category adapter is appended with
		// the categories of every detail, whatever its status.
		loadingAnimation.stop();
		progressBar.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
		displayView.setData(items);
		int count = items.size();
		for (int i = 0; i < count; i++) {
			ExperienceDetail detail = items.get(i);
			menuAdapter.addItems(detail.getCategories());
		}
	}

	@Override
	public void showExperienceDetail(DownloadInfo downloadInfo, ExperienceItem item) {
		// The item's count is matched against detail ids. The first match takes the item's value
		// as its title, which DisplayView.setData uses as the image file name, so the whole view
		// is rebuilt; with no match nothing changes.
		int id = item.getCount();
		int count = items.size();
		for (int i = 0; i < count; i++) {
			ExperienceDetail detail = items.get(i);
			if (id == detail.getId()) {
				detail.setTitle(item.getValue());
				items.set(i, detail);
				displayView.setData(items);
				break;
			}
		}
	}

	@Override
	public void onCallback(Object item) {
		// null comes from DisplayView when the tap hit no opaque pixel or hit a status-0 detail,
		// and restores the menu-image state.
		if (item == null) {
			menuRecycler.setVisibility(View.INVISIBLE);
			goodsRecycler.setVisibility(View.INVISIBLE);
			menuImage.setVisibility(View.VISIBLE);
		} else {
			ExperienceDetail detail = (ExperienceDetail) item;
			// Only the tapped detail's categories are listed, not the combined goods list.
			menuAdapter.setItems(detail.getCategories());
			menuRecycler.setVisibility(View.VISIBLE);
			goodsRecycler.setVisibility(View.INVISIBLE);
			menuImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoginRequired() {

	}

	@Override
	public void showEmpty() {
		loadingAnimation.stop();
		goBack();
	}

	@Override
	public void hideEmpty() {
		ToastUtil.show( this, "图片加载失败");
	}

	@Override
	public void showTitle(String title) {
		// The animation stops, but the loading image and progress bar stay visible.
		loadingAnimation.stop();
		ToastUtil.show( this, title);
	}

	@Override
	public void showExperiences(List<ExperienceDetail> items, String title) {
		this.items = items;
		// goods is rebuilt on every call and takes only details with status above 0, the same ones
		// DisplayView reports as non-null.
		goods = new ArrayList<>();
		for (ExperienceDetail detail : items) {
			if (detail.getStatus() > 0) {
				goods.addAll(detail.getCategories());
			}
		}
		presenter.downloadFile(title);
	}


	/**
	 * Field initializers run at construction, so both listeners exist before initData attaches
	 * them.
	 */
	private OnItemClickListener menuClickListener = new OnItemClickListener<ExperienceCategory>() {
		@Override
		public void onItemClick(View view, int i, ExperienceCategory category) {
			goodsAdapter.setItems(category.getGroups());
			menuRecycler.setVisibility(View.INVISIBLE);
			goodsRecycler.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * The raw listener type delivers an Object; anything but an ExperienceItem is ignored. The
	 * item is downloaded only when its count equals some detail's id, the same match
	 * showExperienceDetail uses, and the break limits it to one request per click.
	 */
	private OnItemClickListener goodsClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(View view, int i, Object item) {
			if (!(item instanceof ExperienceItem))
				return;
			ExperienceItem ei = (ExperienceItem) item;
			int itemId = ((ExperienceItem) item).getCount();

			for (ExperienceDetail ed : items) {
				if (ed.getId() == itemId) {
					presenter.downloadItem(ei);
					break;
				}
			}
		}
	};

}
