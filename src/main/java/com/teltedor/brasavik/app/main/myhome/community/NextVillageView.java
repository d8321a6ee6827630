/*
 * Callbacks CommunityPresenter uses to read the city and row count from the screen and to push
 * lists or messages back to it.
 */
package com.teltedor.brasavik.app.main.myhome.community;

import com.teltedor.brasavik.entity.Community;

import java.util.List;

public interface NextVillageView {

    void showMessage(String msg);

    void showCommunities(List<Community> communities);

    void dismissLoading();

    void appendCommunities(List<Community> communities);

    int getCommunityCount();

    int getCityId();
}
