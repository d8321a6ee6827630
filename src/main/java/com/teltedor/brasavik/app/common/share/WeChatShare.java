/*
 * Shares a web page to WeChat, either to a chat or to the timeline. initialize sets up a Volley
 * queue and the WeChat API. If content is present, it sends at once when there is no image URL, or
 * first downloads the image and sends from the success callback. sendWebpage builds the page
 * message, turns the thumbnail into bytes and passes the request to the SDK. The static listener
 * and dismiss callback are shared with other classes; ShareUIShell clears the dismiss callback
 * when it is destroyed.
 */
package com.teltedor.brasavik.app.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.util.ApiRequests;
import com.teltedor.brasavik.util.BitmapUtils;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享类实现
 */

public class WeChatShare implements SharePlatform {

    public static ShareListener shareListener; // 分享回调接口
    public static ShareCallback dismissCallback; // dismiss 回调

    private Context context; // Context

    private IWXAPI wxApi; // 微信 SDK API
    private RequestQueue requestQueue; // Volley Request Queue
    private Request bitmapRequest; // Volley Request

    private Bitmap thumbnail; // 分享的缩率图
    private ShareContent content; // 要分享的内容
    private short scene; // 分享类型

    /**
     * 分享内容
     */
    private void sendWebpage() {
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = content.getTargetUrl();

        WXMediaMessage message = new WXMediaMessage(object);
        message.title = content.getTitle();
        message.description = content.getSummary();

        // 处理图片资源
        Bitmap scaledThumbnail;
        // With no downloaded bitmap, or a recycled one, the thumbnail is decoded from the image
        // resource; a downloaded bitmap is scaled to 80 by 80 pixels.
        if (null == thumbnail || thumbnail.isRecycled()) {
            scaledThumbnail = BitmapFactory.decodeResource(context.getResources(),
                    content.getImageResId());
        } else {
            scaledThumbnail = Bitmap.createScaledBitmap(thumbnail, 80, 80, true);
        }
        message.thumbData = BitmapUtils.bitmapToByteArray(scaledThumbnail, true);
        // The bitmap is recycled once it has been encoded into thumbData.
        scaledThumbnail.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WXEntryActivity.transaction;
        req.message = message;
        // Scene 4 sends to a chat session, and any other value sends to the timeline.
        req.scene = 4 == scene ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * 装载图片
     */
    public void loadThumbnailAndShare() {
        // The image is requested with the screen width and height. On success the bitmap becomes
        // the thumbnail and the share is sent; on failure only shareListener, if set, gets the
        // bitmap error text, and nothing is sent.
        bitmapRequest = ApiRequests.getLoginCaptcha(content.getImageUrl(),
                DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(), new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        WeChatShare.this.thumbnail = response;
                        sendWebpage();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (null != shareListener) {
                            shareListener.onError(context.getResources().getString(R.string.share_error_bitmap));
                        }
                    }
                });
        // The request is queued only when one was built; a null request means nothing is fetched
        // and no share is sent.
        if (null != bitmapRequest) {
            requestQueue.add(bitmapRequest);
        }
    }

    @Override
    public void initialize(Context context) {
        this.context = context;
        // The queue runs on the application context with a disk cache size argument of 50 * 1024 *
        // 1024 bytes, that is 50 MB.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), 50 * 1024 * 1024);
        wxApi = WXAPIFactory.createWXAPI(context, "", true);
        wxApi.registerApp("");
        // Without content nothing is sent; an empty image URL skips the download and shares with
        // the resource thumbnail.
        if (null != content) {
            if (TextUtils.isEmpty(content.getImageUrl())) {
                sendWebpage();
            } else {
                loadThumbnailAndShare();
            }
        }
    }
}
