/*
 * Calls the detail presenter makes to read its request inputs and hand back results.
 */
package com.teltedor.brasavik.app.main.myhome.community.detail;

import com.teltedor.brasavik.entity.Community;

public interface PremiseDetailsView {
    long getPremiseId();

    void showCommunity(Community community);

    int getCityId();

    void showMessage(String message);

}
