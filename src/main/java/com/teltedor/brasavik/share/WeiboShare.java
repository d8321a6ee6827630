/*
 * Wraps the Sina Weibo SDK to authorize through SSO and to share a message that combines fixed
 * text, an image and a web page card. The constructor stores its context in a static field and
 * registers the app with the share API, and shareToWeibo casts that context to Activity. login
 * keeps its SsoHandler in a static field, so the hosting Activity can forward results through the
 * static onActivityResult. Tokens are kept in PreferenceHelper under "token". Login writes the
 * token and broadcasts the outcome on "brasavik.weibo.login". Sharing reads the token before
 * sending and stores any token the share flow returns.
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
import com.teltedor.brasavik.util.PreferenceHelper;
import com.teltedor.brasavik.wxapi.WBEntryActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShare implements ShareApi {
	public static final String TAG = "b";
	private static Context appContext;
	private PreferenceHelper tokenStore;
	/**
	 * Static so that the static onActivityResult can reach it; it stays null until login runs, and
	 * results arriving before then are ignored.
	 */
	private static SsoHandler ssoHandler;
	private IWeiboShareAPI shareApi;

	public WeiboShare(Context context) {
		appContext = context;
		tokenStore = PreferenceHelper.getInstance();
		shareApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		shareApi.registerApp();
	}

	/**
	 * Forwards an Activity result to the handler created by the most recent login; the hosting
	 * Activity is expected to call this from its own onActivityResult.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (ssoHandler != null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	private ImageObject imageFromResource(int resId) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(BitmapFactory.decodeResource(appContext.getResources(), resId));
		return imageObject;
	}

	private ImageObject imageFromBitmap(Bitmap b) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(b);
		return imageObject;
	}

	private TextObject createTextObject() {
		TextObject textObject = new TextObject();
		textObject.text = "示例分享: ";
		return textObject;
	}

	/**
	 * The thumbnail follows the same rule as the image. A usable bitmap is scaled to 150x150 and
	 * the original is recycled; otherwise contentResId is decoded. Each call gets a fresh GUID as
	 * identify.
	 */
	private WebpageObject webpageFromBitmap(Bitmap content, int contentResId, String url, String title, String description) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = description;
		if (content != null && !content.isRecycled()) {
			Bitmap thumb = Bitmap.createScaledBitmap(content, 150, 150, true);
			content.recycle();
			mediaObject.setThumbImage(thumb);
		} else {
			Bitmap thumb = BitmapFactory.decodeResource(appContext.getResources(), contentResId);
			mediaObject.setThumbImage(thumb);
		}
		mediaObject.actionUrl = url;
		return mediaObject;
	}

	private void shareToWeibo(String url, Bitmap thumbnail, int thumbnailId, String title, String description) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = createTextObject();
		// This isRecycled check runs before webpageFromBitmap recycles the bitmap, so the image
		// part and the web page thumbnail take the same branch.
		weiboMessage.imageObject = thumbnail != null && !thumbnail.isRecycled() ? imageFromBitmap(thumbnail) : imageFromResource(thumbnailId);
		weiboMessage.mediaObject = webpageFromBitmap(thumbnail, thumbnailId, url, title, description);
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The transaction tag is the constant defined in WBEntryActivity, so responses handled
		// there can be matched to this request.
		request.transaction = WBEntryActivity.SHARE_TRANSACTION;
		request.multiMessage = weiboMessage;
		AuthInfo authInfo = new AuthInfo(appContext, "YOUR_WEIBO_APP_KEY", "http://www.weibo.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// load reads the stored preferences before the token is fetched; with no stored token, the
		// default is a new empty String.
		tokenStore.load(appContext);
		String token = tokenStore.getString("token", new String());
		shareApi.sendRequest((Activity)appContext, request, authInfo, token, new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle bundle) {
				Oauth2AccessToken oAuthToken = Oauth2AccessToken.parseAccessToken(bundle);
				tokenStore.edit(appContext);
				tokenStore.putString("token", oAuthToken.getToken());
				tokenStore.commit();
			}

			@Override
			public void onWeiboException(WeiboException e) {

			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Handles login results. A valid parsed token is saved under "token" and broadcast with the
	 * uid as "openId". An invalid token, an exception or a cancel broadcasts only a "msg". Only
	 * the success path limits the intent to this app's package through setPackage.
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle bundle) {
			Oauth2AccessToken oAuthToken = Oauth2AccessToken.parseAccessToken(bundle);
			Intent intent = new Intent("brasavik.weibo.login");
			intent.setPackage(appContext.getPackageName());
			if (oAuthToken.isSessionValid()) {
				tokenStore.edit(appContext);
				tokenStore.putString("token", oAuthToken.getToken());
				tokenStore.commit();
				intent.putExtra("msg", "授权成功");
				intent.putExtra("token", oAuthToken.getToken());
				intent.putExtra("openId", oAuthToken.getUid());
			} else {
				intent.putExtra("msg", "授权失败");
			}
			LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Intent intent = new Intent("brasavik.weibo.login");
			intent.putExtra("msg", "授权失败");
			LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
		}

		@Override
		public void onCancel() {
			Intent intent = new Intent("brasavik.weibo.login");
			intent.putExtra("msg", "授权取消");
			LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
		}
	}

	public void login(Context context) {
		AuthInfo mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://www.weibo.com",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Each login replaces the static handler, so only the latest login receives results
		// forwarded by onActivityResult.
		ssoHandler = new SsoHandler((Activity) context, mAuthInfo);
		ssoHandler.authorize(new AuthListener());
	}

	@Override
	public void share(String url, int previewResId, String title, String description) {
		shareToWeibo(url, null, previewResId, title, description);
	}

	@Override
	public void share(String url, Bitmap preview, String title, String description) {
		shareToWeibo(url, preview, -1, title, description);
	}
}
