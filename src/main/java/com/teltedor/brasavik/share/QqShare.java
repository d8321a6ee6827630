/*
 * Wraps the Tencent QQ SDK to log in and to share a web link with a thumbnail, reporting each
 * outcome as a broadcast Intent rather than as a return value. The constructor stores its context
 * in a static field that both static listeners read, so an instance must be built before either
 * listener fires, and the latest instance's context is the one used. Sharing casts that stored
 * context to Activity, so it must be an Activity. Login results go through LocalBroadcastManager
 * on "brasavik.qq.login", while share results go through the context's own sendBroadcast on
 * "brasavik.qq.share".
 */
package com.teltedor.brasavik.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.teltedor.brasavik.share.api.ShareApi;
import com.teltedor.brasavik.util.BitmapUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqShare implements ShareApi {
	public static final String TAG = "a";
	private static Context appContext;
	private Tencent tencent;
	/**
	 * Share outcomes carry only a "msg" extra; cancel sends an empty string, so receivers can tell
	 * it apart from the success and failure texts.
	 */
	public static IUiListener shareListener = new IUiListener() {
		@Override
		public void onComplete(Object o) {
			Intent intent = new Intent("brasavik.qq.share");
			intent.putExtra("msg", "分享成功");
			appContext.sendBroadcast(intent);
		}

		@Override
		public void onError(UiError uiError) {
			Intent intent = new Intent("brasavik.qq.share");
			intent.putExtra("msg", "分享失败");
			appContext.sendBroadcast(intent);
		}

		@Override
		public void onCancel() {
			Intent intent = new Intent("brasavik.qq.share");
			intent.putExtra("msg", "");
			appContext.sendBroadcast(intent);
		}
	};
	public static IUiListener loginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			Intent intent = new Intent("brasavik.qq.login");
			intent.setPackage(appContext.getPackageName());
			// A null response sends an intent with no extras. If a key is missing, the
			// JSONException swaps "msg" for the failure text, but a token copied before the throw
			// stays in the intent.
			if (response != null) {
				JSONObject jsonResponse = (JSONObject) response;
				try {
					intent.putExtra("msg", "授权成功");
					intent.putExtra("token", jsonResponse.getString("access_token"));
					intent.putExtra("openId", jsonResponse.getString("openid"));
				} catch (JSONException e) {
					e.printStackTrace();
					intent.putExtra("msg", "授权失败");
				}

			}
			LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
		}

		@Override
		public void onError(UiError uiError) {
			Intent intent = new Intent("brasavik.qq.login");
			intent.putExtra("msg", "授权失败");
			LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
		}

		@Override
		public void onCancel() {
			Intent intent = new Intent("brasavik.qq.login");
			intent.putExtra("msg", "授权取消");
			LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
		}
	};

	public QqShare(Context context) {
		appContext = context;
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", appContext);
	}

	public void login(Context context) {
		// When the SDK already holds a valid session, the login UI is skipped and no broadcast is
		// sent at all.
		if (!tencent.isSessionValid()) {
			tencent.login((Activity) context, "all", loginListener);
		}
	}

	private void shareToQq(String url, Bitmap thumbnail, int thumbnailId, String title, String description) {
		Bundle params = new Bundle();
		params.putString("targetUrl", url);
		params.putString("title", title);
		// A usable bitmap is scaled to 80x80 and the caller's bitmap is recycled, so callers must
		// not reuse it afterwards. Otherwise the thumbnail is decoded from thumbnailId. Both paths
		// pass a file path from saveToLocalFile under "imageLocalUrl".
		if (thumbnail != null && !thumbnail.isRecycled()) {
			Bitmap thumb = Bitmap.createScaledBitmap(thumbnail, 80, 80, true);
			thumbnail.recycle();
			params.putString("imageLocalUrl", BitmapUtils.saveToLocalFile(appContext, thumb));
		} else {
			Bitmap thumb = BitmapFactory.decodeResource(appContext.getResources(), thumbnailId);
			params.putString("imageLocalUrl", BitmapUtils.saveToLocalFile(appContext, thumb));
		}
		params.putString("summary", description);
		params.putString("appName", "示例装修");
		tencent.shareToQQ((Activity) appContext, params, shareListener);
	}

	@Override
	public void share(String url, int previewResId, String title, String description) {
		shareToQq(url, null, previewResId, title, description);
	}

	@Override
	public void share(String url, Bitmap preview, String title, String description) {
		// The resource id of -1 is read only when preview is null or already recycled.
		shareToQq(url, preview, -1, title, description);
	}
}
