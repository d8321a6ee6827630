package com.teltedor.brasavik.app.common.share;

/**
 * 分享回调
 */

public interface ShareCallback {
    /**
     * 执行结束操作，如：退出分享界面
     */
    void onFinish();
}
