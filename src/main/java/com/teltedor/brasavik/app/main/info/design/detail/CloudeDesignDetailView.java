/*
 * Callbacks for the design-detail presenter: show a parsed design or a message, and supply the
 * design number to request.
 */
package com.teltedor.brasavik.app.main.info.design.detail;

import com.teltedor.brasavik.entity.CloudeDesignDetailInfo;

public interface CloudeDesignDetailView {

    void showDetail(CloudeDesignDetailInfo designInfo);

    void showMessage(String msg);

    String getDesignNo();

}
