package com.teltedor.brasavik.share.api;

import android.graphics.Bitmap;

/**
 * Implementations recycle a passed preview bitmap after scaling it, so callers must not reuse it.
 */
public interface ShareApi {
	/**
	 * 分享网页
	 *
	 * @param url          网页地址
	 * @param previewResId 预览图资源ID
	 * @param title        标题
	 * @param description  描述
	 */
	void share(String url,int previewResId, String title, String description);

	/**
	 * 分享网页
	 *
	 * @param url         网页地址
	 * @param preview     预览图
	 * @param title       标题
	 * @param description 描述
	 */
	void share(String url, Bitmap preview, String title, String description);
}
