/*
 * Pages through a list of image URLs passed under the "data" extra, starting at "position";
 * createIntent only builds the intent, and the caller starts it. Pages are RemoteImageView
 * instances cached by URL and loaded through PictureUrlHelper's image loader. A long press asks
 * the helper to save the picture, and currentIndex, kept up to date by the page listener, is what
 * getCurrentView uses to give the helper a view. The back image closes the screen.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.PictureBrowUrlView;
import com.teltedor.brasavik.presenter.PictureUrlHelper;
import com.teltedor.brasavik.view.RemoteImageView;
import com.teltedor.brasavik.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 大图展示
 */
public class PictureBrowUrlActivity extends BaseActivity implements PictureBrowUrlView {
	private Context context;
	private ImageView backImage;
	private ViewPagerFixed viewPager;

	private int initialPosition;
	private ArrayList<String> imageUrls;
	private Map<String,RemoteImageView> viewCache;
	PictureUrlHelper helper;

	private View freeDesignView; // 免费设计

	/**
	 * Set only by the page listener's b callback; getCurrentView reads it.
	 */
	int currentIndex;

  public static Intent createIntent(Context context, ArrayList<String> urls, int pos) {
    Intent intent = new Intent(context, PictureBrowUrlActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("position", pos);
    bundle.putStringArrayList("data", urls);
    intent.putExtras(bundle);
    return intent;
  }

	@Override
  protected void initLayout() {
    setContentView(R.layout.activity_picbrow_url);

		context = this;
		backImage = (ImageView) findViewById(R.id.picbrow_backimg);
		viewPager = (ViewPagerFixed) findViewById(R.id.picbrow_viewpager);
    freeDesignView = findViewById(R.id.picbrw_free_design);
  }

  @Override
  protected void bindListeners() {
    backImage.setOnClickListener(clickListener);
    freeDesignView.setOnClickListener(clickListener);
    viewPager.setOnPageChangeListener(new ViewPager.f() {
			// Warns at the ends: with the first page current and state 1, or with the last page
			// current and state 2, a toast says there are no more pictures that way. With a single
			// URL, maxIndex is 0, so both checks test page 0.
			@Override
			public void a(int state) {
				int maxIndex = imageUrls.size() - 1;
				int curIndex = viewPager.getCurrentItem();
				if (curIndex == 0 && state == 1) {	// 向右滑动到头
					toast("已是第一张");
				}
				if (curIndex == maxIndex && state == 2) {
					toast("已是最后一张");
				}
			}

			@Override
			public void b(int position) {
				currentIndex = position;
			}

			@Override
			public void a(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // position defaults to 0 when absent; if the intent has no extras, imageUrls stays null and
      // the adapter reports no pages.
      initialPosition = bundle.getInt("position");
      imageUrls = bundle.getStringArrayList("data");
    }

    // viewCache and helper are created before the adapter is attached because its page-building
    // code reads viewCache and helper.getImageLoader().
    viewCache = new HashMap<>();
    helper = new PictureUrlHelper(this, this);
    viewPager.setAdapter(new UrlPagerAdapter());
    viewPager.setCurrentItem(initialPosition);
  }

  @Override
  protected void onRestoreState(Bundle savedInstanceState) {

  }

	/**
	 * 监听事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.picbrow_backimg:
          PictureBrowUrlActivity.this.finish();
          break;
        case R.id.picbrw_free_design:
          FreeApplyActivity.start(PictureBrowUrlActivity.this, 31, "免费设计");
          break;
      }
    }
  };

  /**
   * Returns the cached view for the URL at currentIndex, or null if that page was never built.
   */
  @Override
  public View getCurrentView() {
    return viewCache.get(imageUrls.get(currentIndex));
  }

  @Override
  public void showMessage(String msg) {
    toast(msg);
  }

  /**
   * Pages are matched to objects by identity because a(ViewGroup, int) returns the view itself; b
   * gives 0 pages for a null list.
   */
  class UrlPagerAdapter extends android.support.v4.view.aj {
    private UrlPagerAdapter() {
    }

    @Override
    public int b() {
      return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public boolean a(View view, Object obj) {
      return view == obj;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
      // Removes the view by URL but keeps it cached, so revisiting the page reuses it.
      container.removeView(viewCache.get(imageUrls.get(position)));
    }

    @Override
    public Object a(final ViewGroup container, int position) {
      String imageUrl = imageUrls.get(position);
      RemoteImageView imageView;
      if (viewCache.containsKey(imageUrl)) {
        imageView = viewCache.get(imageUrl);
      } else {
        imageView = new RemoteImageView(PictureBrowUrlActivity.this);
        imageView.setDefaultImageResId(R.mipmap.icon_loading_failed);
        imageView.setErrorImageResId(R.mipmap.icon_loading_failed);
        // Returning false leaves the long press unconsumed, and savePicture runs on every long
        // press with no confirmation step.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            helper.savePicture();
            return false;
          }
        });
        viewCache.put(imageUrl, imageView);
      }
      container.addView(imageView);
      // The URL is applied again on each call, including when the view came from the cache.
      imageView.setImageUrl(imageUrl, helper.getImageLoader());
      return imageView;
    }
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
