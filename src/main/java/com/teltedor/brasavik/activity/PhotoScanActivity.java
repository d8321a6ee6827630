/*
 * Shows a full-screen pager over a list of ImageItem that arrives as a parcelable list in the
 * launch intent, starting at the given position. Each page is a RemoteImageView cached by URL in
 * viewCache; a tap closes the activity and a long press opens a save popup whose buttons route
 * through onClick to PhotoActionHelper. The position field is the shared cursor: the page listener
 * updates it, refreshPageInfo redraws title, counter and favorite state from it, and the
 * PhotoScanView getters read it so the helper acts on the current page. The type value decides
 * which header controls show and where favorite state is stored.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.PhotoScanView;
import com.teltedor.brasavik.model.ImageItem;
import com.teltedor.brasavik.presenter.PhotoActionHelper;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.RemoteImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 图片预览界面
 */
public class PhotoScanActivity extends BaseActivity
  implements View.OnClickListener, PhotoScanView {

  private ViewPager viewPager;
  private RelativeLayout infoLayout;
  TextView titleView;
  private TextView countView;
  private LinearLayout freeDesignLayout;

  private PopupWindow popupWindow;

  /**
   * Used as the photo id only when type is 1; other types take the id from the current item.
   */
  private int photoId;
  private String title;
  private List<ImageItem> photos;
  int position;
  int type;
  private Boolean favorite;
  private PhotoActionHelper actionHelper;

  /**
   * Holds one view per distinct image URL, so when a page is recreated the adapter reuses its view
   * instead of building a new one with new listeners.
   */
  private Map<String, RemoteImageView> viewCache;

  public static void launch(Context context, int id, String name,
                            int pos, int type, boolean isFav, List<ImageItem> photos) {
    Intent intent = new Intent(context, PhotoScanActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("title", name);
    intent.putExtra("position", pos);
    intent.putExtra("type", type);
    intent.putExtra("isFavorite", isFav);
    // The list is cast to ArrayList for the parcelable extra, so callers must pass an ArrayList;
    // any other List implementation fails the cast at runtime.
    intent.putParcelableArrayListExtra("photos", (ArrayList) photos);

    context.startActivity(intent);
  }

  @Override
  protected void initLayout() {
    showHeaderActions = true;
    setContentView(R.layout.activity_photo_scan);
    viewPager = (ViewPager) findViewById(R.id.photo_scan_viewpager);
    infoLayout = (RelativeLayout) findViewById(R.id.photo_scan_info_layout);
    titleView = (TextView) findViewById(R.id.photo_scan_title);
    countView = (TextView) findViewById(R.id.photo_scan_count);
    freeDesignLayout = (LinearLayout) findViewById(R.id.photo_scan_free_design);

    setupPopup();
  }

  private void setupPopup() {
    LayoutInflater layoutInflater = getLayoutInflater();
    View popupView = layoutInflater.inflate(R.layout.pop_save_picture, null);
    Button save = (Button) popupView.findViewById(R.id.pop_save_picture_save_btn);
    Button cancel = (Button) popupView.findViewById(R.id.pop_save_picture_cancel_btn);
    save.setOnClickListener(this);
    cancel.setOnClickListener(this);

    // The popup spans the screen width less 40dp, e.g. 1080px at 3x density gives 1080 - 120 =
    // 960px. Focusable and outside-touchable with a background set, so a touch outside it or the
    // back key dismisses it.
    popupWindow = new PopupWindow(popupView,
      DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(40), ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setOnDismissListener(new DismissListener());
    Drawable drawable = getResources().getDrawable(R.color.colorTransparent);
    popupWindow.setBackgroundDrawable(drawable);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setAnimationStyle(R.style.PopBottom);
    popupWindow.update();
  }

  @Override
  protected void bindListeners() {
    headerShareView.setOnClickListener(this);
    headerFavoriteView.setOnClickListener(this);
    freeDesignLayout.setOnClickListener(this);
    viewPager.a(pageChangeListener);

    // headerItems may be null, hence the guard; each item gets itemClickListener, whose onClick
    // does nothing.
    if(headerItems != null) {
      for (LinearLayout linearLayout : headerItems) {
        linearLayout.setOnClickListener(itemClickListener);
      }
    }
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    Bundle bundle = getIntent().getExtras();
    if(bundle != null) {
      photoId = bundle.getInt("id");
      title = bundle.getString("title");
      position = bundle.getInt("position", 0);
      // A missing type defaults to 3, which falls to the last branch below and hides the favorite,
      // share, title and free-design controls; with no extras at all, type stays 0 and takes the
      // same branch.
      type = bundle.getInt("type", 3);
      favorite = bundle.getBoolean("isFavorite", false);

      photos = bundle.getParcelableArrayList("photos");
    }

    if(type == 1) {
      infoLayout.setVisibility(View.VISIBLE);
    } else if(type == 2) {
      infoLayout.setVisibility(View.GONE);
    } else {
      headerFavoriteView.setVisibility(View.GONE);
      headerShareView.setVisibility(View.GONE);
      titleView.setVisibility(View.GONE);
      freeDesignLayout.setVisibility(View.GONE);
    }
    // Applies the launch favorite flag to the header; for type 2 it is also written into the item
    // at position.
    setFavorite(favorite);

    // viewCache and actionHelper are created before the adapter is attached because its
    // page-building code reads both.
    viewCache = new HashMap<>();
    actionHelper = new PhotoActionHelper(this, this);
    viewPager.setAdapter(new PhotoPagerAdapter());
    viewPager.setCurrentItem(position);
    refreshPageInfo();
  }

  @Override
  protected void onRestoreState(Bundle savedInstanceState) {

  }

  View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    }
  };

  /**
   * Does nothing if the popup is already showing, so repeated long presses neither dim the window
   * again nor show it twice; it sits centered, 20dp above the bottom edge.
   */
  protected void showPopup() {
    if(popupWindow == null) return;
    if(!popupWindow.isShowing()) {
      setWindowAlpha(0.5f);
      popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dpToPx(20));
    }
  }

  protected void hidePopup() {
    if(popupWindow == null) return;
    if(popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }

  /**
   * Looks up the view for the current item's URL and returns null if that page's view has not been
   * built yet.
   */
  @Override
  public View getCurrentView() {
    return viewCache.get(photos.get(position).getUrl());
  }

  @Override
  public int getType() {
    return type;
  }

  /**
   * For type 1, every page reports the single set id passed at launch; otherwise each page reports
   * its own item id.
   */
  @Override
  public long getPhotoId() {
    return type == 1
      ? photoId : photos.get(position).getId();
  }

  @Override
  public int getPhotoSubType() {
    return type == 2
      ? photos.get(position).getSubType() : 0;
  }

  /**
   * The header's selected state is the screen's favorite state. For type 2 the current item's flag
   * is also updated, so refreshPageInfo restores the right star when the user pages back; the
   * bounds check skips that write when photos is null or position is past the end.
   */
  @Override
  public void setFavorite(boolean favorite) {
    headerFavoriteView.setSelected(favorite);
    if(photos != null && position < photos.size() && type == 2 ) {
      photos.get(position).setFavorite(favorite);
    }
  }

  /**
   * Reads the header state, so it reflects whichever of setFavorite or refreshPageInfo ran last.
   */
  @Override
  public boolean isFavorite() {
    return headerFavoriteView.isSelected();
  }

  @Override
  public void showMessage(String msg) {
    showToast(msg);
  }

  @Override
  public void showToast(String text) {
    toast((CharSequence) text);
  }

  /**
   * Both popup buttons close the popup first; save then calls savePicture on the helper.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.header_favorite_iv:
        actionHelper.toggleFavorite(title);
        break;
      case R.id.header_share_iv:
        share();
        break;
      case R.id.photo_scan_free_design:
        FreeApplyActivity.start(PhotoScanActivity.this, 31, "免费设计");
        break;
      case R.id.pop_save_picture_save_btn:
        hidePopup();
        actionHelper.savePicture();
        break;
      case R.id.pop_save_picture_cancel_btn:
        hidePopup();
        break;
    }
  }

  /**
   * Builds one page per photo. b returns the count (0 when photos is null), and a(View, Object)
   * matches a page to its object by identity because a(ViewGroup, int) returns the view itself.
   */
  class PhotoPagerAdapter extends android.support.v4.view.aj {
    private PhotoPagerAdapter() {
    }

    @Override
    public int b() {
      return photos != null ? photos.size() : 0;
    }

    @Override
    public boolean a(View view, Object obj) {
      return view == obj;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
      // Removes the view found by URL rather than the object argument, and the view stays in
      // viewCache for reuse.
      container.removeView(viewCache.get(photos.get(position).getUrl()));
    }

    /**
     * Reuses the cached view for this URL, or builds one with load-failed placeholders, a long
     * press that opens the save popup and a tap that closes the screen; the URL is set again on
     * every call, including on reuse.
     */
    @Override
    public Object a(final ViewGroup container, int position) {
      String imageUrl = photos.get(position).getUrl();
      RemoteImageView imageView;
      if(viewCache.containsKey(imageUrl)) {
        imageView = viewCache.get(imageUrl);
      } else {
        imageView = new RemoteImageView(PhotoScanActivity.this);
        imageView.setDefaultImageResId(R.mipmap.icon_loading_failed);
        imageView.setErrorImageResId(R.mipmap.icon_loading_failed);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            showPopup(); //保存操作时弹出的popup window
            return true;
          }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
        viewCache.put(imageUrl, imageView);
      }
      container.addView(imageView);
      imageView.setImageUrl(imageUrl, actionHelper.getImageLoader());
      return imageView;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    com.baidu.mobstat.e.a(this);
  }

  /**
   * Redraws the title and a 1-based counter from position, e.g. position 2 of 5 photos shows
   * "3/5"; for type 2 the star is taken from the item, since each page keeps its own flag.
   */
  final void refreshPageInfo() {
    ImageItem image = photos.get(position);
    if (type == 2) {
      headerFavoriteView.setSelected(image.isFavorite());
    }
    titleView.setText(image.getTitle());
    countView.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, photos.size()));
  }

  @Override
  protected void onPause() {
    super.onPause();
    com.baidu.mobstat.e.b(this);
  }

  /**
   * Only b does work: it copies the position it receives into the activity field and redraws the
   * page info, which keeps getCurrentView and the id getters in step with the pager.
   */
  private ViewPager.f pageChangeListener = new ViewPager.f() {
    @Override
    public void a(int position) {

    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int position) {
      PhotoScanActivity.this.position = position;
      refreshPageInfo();
    }
  };

  @Override
  protected void onDestroy() {
    // Dismisses the popup before the base teardown so it does not outlive the activity's window.
    hidePopup();
    super.onDestroy();
  }
}
