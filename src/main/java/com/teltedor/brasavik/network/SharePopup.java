/*
 * Shows a bottom popup with five share buttons and sends a link, with a title, description and
 * image, to the platform the user picked. A click in onClick only stores a platform code and
 * forwards the click to the OnShareListener. A later shareWith call reads that code in doShare,
 * which picks a ShareApi or copies the link. So a button must be clicked before sharing; with the
 * initial code 0, doShare does nothing. Showing the popup dims the activity window, and any
 * dismissal restores it.
 */
package com.teltedor.brasavik.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.share.QqShare;
import com.teltedor.brasavik.share.WeChatShare;
import com.teltedor.brasavik.share.WeiboShare;
import com.teltedor.brasavik.share.api.ShareApi;
import com.teltedor.brasavik.util.ApiRequests;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.utils.ResourceUtils;
import com.brasavik.common.utils.WindowUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享弹窗
 */
public class SharePopup extends BaseRequestManager implements View.OnClickListener {

    public static final String TAG = "h";

    /**
     * Cast from the constructor's Context, so the popup has to be built with an Activity. It is
     * used for inflating, resources and window dimming.
     */
    private Activity activity;
    private PopupWindow popupWindow;
    private View decorView;

    /* 分享弹窗中各按钮 */
    private LinearLayout[] shareButtons;
    /* 按钮点击监听器 */
    private OnShareListener listener;
    /* 分享平台 */
    private int platform;

    public interface OnShareListener {

        void onClick(View v);
    }

    /**
     * The popup is built at once, so its view and click listeners exist before showPopup or any
     * click.
     */
    public SharePopup(Context context) {
        super(context);

        activity = (Activity) context;
        decorView = activity.getWindow().getDecorView();
        initPopup();
    }

    /**
     * Empty title or description fall back to fixed default text. The code last set by onClick
     * then picks the route: 1 and 2 build a WeChatShare with that code, 3 a QqShare, 4 a
     * WeiboShare. Code 9 copies the url to the clipboard and shows a toast without any ShareApi.
     * Any other code, including 0, leaves api null and nothing is shared.
     */
    private void doShare(String url, Bitmap bmp, int drawableResId, String title, String description) {

        //分享标题为空时的默认标题
        if (TextUtils.isEmpty(title)) {
            title = "示例应用分享";
        }
        //分享描述为空时的默认描述
        if (TextUtils.isEmpty(description)) {
            description = "爱运动，爱分享";
        }

        //1 微信好友，2 朋友圈，3 QQ，4 微博，9 复制链接
        ShareApi api = null;
        switch (platform) {
            case 1:
                api = new WeChatShare(context, 1);
                break;
            case 2:
                api = new WeChatShare(context, 2);
                break;
            case 3:
                api = new QqShare(context);
                break;
            case 4:
                api = new WeiboShare(context);
                break;
            case 9:
                ResourceUtils.copyToClipboard(context, url);
                ToastUtil.show(context, "复制成功");
                break;
        }

        // A bitmap that is present and not recycled is used first; otherwise drawableResId is
        // used, and shareWithBitmap passes -1 there.
        if ((platform != 9)
                && (api != null)) {
            //优先选择预览图片分享
            if ((bmp != null) && !bmp.isRecycled()) {
                api.share(url, bmp, title, description);
            } else {
                api.share(url, drawableResId, title, description);
            }
        }
    }

