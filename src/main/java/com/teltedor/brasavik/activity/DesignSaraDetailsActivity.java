/*
 * Shows one design's picture set in a swipeable pager and lets the user share it, collect or
 * uncollect it, or open the free measuring form. initViews binds the widgets and builds the share
 * popup, initListeners wires one shared click listener and a page listener, and initData fills the
 * pager from the extras written by newIntent. The static shareCallback set in newIntent is read by
 * shareReceiver, which turns share-result broadcasts into success, failure or cancel calls.
 * initOthers registers that receiver and onDestroy removes it. The collected flag decides which
 * request loadDesign sends, and it changes only when the server reports success.
 */
package com.teltedor.brasavik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.b.g_2;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.model.DesignInfo;
import com.teltedor.brasavik.net.ApplyDesignApi;
import com.teltedor.brasavik.net.share.QQShareHelper;
import com.teltedor.brasavik.net.share.ShareHelper;
import com.teltedor.brasavik.util.NetUtils;
import com.teltedor.brasavik.util.ShareCallback;
import com.teltedor.brasavik.view.ZoomImageView;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import java.util.ArrayList;

public class DesignSaraDetailsActivity extends BaseActivity {
    private ImageView backImage;
    private ImageView shareImage;
    private ImageView collectImage;
    ViewPager viewPager;
    private PopupWindow sharePopup;
    private LinearLayout designContainer;
    private View freeDesignView;

    TextView titleView;
    TextView totalView;
    TextView currentView;
    Context context;

    /**
     * Holds one ZoomImageView per page; filled in initData and handed to the adapter together with
     * pictures.
     */
    private ArrayList pageViews = new ArrayList<>();
    private ArrayList pictures;
    /**
     * Page count read from the imgtotal extra; this value, not the size of pictures, decides how
     * many page views are built.
     */
    private int imageTotal;

    private SaraPagerAdapter adapter;

    /**
     * Zero-based index of the selected page, updated by the page listener.
     */
    int currentPage = 0;

    //是否收藏
    boolean collected;
    /**
     * Set from the datas extra in initData; the share, collect and free design actions all read
     * it, so they depend on initData having run with extras present.
     */
    DesignInfo design;
    long designId = -1;

    /**
     * Static, so every instance shares it: the last newIntent call decides which callback receives
     * share results.
     */
    static ShareCallback shareCallback;

