package com.teltedor.brasavik.app.main.info.account.bind;

/**
 * 绑定View
 */
public interface AccountBindView {

    /**
     * 绑定状态改变
     *
     * @param type   绑定类型,微信,微博,QQ
     * @param isBind true-绑定,false-未绑定
     */
    void onBindStateChanged(int type, boolean isBind);

    /**
     * 显示一个消息
     *
     * @param message 消息内容
     */
    void showMessage(String message);
}
