/*
 * Contract PostPresenter relies on: getters for title, body, post type and pictures, plus success,
 * failure and login-needed callbacks.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs.post;

import java.util.List;

/**
 * 显示发送结果的接口
 */

public interface PostView {

    void onPostSuccess();

    void onPostFailed(String msg);

    void onNeedLogin();

    String getTitleText();

    String getContentText();

    int getPostType();

    List<String> getPictures();
}