    /**
     * Packs the page count, design and collected flag under imgtotal, datas and isCollection, the
     * keys initData reads back. The callback cannot travel in a Bundle, so it is kept in the
     * static field instead.
     */
    public static Intent newIntent(Context context, int imgTotal, DesignInfo bean, boolean isCollect, ShareCallback callback) {
        Intent intent = new Intent(context, DesignSaraDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("imgtotal", imgTotal);
        bundle.putSerializable("datas", bean);
        bundle.putBoolean("isCollection", isCollect);
        intent.putExtras(bundle);
        shareCallback = callback;
        return intent;
    }

    /**
     * One listener serves the header buttons and the four share rows inflated in initSharePopup,
     * dispatching on view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.saradetails_backimg:
                    finish();
                    break;

                case R.id.free_design:    //免费量房设计
                    Intent intent = new Intent(context, FreeMeasureActivity.class);
                    intent.putExtra("styleId", design.getId());
                    startActivity(intent);
                    break;

                case R.id.share_img:
                    showSharePopup();
                    break;

                // Each share row closes the popup first and then shares with a platform code:
                // pengyou 3, weixin 2, weibo 1, qq 0.
                case R.id.share_pengyou:
                    dismissSharePopup();
                    shareDesign(3, design);
                    break;

                case R.id.share_weixin:    //微信
                    dismissSharePopup();
                    shareDesign(2, design);
                    break;

                case R.id.share_weibo:
                    dismissSharePopup();
                    shareDesign(1, design);
                    break;

                case R.id.share_qq:
                    dismissSharePopup();
                    shareDesign(0, design);
                    break;

                // Both branches pass the logged-in user id; loadDesign reads collected itself to
                // pick the request.
                case R.id.collectimg:
                    if (collected) {
                        loadDesign(Login.newInstance(context).getUserId());
                    } else {
                        loadDesign(Login.newInstance(context).getUserId());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sends a cancel request when collected is true and a collect request otherwise, with id as
     * the user id. On a success result it flips collected and swaps the icon, so the next tap
     * sends the opposite request. A failure result leaves the state unchanged and only toasts the
     * server message.
     */
    private void loadDesign(long id) {
        if (collected) {
            //取消收藏
            ApplyDesignApi.getInstance().cancelSaraCollect(id + "", design.getId() + "", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    // CmdResult wraps the raw JSON so that success and the message can be read
                    // from it.
                    CmdResult result1 = CmdResult.newInstance(result);
                    if (result1.isSuccess()) {
                        collected = false;
                        collectImage.setImageResource(R.mipmap.shoucang_d);
                        Toast.makeText(context, "已取消收藏", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, result1.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(context, "已取消收藏", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            ApplyDesignApi.getInstance().collectSara(id + "", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    CmdResult result1 = CmdResult.newInstance(result);
                    if (result1.isSuccess()) {
                        collected = true;
                        collectImage.setImageResource(R.mipmap.shoucang_l);
                        Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, result1.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // When NetUtils.handleError returns false, the user is told to log in again
                    // and the login flow starts with this activity's class.
                    if (!NetUtils.handleError(volleyError, context)) {
                        Toast.makeText(context, "收藏失败，请重新登录", Toast.LENGTH_LONG).show();
                        Login.newInstance(context).startLogin(DesignSaraDetailsActivity.class);
                    }
                }
            });
        }
    }

    /**
     * Builds the share popup once; showSharePopup and dismissSharePopup reuse it afterwards. The
     * four rows share clickListener, so their ids must match the share cases there.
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
        // The dismiss listener gets this activity, pairing with the setBackgroundAlpha(0.5f) dim
        // applied in showSharePopup.
        sharePopup.setOnDismissListener(new BackgroundDarkPopupDismissListener(this));
        sharePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparency));
        // Focusable and outside-touchable together let a touch outside the popup close it.
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true); //设置允许在外点击消失
        sharePopup.setAnimationStyle(R.style.PopBottom);
        sharePopup.update();
    }

    /**
     * Skips a null or already visible popup, so a second tap does not dim again. The popup is
     * anchored to designContainer at the bottom, centred horizontally, with zero offset.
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
     * A null design only toasts a failure. Otherwise the title and content come from the design,
     * and the link is built from its id with the c prefix. The last share argument is always empty
     * here.
     */
    public void shareDesign(int platform, DesignInfo bean) {
        if (null == bean) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            String title = bean.getTitle();
            String url = "http://gallery.example/c" + bean.getId() + ".html";
            String content = bean.getContent();

            new ShareHelper(context).share(platform, title, url, content, "");
        }
    }

    /**
     * Reads back the extras from newIntent. Without extras, imageTotal stays 0 and no pages are
     * built. When extras exist the design must be non-null, because its pictures are read straight
     * away.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageTotal = bundle.getInt("imgtotal");
            design = (DesignInfo) bundle.getSerializable("datas");
            pictures = design.getPictures();
            collected = bundle.getBoolean("isCollection");
        }

        // Example: imgtotal 4 gives four ZoomImageViews, one per page, each built with the context
        // set in initViews.
        for (int i = 0; i < imageTotal; i++) {
            ZoomImageView view = new ZoomImageView(context);
            pageViews.add(view);
        }

        // viewPager is bound in initViews, so initViews has to run before this.
        adapter = new SaraPagerAdapter(this, pageViews, pictures);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_designsara_details);
        context = this;
        backImage = (ImageView) findViewById(R.id.saradetails_backimg);
        shareImage = (ImageView) findViewById(R.id.share_img);
        collectImage = (ImageView) findViewById(R.id.collectimg);
        viewPager = (ViewPager) findViewById(R.id.sara_details_viewpager);
        freeDesignView = findViewById(R.id.free_design);
        titleView = (TextView) findViewById(R.id.saradetails_title);
        totalView = (TextView) findViewById(R.id.totaltv);
        currentView = (TextView) findViewById(R.id.currenttv);
        designContainer = (LinearLayout) findViewById(R.id.design_sara_view);
        initSharePopup();
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(clickListener);
        shareImage.setOnClickListener(clickListener);
        collectImage.setOnClickListener(clickListener);
        freeDesignView.setOnClickListener(clickListener);

        // Only page selection matters here; the scroll callbacks are left empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // The shown number is one-based: position 0 displays 1.
                currentView.setText((currentPage + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps share-result broadcasts onto shareCallback. For weibo and weixin, any non-zero code is
     * a failure and 0 is a success; a missing code reads as 0 and so counts as success. For QQ, 0
     * is success, -1 failure and 1 cancel, and other codes are ignored. Every call is skipped when
     * no callback is set.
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
     * Listens for the three share-result actions; the receiver stays registered until onDestroy
     * unregisters it.
     */
    @Override
    protected void initOthers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("brasavik.weibo.share");  //微博分享
        filter.addAction("brasavik.weixin.share");   //微信分享
        filter.addAction("brasavik.qq.share");  //qq分享

        this.registerReceiver(shareReceiver, filter);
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
