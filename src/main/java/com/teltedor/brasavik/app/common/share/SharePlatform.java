package com.teltedor.brasavik.app.common.share;

import android.content.Context;

/**
 * 分享平台接口
 */

public interface SharePlatform {

    /**
     * 初始化,执行 SDK 相关操作
     * @param context Context
     */
    void initialize(Context context);
}