    /**
     * 初始化弹窗控件
     */
    private void initPopup() {
        //初始化布局
        View view = activity.getLayoutInflater().inflate(R.layout.pop_share, null);

        // Array position does not choose the platform; onClick maps each button by its view id.
        shareButtons = new LinearLayout[5];
        shareButtons[0] = (LinearLayout) view.findViewById(R.id.share_pengyou);
        shareButtons[1] = (LinearLayout) view.findViewById(R.id.share_weixin);
        shareButtons[2] = (LinearLayout) view.findViewById(R.id.share_qq);
        shareButtons[3] = (LinearLayout) view.findViewById(R.id.share_weibo);
        shareButtons[4] = (LinearLayout) view.findViewById(R.id.share_link);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Every dismissal, whether from hidePopup or an outside touch, ends here and undoes the
        // 0.5 dimming applied in showPopup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(activity, 1.0f);
            }
        });

        // The background drawable, focus and outside touch together let a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.colorTransparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopBottom);
        popupWindow.update();

        bindClickListeners();
    }

    /**
     * 绑定各按钮点击事件
     */
    private void bindClickListeners() {
        for (LinearLayout btn : shareButtons) {
            btn.setOnClickListener(this);
        }
    }

    /**
     * 设置点击监听器
     *
     * @param listener 点击监听器
     */
    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    /**
     * 分享带有资源图标的链接
     *
     * @param url             链接
     * @param iconResId       图标资源id
     * @param share_title     分享标题
     * @param share_note_text 分享说明
     */
    public void shareWithIcon(String url, int iconResId, String share_title, String share_note_text) {
        doShare(url, null, iconResId, share_title, share_note_text);
    }

    /**
     * 分享带有位图图标的链接
     *
     * @param url             链接
     * @param bmp             图标位图
     * @param share_title     分享标题
     * @param share_note_text 分享说明
     */
    public void shareWithBitmap(String url, Bitmap bmp, String share_title, String share_note_text) {
        doShare(url, bmp, -1, share_title, share_note_text);
    }

    /**
     * 分享带有图片url图标的链接
     *
     * @param url             链接
     * @param imgUrl          图片url
     * @param share_title     分享标题
     * @param share_note_text 分享说明
     */
    public void shareWithImageUrl(final String url, String imgUrl, final String share_title, final String share_note_text) {
        // An empty image url shares the launcher icon decoded from resources. Otherwise the image
        // is downloaded, and sharing happens only when it arrives, using whatever platform code is
        // set at that moment.
        String shareImgUrl = imgUrl;
        if (TextUtils.isEmpty(shareImgUrl)) {
            shareWithBitmap(url,
                    BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher),
                    share_title, share_note_text);
        } else {
            // Built from the image url and the screen width and height; a null request is not
            // queued, so nothing is shared.
            Request request = ApiRequests.getLoginCaptcha(shareImgUrl,
                    DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(),
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            shareWithBitmap(url, bitmap, share_title, share_note_text);
                        }
                    },
                    new Response.ErrorListener() {

                        // A failed download shares nothing, not even with a fallback icon.
                        @Override
                        public void onErrorResponse(VolleyError e) {
                            //忽略下载失败
                        }
                    });
            if (request != null) {
                requestQueue.add(request);
            }
        }
    }

    /**
     * 显示分享弹窗
     */
    public void showPopup() {
        // The guard stops a second call from dimming again or re-showing a popup that is already
        // visible.
        if ((popupWindow != null) && !popupWindow.isShowing()) {
            //弹出框弹出时背景变半透明
            WindowUtils.setBackgroundAlpha(activity, 0.5f);
            popupWindow.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 关闭弹窗
     */
    public void hidePopup() {
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the platform code and an analytics event are set here; sharing starts later, in a
        // shareWith call. An unknown id resets the code to 0, so doShare does nothing.
        switch (v.getId()) {
            case R.id.share_pengyou:
                // The pengyou button maps to code 2 and the weixin button to code 1, which are the
                // two WeChatShare modes in doShare.
                platform = 2;
                MobclickAgent.onEvent(context, "share_friend");
                break;
            case R.id.share_weixin:
                platform = 1;
                MobclickAgent.onEvent(context, "share_wechat");
                break;
            case R.id.share_qq:
                platform = 3;
                MobclickAgent.onEvent(context, "share_QQ");
                break;
            case R.id.share_weibo:
                platform = 4;
                MobclickAgent.onEvent(context, "share_sina");
                break;
            case R.id.share_link:
                platform = 9;
                MobclickAgent.onEvent(context, "share_copy_link");
                break;
            default:
                platform = 0;
                break;
        }
        // The listener runs after the code is set, so a shareWith call made from it uses this
        // click's platform.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
