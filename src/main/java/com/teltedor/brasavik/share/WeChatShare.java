/*
 * Shares a web page to WeChat and starts WeChat authorization through the WeChat SDK's IWXAPI. The
 * scene fixed at construction picks the target, and the one-argument constructor uses 1. Both
 * share overloads go through shareToWeChat, which wraps the URL in a media message with an 80x80
 * thumbnail encoded as bytes. No result comes back here; requests are tagged with transaction
 * constants from WXEntryActivity.
 */
package com.teltedor.brasavik.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teltedor.brasavik.share.api.ShareApi;
import com.teltedor.brasavik.util.BitmapUtils;
import com.teltedor.brasavik.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatShare implements ShareApi {
	public static final String TAG = "c";
	private IWXAPI api;
	private Context appContext;
	private int scene;

	public WeChatShare(Context context) {
		this(context, 1);
	}

	public WeChatShare(Context context, int type) {
		appContext = context;
		api = WXAPIFactory.createWXAPI(appContext, "YOUR_WECHAT_APP_ID", true);
		// Registers the app with WeChat at construction, before any request is sent.
		api.registerApp("YOUR_WECHAT_APP_ID");
		scene = type;
	}

	public void login() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// AUTH_TRANSACTION keeps login requests apart from the SHARE_TRANSACTION used by shares.
		req.transaction = WXEntryActivity.AUTH_TRANSACTION;
		api.sendReq(req);
	}

	private void shareToWeChat(String url, Bitmap thumbnail, int thumbnailId, String title, String description) {
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		msg.title = title;
		msg.description = description;
		// A usable caller bitmap is scaled and then recycled, so the caller loses it; otherwise
		// the thumbnail is decoded from thumbnailId.
		if (thumbnail != null && !thumbnail.isRecycled()) {
			Bitmap thumb = Bitmap.createScaledBitmap(thumbnail, 80, 80, true);
			thumbnail.recycle();
			msg.thumbData = BitmapUtils.toByteArray(thumb, true);
		} else {
			Bitmap thumb = BitmapFactory.decodeResource(appContext.getResources(), thumbnailId);
			msg.thumbData = BitmapUtils.toByteArray(thumb, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WXEntryActivity.SHARE_TRANSACTION;
		req.message = msg;
		// Example: scene 1 maps to WXSceneSession, while 0, 2 or any other value maps to
		// WXSceneTimeline.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	@Override
	public void share(String url, int previewResId, String title, String description) {
		shareToWeChat(url, null, previewResId, title, description);
	}

	@Override
	public void share(String url, Bitmap preview, String title, String description) {
		shareToWeChat(url, preview, -1, title, description);
	}
}
