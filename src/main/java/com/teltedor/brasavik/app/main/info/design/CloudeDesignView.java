/*
 * Callbacks the design-list presenter uses to show pages or errors and to read how many items are
 * already listed.
 */
package com.teltedor.brasavik.app.main.info.design;

import com.teltedor.brasavik.entity.CloudeDesignInfo;

import java.util.List;

public interface CloudeDesignView {
    void showError(String msg);

    void showDesigns(List<CloudeDesignInfo> designs);

    void appendDesigns(List<CloudeDesignInfo> designs);

    int getItemCount();
}
