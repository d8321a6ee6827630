package com.teltedor.brasavik.app.common.share;

/**
 * 分享回调接口
 */

public interface ShareListener {
    /**
     * 分享完成回调
     */
    void onComplete();

    /**
     * 分享取消回调
     */
    void onCancel();

    /**
     * 分享出现错误回调
     * @param errorInfo 错误信息
     */
    void onError(String errorInfo);
}
