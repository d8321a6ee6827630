/*
 * Home tab screen: it shows a pull-to-refresh list of home content, a city picker, a search entry,
 * a back-to-top button and a popup for a promoted activity. createView finds the views and builds
 * the popup. initViews attaches the listeners, and loadData sets the layout manager and creates
 * HomePresenter. The first onResume starts an auto-refresh, and the refresh and load-more
 * listeners call the presenter. The presenter reports back through showHomeItems, showCity,
 * showActivity and showError. The scroll listener and the back-to-top button share scrollDistance,
 * and the hover popup appears only after showActivity's image has loaded.
 */
package com.teltedor.brasavik.app.main.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseFragment;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.common.popupwindow.PopupWindowActivity;
import com.teltedor.brasavik.app.common.web.WebViewActivity;
import com.teltedor.brasavik.app.main.TabSelectListener;
import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailActivity;
import com.teltedor.brasavik.app.main.home.decorate.learn.detail.ArticleDetailActivity;
import com.teltedor.brasavik.app.main.home.search.SearchActivity;
import com.teltedor.brasavik.app.main.picture.scan.PictureScanActivity;
import com.teltedor.brasavik.designer.contract.RecommendContract;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.entity.Activity;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.entity.HomeData;
import com.teltedor.brasavik.entity.Pano;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements
		View.OnClickListener, HomeView,
		RecommendContract.RecommendView, PullRefreshLayout.OnPullDownListener {

	private PullRefreshLayout refreshLayout;
	private XRecyclerView contentRecycler;
	private TextView cityText;
	private TextView searchText;
	private PopupWindow popupWindow;
	private ImageView popDeleteIv, popupImage, toTopIv;
	private ImageView customerServiceIv;
	private TabSelectListener mainCallback;
	private LinearLayout titleBar;
	/**
	 * Running sum of the vertical scroll deltas; only the back-to-top click sets it back to 0.
	 */
	private int scrollDistance;
	private FrameLayout titleLayout;
	private int bannerHeight;
	/**
	 * Set to the screen height in loadData; the back-to-top button shows once scrollDistance
	 * passes it.
	 */
	private int topScrollThreshold;// 第一屏高度
	/**
	 * Read in initPopup and used by showActivity to scale the hover image to the screen width.
	 */
	private int screenWidth;
	private HomePresenter homePresenter;
	private HomeAdapter homeAdapter;
	/**
	 * Makes onResume start the automatic refresh just once for this fragment instance.
	 */
	private boolean firstResume = true;
	/**
	 * Set in showActivity; its title and URL open the web page when the popup image is tapped.
	 */
	private Activity hoverActivity;// 悬浮窗口
	/**
	 * Static, so every class in the process sees the same value; showHomeItems replaces it with a
	 * randomly chosen pano on each load.
	 */
	public static Pano currentPano;

	private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// homePresenter is only created in loadData, so a refresh before loadData has run
			// would dereference null.
			homePresenter.loadData();
		}
	};

	private PullRefreshLayout.OnLoadListener loadMoreListener = new PullRefreshLayout.OnLoadListener() {
		@Override
		public void onLoad() {
			homePresenter.loadMore();
		}
	};

	/**
	 * 首页专题条目的点击
	 */
	private BaseListAdapter.OnItemClickListener<Object> topicClickListener = new BaseListAdapter.OnItemClickListener<Object>() {
		@Override
		public void onItemClick(View v, int pos, Object item) {
			// Topic type 1 opens topic detail, 2 opens article detail and 3 opens the picture
			// viewer, with the long id narrowed to int; any other type, or an item that is not a
			// Topic, is ignored.
			if (item != null && item instanceof Topic) {
				Topic topic = (Topic) item;
				int type = topic.getType();
				if (type == 1) {
					TopicDetailActivity.start(getContext(), topic, false);
				} else if (type == 2) {
					ArticleDetailActivity.start(getContext(), topic.getId(),
							1, topic.getTitle(), topic.getSummary(), topic.getCoverUrl());
				} else if (type == 3) {
					PictureScanActivity.start(getContext(), (int) topic.getId(), topic.getTitle(), 0, 1, null, true);
				}
			}
		}
	};

	/**
	 * 监听滚动
	 */
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);

		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			// dy is positive when scrolling down and negative when scrolling up, so the sum tracks
			// the net offset.
			scrollDistance += dy;
			// 滑动距离

			titleLayout.setVisibility(View.VISIBLE);
			// Alpha stays at 255, so on every scroll event the title bar turns opaque white and
			// the city, service and search styling is applied again.
			int alpha = 255;
			titleLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));

			cityText.setTextColor(getResources().getColor(R.color.colorTextHint));
			Drawable downDrawable = getResources().getDrawable(R.mipmap.icon_down);
			downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
			cityText.setCompoundDrawables(null, null, downDrawable, null);

			customerServiceIv.setImageResource(R.mipmap.icon_customer_service_gray);

			searchText.setHintTextColor(getResources().getColor(R.color.colorText));
			searchText.setBackgroundResource(R.mipmap.bg_search);

			// Example: on a 1920 px screen the button appears once more than 1920 px have been
			// scrolled down, and hides again when the sum drops back.
			toTopIv.setVisibility(scrollDistance > topScrollThreshold ? View.VISIBLE : View.GONE);
		}
	};

	// 创建页面布局
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
 		View view = inflater.inflate(R.layout.fragment_home, container, false);
		refreshLayout = (PullRefreshLayout) view.findViewById(R.id.home_refresh_layout);
		contentRecycler = (XRecyclerView) view.findViewById(R.id.home_content_rv);
		cityText = (TextView) view.findViewById(R.id.home_city_tv);
		searchText = (TextView) view.findViewById(R.id.home_search_layout);
		toTopIv = (ImageView) view.findViewById(R.id.home_top_iv);
		titleBar = (LinearLayout) view.findViewById(R.id.ll_title);
		customerServiceIv = (ImageView) view.findViewById(R.id.home_customer_view);

		// Builds the popup now; this needs getActivity() to be non-null, because it reads the
		// display width.
		initPopup();
		titleLayout = (FrameLayout) view.findViewById(R.id.fm_title);

		if (BaseApplication.statusBarTranslucent) {//判断是否开启沉浸式状态栏
			titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself on its first call, so the status bar height is
					// added to the margin only once.
					titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// 标题栏顶部留出状态栏的高度
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
					if (layoutParams != null) {
						// Pushes the title bar below the translucent status bar; if the layout
						// params are null, the margin stays as it was.
						layoutParams.topMargin = WindowUtils.getStatusBarHeight(getContext());
					}
					titleBar.setLayoutParams(layoutParams);//将设置的新布局参数添加进根对象
				}
			});
		}
		return view;
	}

	/**
	 * 处理页面返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			// Code 1 matches the request code passed to SelectCityActivity.start in onClick.
			case 1://选择城市
				if (intent != null && resultCode == android.app.Activity.RESULT_OK) {
					City city = intent.getParcelableExtra("city");
					if (city != null) {
						homePresenter.changeCity(city.getId(), city.getName());
						// After the presenter switches city, a visible refresh reloads the content
						// for that city.
						refreshLayout.startRefresh(true);
					}
				}
				break;
			case 123:
				requestStoragePermission();
				break;
		}
	}

	/**
	 * 申请存储权限
	 */
	private void requestStoragePermission() {
		// Asks only when the permission is missing; the answer comes to onRequestPermissionsResult
		// with code 1, which is a separate channel from activity result code 1.
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);//结果在 onRequestPermissionsResult 中回调
		}
	}

	/**
	 * 权限申请结果
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			// An empty result array, which Android gives when the request is interrupted, is
			// handled the same as a denial and shows the error toast.
			if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				ToastUtil.show(getContext(), getString(R.string.permission_request_error));
				return;
			}
		}
	}

	/**
	 * 与父类进行关联
	 */
	public void setMainCallback(TabSelectListener mainCallback) {
		this.mainCallback = mainCallback;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {// 第一次显示时进行自动刷新
			// The refresh triggers refreshListener, which starts the presenter's first load.
			refreshLayout.postAutoRefresh(getActivity());
			firstResume = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// 释放资源
		if (homePresenter != null) {
			// The presenter is released but kept in the field, so the refresh listeners can still
			// call it after the fragment comes back.
			homePresenter.release();
		}
	}

	@Override
	public void onLoginRequired() {
	}

	/**
	 * 页面点击回调
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_city_tv://选择城市
				// Passing the fragment lets the city result return to this fragment's
				// onActivityResult.
				SelectCityActivity.start(this, 1);//需要返回值
				MobclickAgent.onEvent(getActivity(),"change_city");
				break;
			case R.id.home_customer_view://客服
				PopupWindowActivity.launch(getActivity(), (short) 10);
				break;
			case R.id.home_search_layout://处理搜索
				SearchActivity.start(getContext(), homePresenter.getSearchTagList());
				break;
			case R.id.home_top_iv://滚动到顶部
				contentRecycler.smoothScrollToPosition(0);
				// Resets the tracked offset at once, without waiting for the smooth scroll to
				// finish, and hides the button.
				scrollDistance = 0;
				toTopIv.setVisibility(View.GONE);
				break;

			case R.id.pop_activity_delete_iv://关闭弹出框
				hidePopup();
				break;
			case R.id.pop_activity_image_iv://点击图片
				hidePopup();
				// hoverActivity is non-null here, because the popup holding this image is only
				// shown from showActivity's image callback.
				WebViewActivity.start(getContext(), hoverActivity.getTitle(), hoverActivity.getUrl());
				break;
		}

	}

	@Override
	public void onPullDown(boolean isPullDown) {
	}


	/**
	 * 初始化view
	 */
	@Override
	protected void initViews() {//对监听进行统一关联
		// Uses views found in createView, so it must run after createView.
		refreshLayout.setOnRefreshListener(refreshListener);//刷新加载更新的接口关联
		refreshLayout.setOnLoadListener(loadMoreListener);
		refreshLayout.setOnPullDownListener(HomeFragment.this);
		contentRecycler.addOnScrollListener(scrollListener);

		cityText.setOnClickListener(this);
		searchText.setOnClickListener(this);
		customerServiceIv.setOnClickListener(this);
		toTopIv.setOnClickListener(this);
	}


	/**
	 * 加载数据
	 */
	@Override
	protected void loadData() {

		bannerHeight = DensityUtils.dp2px(195);
		topScrollThreshold = DensityUtils.getScreenHeight();
		toTopIv.setVisibility(View.GONE);
		LinearLayoutManager manager = new LinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false);// 垂直线性布局 false from head
		contentRecycler.setLayoutManager(manager);
		// The presenter gets this fragment as its view and answers through the show* callbacks.
		homePresenter = new HomePresenter(getContext(), this);
	}


	private void initPopup() {

		// The popup's fixed settings: transparent background, focusable, and not touchable outside
		// its content.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		View view = getLayoutInflater(getArguments()).inflate(R.layout.pop_activity, null);
		popupImage = (ImageView) view.findViewById(R.id.pop_activity_image_iv);
		popDeleteIv = (ImageView) view.findViewById(R.id.pop_activity_delete_iv);
		popupImage.setOnClickListener(this);
		popDeleteIv.setOnClickListener(this);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new BaseFragment.DismissListener());
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.update();//创建弹出框,并进行弹出框的控制
	}

	protected void tryLazyLoad() {
		// Does nothing if the popup is already showing; otherwise it dims the window to 70% and
		// centers the popup over rootView.
		if (popupWindow != null && !popupWindow.isShowing()) {
			setWindowAlpha(0.7f);
			popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		}
	}

	protected void hidePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void showLoadMessage(short messageType, String message) {
	}

	@Override
	public void showError(String message) {
		// Resets the refresh layout after the toast, so a failed load does not leave the refresh
		// indicator stuck.
		showError2(message);
		refreshLayout.resetPosition();
	}

	public void showError2(String message) {
		showToast(message);
	}

	@Override
	public void showHomeItems(List<Object> items) {

		// For every HomeData with a non-empty pano list, one pano is picked at random; if several
		// lists qualify, the last one picked stays in currentPano.
		if (items != null && items.size() > 0) {
			for (int i = 0, size = items.size(); i < size; i++) {
				Object object = items.get(i);
				if (object instanceof HomeData) {
					HomeData homeData = (HomeData) object;
					List<Pano> panos = homeData.getPanoList();
					if (panos != null && panos.size() > 0) {
						currentPano = panos.get(new Random().nextInt(panos.size()));
					}
				}
			}
		}
		refreshLayout.resetPosition();
		// The first result creates the adapter and its click listeners; later results only replace
		// its items.
		if (homeAdapter == null) {
			homeAdapter = new HomeAdapter(items, mainCallback);
			homeAdapter.setViewClickListener(itemClickListener);
			homeAdapter.setItemClickListener(topicClickListener);
			contentRecycler.setAdapter(homeAdapter);
		} else {
			homeAdapter.setItems(items);
		}
	}

	private BaseListAdapter.OnViewClickListener itemClickListener = new BaseListAdapter.OnViewClickListener() {
		@Override
		public void onClick(View view) {
		}
	};


	@Override
	public void showCity(String city) {
		cityText.setText(city);
	}

	@Override
	public void showActivity(Activity activity) {
		hoverActivity = activity;
		// Loads the hover image as a bitmap; the listener sizes the popup image and shows the
		// popup only after the load succeeds.
		Glide.with(getContext()).load(activity.getHoverUrl()).asBitmap()
				.placeholder(R.mipmap.bg_default_loading)
				.error(R.mipmap.bg_default_loading)
				.listener(new RequestListener<String, Bitmap>() {
					@Override
					public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
						int height = resource.getHeight();
						int width = resource.getWidth();
						// 按屏幕宽度缩放，最多放大 1.5 倍
						float scale = ((float) screenWidth) / width;
						// Scale is the screen width over the image width, capped at 1.5. Example:
						// screen 1080, image 600x400 gives scale 1.8, capped to 1.5, so the size
						// is 900x600. An image of 1200x800 gives scale 0.9, so the size is
						// 1080x720.
						int imageWidth = (int) ((scale > 1.5F ? 1.5F : scale) * width);
						ViewGroup.LayoutParams params = popupImage.getLayoutParams();
						params.height = (int) (height / (float) width * imageWidth);
						params.width = imageWidth;
						popupImage.setLayoutParams(params);
						popupImage.setImageBitmap(resource);
						tryLazyLoad();//弹出框
						// Returning true tells Glide the listener has handled the result, which is
						// why the bitmap is set on the view by hand.
						return true;
					}

					@Override
					public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
						// Returning false lets Glide show the error drawable; the popup stays
						// hidden.
						return false;
					}
				}).into(popupImage);
	}

	@Override
	public void showDesigners(List<DesignCaseModel> items) {
	}

	@Override
	public void showDesignCases(List<DesignCaseModel> items) {
	}

	@Override
	protected void saveState(Bundle outState) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

}
