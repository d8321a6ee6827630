/*
 * Shows a swipeable full-screen gallery of pictures and lets the user favorite, share, download or
 * long-press-save the current one. Callers pass ids, a start position, a mode (type) and photo
 * lists as intent extras through start or startWithCases, and initData reads them back. On its
 * first pass, onResume either asks PictureScanPresenter to load or mark favorites, or shows the
 * lists directly. The presenter answers through the PictureScanView callbacks, which rebuild the
 * pager and header. The field position tracks the selected page and is shared by the page
 * listener, the header buttons, sharing, downloading and getCurrentView.
 */
package com.teltedor.brasavik.app.main.picture.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.ThrottleTimer;
import com.teltedor.brasavik.app.common.web.WebViewActivity;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.network.SharePopup;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.BaseActivity;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.ResourceUtils;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.PictureImageView;
import com.brasavik.common.view.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PictureScanActivity extends BaseActivity implements View.OnClickListener, PictureScanView {

    private ViewPager viewPager;
    private RelativeLayout infoLayout;
    private ImageView shareView;
    private ImageView favoriteView;
    private TextView titleView;
    private TextView countView;
    private LinearLayout freeDesignView;

    private ImageView downloadView;
    private ViewGroup rootView;
    private PopupWindow popupWindow;
    // pic download
    private ImageLoader imageLoader;

    /**
     * Case id used in type 1 for the share link and for loading the case; read from the "id"
     * extra.
     */
    private int id;
    private String title;
    /**
     * Index of the selected page in photos; in type 1, initData moves the incoming value into
     * caseIndex and resets this to 0.
     */
    private int position;
    /**
     * Display mode: 1 shows case photos with case-level favorites, 2 shows single photos with
     * per-photo favorites, and any other value shows plain pictures; it defaults to 3 when the
     * extra is missing.
     */
    private int type;
    private List<PictureSingle> photos;

    /**
     * Pool of five page views reused by PictureAdapter through the index position % 5, so pages 2,
     * 7 and 12 all share slot 2.
     */
    private PictureImageView[] pageViews;
    private SharePopup shareHelper;
    private LoadingDialog loadingDialog;
    private PictureScanPresenter presenter;
    /**
     * Ids of favorited cases; refreshPageInfo selects the favorite icon when the current photo's
     * case id is in this list.
     */
    private List<Integer> caseIds;
    /**
     * When true, onResume fetches the case through presenter.loadPicture instead of building it
     * from the passed lists.
     */
    private boolean hasCasePhotos = false;
    private List<PictureCase> casePhotos;
    /**
     * Index of the case whose photos showCases moves to the front of the pager.
     */
    private int caseIndex;
    private PictureCase currentCase;

    /**
     * In type 1 the share link is the case id formatted into a fixed case-page pattern. Otherwise
     * the current photo's URL serves as the format with the photo id as its argument, so a URL
     * without a %d placeholder is shared unchanged.
     */
    private SharePopup.OnShareListener shareListener = new SharePopup.OnShareListener() {

        @Override
        public void onClick(View v) {
            String fmt = type == 1?"http://pictures.example/c%d.html":photos.get(position).getUrl();
            // With no photos, or a position past the end of the list, nothing is shared and a
            // toast is shown instead.
            if (photos == null || photos.size() <= position) {
                ToastUtil.show(PictureScanActivity.this, "暂无内容分享");
                return;
            }
            String url = String.format(Locale.getDefault(), fmt, type == 1? id : photos.get(position).getId());
            shareHelper.shareWithIcon(
                    url,
                    R.mipmap.icon_share_default,
                    "海量优质效果图，尽在美居APP~",
            "这张效果图超棒，分享给你！");
            // The popup is closed only after the link has been handed to SharePopup.
            shareHelper.hidePopup();
        }
    };

    /**
     * Packs the arguments into the extras that initData reads back. It returns without starting
     * when there are no photos and no case photos to fetch. The boolean travels under the key
     * "mCasePhotoList".
     */
    public static void start(Context context, int id, String title, int position, int type, List<PictureSingle> photos, boolean hasCasePhotos) {
        if (photos == null && !hasCasePhotos) {
            return;
        }
        Intent intent = new Intent(context, PictureScanActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        intent.putParcelableArrayListExtra("photos", (ArrayList) photos);
        intent.putExtra("mCasePhotoList", hasCasePhotos);
        context.startActivity(intent);
    }
    /**
     * Works like start and adds the list of cases under "casePhotos", which onResume uses when the
     * case photos are not fetched.
     */
    public static void startWithCases(Context context,
                                      int id,
                                      String title,
                                      int position,
                                      int type,
                                      List<PictureSingle> photos,
                                      boolean hasCasePhotos,
                                      List<PictureCase> casePhotos) {
        if (photos == null && !hasCasePhotos) {
            return;
        }
        Intent intent = new Intent(context, PictureScanActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        intent.putParcelableArrayListExtra("photos", (ArrayList) photos);
        intent.putExtra("mCasePhotoList", hasCasePhotos);
        intent.putParcelableArrayListExtra("casePhotos", (ArrayList) casePhotos);
        context.startActivity(intent);
    }

    /*
    *将bitmap写入磁盘SD卡
     */
    private void saveBitmap(Bitmap bm) {
        // Writes the bitmap as a JPEG at quality 100 into a folder of public external storage,
        // under a name taken from the millisecond clock. It then broadcasts a media scan so the
        // gallery lists the file. On a stream error it logs, shows a toast and returns before the
        // scan.
        Log.e("****开始下载", "*********");
         //新建文件夹用于存放图片
        File appDir = Environment.getExternalStoragePublicDirectory("美居");
        Log.e("******appDir:", appDir.toString());
        // If the folder cannot be created, the failure shows up below as FileNotFoundException
        // when the stream is opened.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e) {
            Log.e("*****保存异常信息1", "***err:"+e.getMessage());
            Toast.makeText(getApplicationContext(), "图片错误", Toast.LENGTH_SHORT).show();
            return;
        } catch (IOException e) {
            Log.e("*****保存异常信息2", "***err:"+e.getMessage());
            Toast.makeText(getApplicationContext(), "图片错误", Toast.LENGTH_SHORT).show();
            return;
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        Toast.makeText(this, "图片保存成功", Toast.LENGTH_SHORT).show();
    }
    //保存图片的pop
    private void initPopup(){

        // Built once from initViews, and the save and cancel buttons route to onClick. The width
        // is the screen width minus 40dp, and dismissing the popup restores the window alpha that
        // showSavePopup dims to 0.5.
        View view = getLayoutInflater().inflate(R.layout.pop_save_picture, null);
        Button saveBtn = (Button) view.findViewById(R.id.pop_save_picture_save_btn);
        Button cancelBtn = (Button) view.findViewById(R.id.pop_save_picture_cancel_btn);
        saveBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        popupWindow = new PopupWindow(view, DensityUtils.getScreenWidth() - DensityUtils.dp2px(40f), ViewGroup
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(PictureScanActivity.this, 1f);
            }
        });
        // A background drawable combined with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopBottom);
        popupWindow.update();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_scan;
    }

    /**
     * Finds the views, wires the back and download buttons and builds the save popup before
     * initData adds the other listeners.
     */
    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.photo_scan_viewpager);
        infoLayout = (RelativeLayout) findViewById(R.id.photo_scan_info_layout);
        titleView = (TextView) findViewById(R.id.photo_scan_title);
        countView = (TextView) findViewById(R.id.photo_scan_count);
        freeDesignView = (LinearLayout) findViewById(R.id.photo_scan_free_design);
        favoriteView = (ImageView) findViewById(R.id.header_favorite_iv);
        shareView = (ImageView) findViewById(R.id.header_share_iv);
        rootView = (ViewGroup) findViewById(R.id.gp_root);
        //初始化下载按钮
        downloadView = (ImageView) findViewById(R.id.header_download_iv);
        downloadView.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        //初始化popup
        initPopup();


        // With a translucent status bar, the title bar gets a top margin equal to the status bar
        // height after the first layout pass. The listener removes itself first, so it runs only
        // once.
        if (BaseApplication.statusBarTranslucent) {
            final RelativeLayout gpTitle = (RelativeLayout) findViewById(R.id.gp_title);
            gpTitle.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            gpTitle.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gpTitle
                                    .getLayoutParams();
                            if (params != null) {
                                params.topMargin = WindowUtils.getStatusBarHeight(PictureScanActivity.this);
                            }
                            gpTitle.setLayoutParams(params);
                        }
                    });
        }
    }

    /**
     * Reads the extras and creates the presenter and share helper. The header listeners are set
     * here rather than in initViews.
     */
    @Override
    protected void initData() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            id = args.getInt("id");
            title = args.getString("title");
            position = args.getInt("position", 0);
            type = args.getInt("type", 3);
            photos = args.getParcelableArrayList("photos");
            hasCasePhotos = args.getBoolean("mCasePhotoList", false);
            casePhotos = args.getParcelableArrayList("casePhotos");
        }
        // In type 1 the incoming position names a case, not a photo: it becomes caseIndex and the
        // pager starts at 0, because showCases puts that case's photos first.
        if (type == 1) {
            caseIndex = position;
            position = 0;
        }
        // Five views are enough because the pager by default keeps only the current page and one
        // neighbour on each side attached.
        pageViews = new PictureImageView[5];

        presenter = new PictureScanPresenter(this, this);
        shareHelper = new SharePopup(this);
        shareHelper.setOnShareListener(shareListener);
        shareView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        freeDesignView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Resets slot 0 of ThrottleTimer, which onResume checks with markIfFirst(0) before setting
        // up content.
        ThrottleTimer.getInstance().setActive(0, false);
    }

    /**
     * Dispatches clicks from the header, the free-design entry and the save popup buttons by view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                supportFinishAfterTransition();
                break;
            case R.id.header_favorite_iv:
                // Favoriting needs a current photo; without one the click is ignored.
                if (photos == null || photos.size() <= position) {
                    break;
                }
                boolean isFavorite = favoriteView.isSelected();
                // The icon's selected state decides between add and remove. Type 1 toggles the
                // whole case by its case id, with -1 in place of a page index. Type 2 toggles the
                // photo by its id and passes the page index, which setFavoriteAt uses to update
                // that photo's flag.
                if (type == 1) {
                    ThrottleTimer.getInstance().setActive(3, false);
                    if (isFavorite) {
                        presenter.removeFavorite(-1, photos.get(position).getCaseId());
                    } else {
                        presenter.addFavorite(-1, photos.get(position).getCaseId());
                    }
                } else if (type == 2) {
                    ThrottleTimer.getInstance().setActive(2, false);
                    if (isFavorite) {
                        presenter.removeFavorite(position, photos.get(position).getId());
                    } else {
                        presenter.addFavorite(position, photos.get(position).getId());
                    }
                }
                break;
            case R.id.header_share_iv:
                shareHelper.showPopup();
                break;
            case R.id.photo_scan_free_design:
                WebViewActivity.start(PictureScanActivity.this, ResourceUtils.getString(PictureScanActivity.this,R.string.free_design_title),
                        "http://m.decor.example/sheji/huxing/?page_id=200101");
                break;
            // Fetches the current photo's URL; saveBitmap stores it once loading completes.
            case R.id.header_download_iv:
                if (photos == null || photos.size() <= position) {
                    break;
                }
                String url = photos.get(position).getUrl();
                downloadImage(url);
                break;
            // The save button hides the popup and hands the saving to the presenter.
            case R.id.pop_save_picture_save_btn:
                this.hideSavePopup();
                PictureScanActivity.this.presenter.saveBitmap();
                break;
            case R.id.pop_save_picture_cancel_btn:
                this.hideSavePopup();
                break;
        }
    }

    /**
     * Dismisses the save popup before the window goes away, so it is not left attached to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        hideSavePopup();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setup runs only when markIfFirst(0) returns true; initData resets that slot beforehand.
        if (ThrottleTimer.getInstance().markIfFirst(0)) {
            if (type == 1) {
                infoLayout.setVisibility(View.VISIBLE);
                // With hasCasePhotos the presenter fetches the case by id. Otherwise a case is
                // built from the passed id, title and photos.
                if (hasCasePhotos) {
                    presenter.loadPicture(id);
                } else {
                    currentCase = new PictureCase();
                    currentCase.setId(id);
                    currentCase.setTitle(title);
                    currentCase.setList(photos);
                    // When logged in, the presenter marks favorites on the passed cases, or on a
                    // one-item list holding the built case. When logged out, the cases are shown
                    // straight away, with the same one-item fallback when none were passed.
                    if (presenter.hasAccessToken()) {
                        if (casePhotos != null && casePhotos.size() > 0) {
                            presenter.markCaseFavorites(casePhotos);
                        } else {
                            List<PictureCase> c = new ArrayList<>();
                            c.add(currentCase);
                            casePhotos = c;
                            presenter.markCaseFavorites(c);
                        }
                    } else {
                        if (casePhotos == null || casePhotos.size() <= 0) {
                            List<PictureCase> c = new ArrayList<>();
                            c.add(currentCase);
                            casePhotos = c;
                        }
                        showCases(casePhotos);
                    }
                }
            } else if (type == 2) {
                // Type 2 hides the info block and the favorite and share icons. With an access
                // token the presenter marks favorites on the photos first; otherwise they are
                // shown directly.
                infoLayout.setVisibility(View.GONE);
                favoriteView.setVisibility(View.GONE);
                shareView.setVisibility(View.GONE);

                if (presenter.hasAccessToken()) {
                    presenter.markFavorites(photos);
                } else {
                    showPhotos(photos);
                }
            } else {
                // Other types show only the pictures and the counter; an empty or missing list
                // leaves the pager without an adapter.
                favoriteView.setVisibility(View.GONE);
                shareView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                freeDesignView.setVisibility(View.GONE);
                if (photos != null && photos.size() > 0) {
                    showPhotos(photos);
                }
            }
        }
    }

    /**
     * Dims the window to half opacity and shows the popup bottom-centered, 20dp above the edge. A
     * call while it is already showing does nothing.
     */
    protected void showSavePopup(){
        if(popupWindow!= null && !popupWindow.isShowing()){
            WindowUtils.setBackgroundAlpha(PictureScanActivity.this,0.5f);
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(20f));
        }
    }
    /**
     * Called by both popup buttons and by onDestroy, and does nothing when the popup is not
     * showing.
     */
    protected void hideSavePopup(){
        if(popupWindow!= null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    // pic download function
    public void downloadImage(String url){
        // Initializes the shared Universal Image Loader with a default configuration on first use,
        // then loads the URL asynchronously. Completion passes the bitmap to saveBitmap, failure
        // shows a toast, and cancellation does nothing.
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        imageLoader.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("***", "imageLoder下载开始");
                Toast.makeText(getApplicationContext(), "开始下载图片", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("***", "imageLoder失败");
                Toast.makeText(getApplicationContext(), "图片获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.e("***", "imageLoder下载完成");
                // 下载完成后保存图片到磁盘
                saveBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * Photo adapter
     */
    private class PictureAdapter extends PagerAdapter {

        /**
         * PictureAdapter pages over the current photos list. Each page is a PictureImageView from
         * the five-slot pool, and ImageLoader2 loads its image with a failure placeholder.
         */
        @Override
        public int getCount() {
            return photos != null ? photos.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Because slots are shared modulo 5, the removed view object is the one reused when a
            // page five positions away is instantiated.
            container.removeView(pageViews[position % 5]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String filename = photos.get(position).getUrl();
            // A slot's view is created once and keeps its long-press listener, which opens the
            // save popup.
            if (pageViews[position % 5] == null) {
                pageViews[position % 5] = new PictureImageView(PictureScanActivity.this);
                pageViews[position % 5].setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //显示保存btn的popup，点击事件在PictureScanActivity.this.onClick()
                        PictureScanActivity.this.showSavePopup();
                        return true;
                    }
                });
            }
            container.addView(pageViews[position % 5]);
            ImageLoader2.getInstance()
                    .displayImage(filename, R.mipmap.icon_loading_failed, pageViews[position % 5]);
            return pageViews[position % 5];
        }

    }

    /**
     * Maps the selected page to its pool slot; for example, position 6 returns slot 1.
     */
    @Override
    public View getCurrentView() {
        return pageViews[position % 5];
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps position in step with the pager, so the header, share, favorite and download
            // act on the visible photo.
            position = arg0;
            refreshPageInfo();
        }
    };

    /**
     * Updates the favorite icon, title and counter for the photo at position. Type 1 counts within
     * the photo's own case from its zero-based number and total, so number 2 of a 5-photo case
     * shows 3/5. Other types count over the whole list, so position 0 of 8 shows 1/8.
     */
    private void refreshPageInfo() {
        PictureSingle single = photos.get(position);
        if (type == 1) {
            // The icon follows caseIds only once setCaseIds or addCaseId has created the list;
            // until then it keeps its previous state.
            if (caseIds != null) {
                favoriteView.setSelected(false);
                for (Integer caseId : caseIds) {
                    if (caseId == single.getCaseId()) {
                        favoriteView.setSelected(true);
                        break;
                    }
                }
            }
            titleView.setText(single.getTitle());
            countView.setText(String.format(Locale.getDefault(), "%d/%d", single.getNumber() + 1,
                    single.getTotal()));
        } else if (type == 2) {
            favoriteView.setSelected(single.isFavorite());
            titleView.setText(single.getTitle());
            countView.setText(String.format(Locale.getDefault(), "%d/%d", position + 1,
                    photos.size()));
        } else {
            titleView.setText(single.getTitle());
            countView.setText(String.format(Locale.getDefault(), "%d/%d", position + 1,
                    photos.size()));
        }
    }

    /**
     * Acts only in type 2. The icon changes when the result belongs to the visible page, and the
     * photo's flag is stored for any non-negative index, so refreshPageInfo shows it after swiping
     * back.
     */
    @Override
    public void setFavoriteAt(int position, boolean result) {
        if (type == 2) {
            if (this.position == position) {
                favoriteView.setSelected(result);
            }

            if (photos != null) {
                if (position >= 0 && type == 2) {
                    photos.get(position).setFavorite(result);
                }
            }
        }
    }

    @Override
    public void showMessage(String tips) {
        showToast(tips);
    }

    @Override
    public void showToast(String tips) {
        ToastUtil.show(PictureScanActivity.this, tips);
    }

    /**
     * Replaces the list, installs a fresh adapter and jumps to position. refreshPageInfo reads
     * photos.get(position), so the list must hold that index.
     */
    @Override
    public void showPhotos(List<PictureSingle> photos) {
        this.photos = photos;
        viewPager.setAdapter(new PictureAdapter());
        viewPager.setCurrentItem(position);
        viewPager.setPageMargin(WindowUtils.dp2px(8f));
        refreshPageInfo();
    }

    /**
     * Flattens all cases into one photo list, putting the photos of the case at caseIndex first
     * and keeping the others in order; cases with a null list are skipped. Example: cases A (2
     * photos), B (3) and C (1) with caseIndex 1 give B1 B2 B3 A1 A2 C1, and the pager opens at
     * position 0 on B1.
     */
    @Override
    public void showCases(List<PictureCase> list) {
        casePhotos = list;
        List<PictureSingle> photos = new ArrayList<>();
        for (int i = 0, photoSize = casePhotos.size(); i < photoSize; i++) {
            PictureCase o = casePhotos.get(i);
            if (o.getList() == null) continue;
            if (i == caseIndex) {
                photos.addAll(0, o.getList());
            } else {
                photos.addAll(o.getList());
            }
        }
        this.photos = photos;
        viewPager.setAdapter(new PictureAdapter());
        viewPager.setCurrentItem(position);
        viewPager.setPageMargin(WindowUtils.dp2px(8f));
        refreshPageInfo();
    }

    /**
     * Copies the ids into a list owned by the activity, replacing earlier ones. The header is not
     * refreshed here, so the icon updates on the next refreshPageInfo.
     */
    @Override
    public void setCaseIds(List<Integer> caseIds) {
        if (this.caseIds == null) {
            this.caseIds = new ArrayList<>();
        }
        this.caseIds.clear();
        this.caseIds.addAll(caseIds);
    }

    /**
     * Type 1 only: records a newly favorited case and refreshes the header, so the icon turns on
     * when the visible photo belongs to that case.
     */
    @Override
    public void addCaseId(Integer caseId) {
        if (type == 1) {
            if (this.caseIds == null) {
                this.caseIds = new ArrayList<>();
            }
            this.caseIds.add(caseId);
            refreshPageInfo();
        }
    }

    @Override
    public void removeCaseId(Integer caseId) {
        if (type == 1 && this.caseIds != null) {
            if (this.caseIds.contains(caseId)) {
                // The argument is an Integer, so remove(Object) applies and the id is removed by
                // value, not by index. The header is refreshed only when the id was present.
                this.caseIds.remove(caseId);
                refreshPageInfo();
            }
        }
    }

    /**
     * Dismisses any earlier dialog before showing a new one, so only one loading dialog is tracked
     * at a time.
     */
    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    /**
     * The reference is kept after dismissing; the next showLoading replaces it.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void goToLogin() {
        LoginActivity.start(PictureScanActivity.this);
    }

}
