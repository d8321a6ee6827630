/*
 * Pages through a list of single designs handed over by the caller, fetching more pages from the
 * server when the user reaches the end. The user can share, collect or uncollect the current
 * design. newIntent packs the list, the filter values and the starting position; initData reads
 * them, and showPages builds one ZoomImageView per design, appending on later loads. The page
 * listener tracks currentPosition, which the share and collect actions use to pick a design, and
 * triggers loadMore on the last page. Both the back button and the back key leave through
 * finishWithResult, which hands the grown list and the filters back.
 */
package com.teltedor.brasavik.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.a.a.b.g_2;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.BuildConfig;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.model.DesignInfo;
import com.teltedor.brasavik.net.ApplyDesignApi;
import com.teltedor.brasavik.net.share.QQShareHelper;
import com.teltedor.brasavik.net.share.ShareHelper;
import com.teltedor.brasavik.util.NetUtils;
import com.teltedor.brasavik.util.ShareCallback;
import com.teltedor.brasavik.view.ZoomImageView;
import com.tencent.tauth.Tencent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class DesignSingleDetailsActivity extends BaseActivity {

    /**
     * DesignInfo list shown in the pager; it grows as loadMore appends pages and is returned in
     * finishWithResult.
     */
    ArrayList designs;
    private ImageView backImage;
    private ImageView shareImage;
    ImageView collectImage;
    ViewPager viewPager;
    /**
     * One ZoomImageView per entry in designs; showPages appends to both lists in step, so they
     * stay the same length.
     */
    ArrayList pageViews = new ArrayList<>();
    private LinearLayout designContainer;
    private View freeDesignView;

    Context context;
    SinglePagerAdapter adapter;
    private int spaceType;
    private int partType;
    /**
     * Filled from the style_type extra and written back under the same key.
     */
    private int styleId;
    private int colorType;
    /**
     * Server page size; loadMore only runs while the adapter count is a whole multiple of this.
     */
    private int pageSize = 10;
    private PopupWindow sharePopup;

    /**
     * Zero-based index of the shown design, used to pick the design for sharing and collecting.
     */
    int currentPosition = 0;
    /**
     * Number of the last page fetched; loadMore raises it by one before each request.
     */
    private int pageCount = 0;
    /**
     * Cleared once a load returns no designs, which stops further loads.
     */
    private boolean hasMore = true;

    boolean singleList = true;

    long designId = -1;

    /**
     * Static, so the most recent newIntent call decides which callback gets share results.
     */
    static ShareCallback shareCallback;

    /**
     * The keys written here are the ones initData reads and finishWithResult writes back. position
     * is expected to be one-based, because initData subtracts one.
     */
    public static Intent newIntent(Context context, ArrayList datas, int spaceType, int partType, int colorType, int styleType, int position, int pageCount, boolean isSingleList, ShareCallback callback) {
        Intent intent = new Intent(context, DesignSingleDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", datas);
        bundle.putInt("space_type", spaceType);
        bundle.putInt("style_type", styleType);
        bundle.putInt("part_type", partType);
        bundle.putInt("color_type", colorType);
        bundle.putInt("curr_position", position);
        bundle.putInt("page_count", pageCount);
        bundle.putBoolean("isSingleList", isSingleList);
        intent.putExtras(bundle);
        shareCallback = callback;
        return intent;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.singledetails_backimg:  //返回
                    finishWithResult();
                    break;

                // Opens the free measuring form, passing the filter's styleId under the style
                // extra.
                case R.id.free_design:    //免费量房设计
                    Intent intent = new Intent(context, FreeMeasureActivity.class);
                    intent.putExtra("style", styleId);
                    startActivity(intent);
                    break;

                case R.id.signledetails_shareimg:
                    showSharePopup();
                    break;

                // Each share row closes the popup, then shares the current design with a platform
                // code: weixin 2, pengyou 3, weibo 1, qq 0.
                case R.id.share_weixin:    //微信
                    dismissSharePopup();
                    shareCurrent(2);
                    break;

                case R.id.share_pengyou:
                    dismissSharePopup();
                    shareCurrent(3);
                    break;

                case R.id.share_weibo:
                    dismissSharePopup();
                    shareCurrent(1);
                    break;

                case R.id.share_qq:
                    dismissSharePopup();
                    shareCurrent(0);
                    break;

                case R.id.signledetails_collectimg:

                    // Picks the design on the current page; the text of its collect label decides
                    // which request is sent.
                    DesignInfo design = (DesignInfo) designs.get(currentPosition);

                    // A label equal to the collect text, including its two inner spaces, passes
                    // the user id and leads to the collect branch in loadDesign. Any other label
                    // passes the design id.
                    if (design.getCollectLabel().equals("收  藏")) {
                        loadDesign(Login.newInstance(context).getUserId(), design);
                    } else {
                        loadDesign(design.getId(), design);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Chooses the request from the collect label. Any label other than the collect text sends
     * cancelSingleCollect with id and the design id; otherwise collectSingle is sent with the
     * design's collection id and id. On success the label is swapped and the adapter is refreshed
     * with the full lists so the page redraws. A failure result keeps the label and toasts the
     * server message.
     */
    private void loadDesign(long id, final DesignInfo design) {
        if (!"收  藏".equals(design.getCollectLabel())) {
            ApplyDesignApi.getInstance().cancelSingleCollect(id + "", design.getId() + "", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    CmdResult result1 = CmdResult.newInstance(result);

                    if (result1.isSuccess()) {
                        // Setting the label back to the collect text makes the next tap take the
                        // collect branch.
                        design.setCollectLabel("收  藏");
                        // updateData gets the whole lists, not just the changed item.
                        adapter.updateData(pageViews, designs);
                        Toast.makeText(context, "已取消收藏", Toast.LENGTH_LONG).show();
                        if (BuildConfig.DEBUG)
                            Log.i("Design", "取消收藏成功！");
                    } else {
                        Toast.makeText(context, result1.getMessage(), Toast.LENGTH_LONG).show();
                        if (BuildConfig.DEBUG)
                            Log.e("Design", "取消收藏失败！" + result1.getMessage());
                    }

                    collectImage.setClickable(true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    collectImage.setClickable(true);
                    if (!NetUtils.handleError(volleyError, context)) {
                        if (BuildConfig.DEBUG)
                            Log.e("Design", "取消收藏失败！" + volleyError.getMessage());
                        Toast.makeText(context, "已取消收藏", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            ApplyDesignApi.getInstance().collectSingle(design.getCollectionId(), design.getId() + "", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    CmdResult result1 = CmdResult.newInstance(result);
                    if (result1.isSuccess()) {
                        // The new label differs from the collect text, so the next tap takes the
                        // cancel branch.
                        design.setCollectLabel("取  消");
                        adapter.updateData(pageViews, designs);
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG).show();
                        if (BuildConfig.DEBUG)
                            Log.i("Design", "收藏成功！");
                    } else {
                        Toast.makeText(context, result1.getMessage(), Toast.LENGTH_LONG).show();
                        if (BuildConfig.DEBUG)
                            Log.e("Design", "收藏失败！" + result1.getMessage());
                    }

                    collectImage.setClickable(true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    collectImage.setClickable(true);
                    // When NetUtils.handleError does not handle the error, the user is asked to
                    // log in and the login flow starts with this activity's class.
                    if (!NetUtils.handleError(volleyError, context)) {
                        if (BuildConfig.DEBUG)
                            Log.e("Design", "收藏失败！" + volleyError.getMessage());
                        Toast.makeText(context, "收藏失败，请登录", Toast.LENGTH_LONG).show();
                        Login.newInstance(context).startLogin(DesignSingleDetailsActivity.class);
                    }
                }
            });
        }
        collectImage.setClickable(true);
    }

    /**
     * Writes the current list, including pages added by loadMore, into the launching intent along
     * with the filters, position and page count. It returns that intent with RESULT_CANCELED and
     * then finishes. currentPosition is stored zero-based.
     */
    final void finishWithResult() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", designs);
        bundle.putInt("space_type", spaceType);
        bundle.putInt("style_type", styleId);
        bundle.putInt("part_type", partType);
        bundle.putInt("color_type", colorType);
        bundle.putInt("curr_position", currentPosition);
        bundle.putInt("page_count", pageCount);
        bundle.putBoolean("isSingleList", singleList);
        setResult(Activity.RESULT_CANCELED, getIntent().putExtras(bundle));

        finish();
    }

    /**
     * Built once from initViews; the four rows route through clickListener, so their ids must
     * match its share cases.
     */
    private void initSharePopup() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_share, null);

        //获取控件
        LinearLayout[] layouts = new LinearLayout[]{
                (LinearLayout) contentView.findViewById(R.id.share_pengyou),
                (LinearLayout) contentView.findViewById(R.id.share_weixin),
                (LinearLayout) contentView.findViewById(R.id.share_qq),
                (LinearLayout) contentView.findViewById(R.id.share_weibo)
        };

        //设置监听
        for (LinearLayout layout : layouts)
            layout.setOnClickListener(clickListener);

        sharePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        sharePopup.setOnDismissListener(new BackgroundDarkPopupDismissListener(this));
        sharePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparency));
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true); //设置允许在外点击消失
        sharePopup.setAnimationStyle(R.style.PopBottom);
        sharePopup.update();
    }

    /**
     * Skips when the popup is missing or already showing, so the background is dimmed to 0.5 only
     * once per opening. The popup is anchored to the bottom of designContainer.
     */
    final void showSharePopup() {
        if (null != sharePopup && !sharePopup.isShowing()) {
            setBackgroundAlpha(0.5f);
            sharePopup.showAtLocation(designContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    final void dismissSharePopup() {
        if (null != sharePopup && sharePopup.isShowing())
            sharePopup.dismiss();
    }

    /**
     * Restores the state packed by newIntent. Example: curr_position 3 becomes index 2. showPages
     * needs designs to be non-null, so the datas extra must be present.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            designs = (ArrayList) bundle.getSerializable("datas");
            spaceType = bundle.getInt("space_type");
            partType = bundle.getInt("part_type");
            styleId = bundle.getInt("style_type");
            colorType = bundle.getInt("color_type");
            currentPosition = bundle.getInt("curr_position") - 1;
            pageCount = bundle.getInt("page_count");
            singleList = bundle.getBoolean("isSingleList");
        }

        showPages(designs);
    }

    /**
     * On the first call, creates the adapter over the given list and jumps to currentPosition.
     * Later calls append the new views and designs to the existing lists and refresh the adapter.
     * Example: 10 designs followed by a 10-item load gives 20 of each. An empty list adds nothing
     * but still triggers a refresh.
     */
    public void showPages(ArrayList datas) {
        ArrayList sublist = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ZoomImageView view = new ZoomImageView(context);
            sublist.add(view);
        }

        if (adapter == null) {
            // On the first call, which comes from initData, datas is the designs field itself, so
            // the adapter starts on the same list that later loads append to.
            pageViews = sublist;
            adapter = new SinglePagerAdapter(this, pageViews, datas);

            viewPager.setAdapter(adapter);
            // setCurrentItem comes after setAdapter, so the pager has pages to move to.
            viewPager.setCurrentItem(currentPosition);
        } else {
            pageViews.addAll(sublist);
            designs.addAll(datas);

            adapter.updateData(pageViews, designs);
        }
    }

    /**
     * Shares the design at currentPosition; an empty list toasts a failure instead. The link is
     * built from the design id with the p prefix.
     */
    public void shareCurrent(int platform) {
        DesignInfo bean = null;
        if (designs.size() > 0) {
            bean = (DesignInfo) designs.get(currentPosition);
        }

        if (null == bean) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            String title = bean.getTitle();
            String url = "http://gallery.example/p" + bean.getId() + ".html";
            String content = bean.getContent();

            new ShareHelper(context).share(platform, title, url, content, "");
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_designsingle_details);
        context = this;
        backImage = (ImageView) findViewById(R.id.singledetails_backimg);
        shareImage = (ImageView) findViewById(R.id.signledetails_shareimg);
        collectImage = (ImageView) findViewById(R.id.signledetails_collectimg);
        viewPager = (ViewPager) findViewById(R.id.single_viewpager);
        freeDesignView = findViewById(R.id.free_design);
        designContainer = (LinearLayout) findViewById(R.id.design_single_view);
        initSharePopup();
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(clickListener);
        shareImage.setOnClickListener(clickListener);
        collectImage.setOnClickListener(clickListener);
        freeDesignView.setOnClickListener(clickListener);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Stores the new index. On the last page it loads more only if hasMore is set and the
            // adapter count is a multiple of pageSize. Example: 20 pages trigger a load, while 23
            // pages do not, since the last load came back short.
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (currentPosition == pageViews.size() - 1) {
                    //到达末尾页
                    if (hasMore && viewPager.getAdapter().getCount() % pageSize == 0) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps share-result broadcasts onto shareCallback. For weibo and weixin, any non-zero code is
     * a failure and 0 is a success, so a missing code counts as success. For QQ, 0 is success, -1
     * failure and 1 cancel, and other codes are ignored.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("brasavik.weibo.share".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (0 != bundle.getInt("code")) {
                    //失败
                    if (null != shareCallback)
                        shareCallback.shareFailure();
                } else {
                    //成功
                    if (null != shareCallback)
                        shareCallback.shareSuccess();
                }
            } else if ("brasavik.weixin.share".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (0 != bundle.getInt("code")) {
                    //失败
                    if (null != shareCallback)
                        shareCallback.shareFailure();
                } else {
                    //成功
                    if (null != shareCallback)
                        shareCallback.shareSuccess();
                }
            } else if ("brasavik.qq.share".equals(action)) {
                Bundle bundle = intent.getExtras();
                switch (bundle.getInt("code")) {
                    case 0:
                        //分享成功
                        if (null != shareCallback)
                            shareCallback.shareSuccess();
                        break;

                    case -1:
                        //分享失败
                        if (null != shareCallback)
                            shareCallback.shareFailure();
                        break;

                    case 1:
                        //分享取消
                        if (null != shareCallback)
                            shareCallback.shareCancel();
                        break;

                    default:
                        break;
                }
            }
        }
    };


    /**
     * Listens for the three share-result actions until onDestroy unregisters the receiver.
     */
    @Override
    protected void initOthers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("brasavik.weibo.share");  //微博分享
        filter.addAction("brasavik.weixin.share");   //微信分享
        filter.addAction("brasavik.qq.share");  //qq分享

        this.registerReceiver(shareReceiver, filter);
    }

    //加载更多数据
    public void loadMore() {
        // pageCount rises before the request, so the request asks for the next page and
        // finishWithResult reports it. The list type and the four filter values go along with it.
        pageCount++;
        ApplyDesignApi.getInstance().loadSingleDesigns(singleList, pageCount, spaceType, partType, styleId, colorType, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // Starts from an empty array; a missing data object leaves it empty.
                JSONArray designArray = new JSONArray();
                JSONObject result1 = NetUtils.getData(result);
                if (null != result1) {
                    designArray = result1.optJSONArray("imgs");
                }

                // This local list shadows the designs field; showPages appends it to the field.
                ArrayList designs = DesignInfo.parseList(designArray);
                // A null result is replaced with an empty list, so hasMore turns false and
                // showPages gets a non-null list.
                if (null == designs) designs = new ArrayList<>();
                hasMore = !designs.isEmpty();
                showPages(designs);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!NetUtils.handleError(volleyError, context)) {
                    Toast.makeText(context, "获取数据错误", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 is forwarded to Tencent.onActivityResultData with the QQ share
        // helper's listener; the superclass still sees every result.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQShareHelper.getInstance(this).uiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initOthers.
        this.unregisterReceiver(shareReceiver);

        g_2.a().c();
        g_2.a().b();
    }

    /**
     * The back key goes through finishWithResult, the same as the back button, and the event is
     * reported as handled. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //按下Back键
            finishWithResult();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
    }
}
