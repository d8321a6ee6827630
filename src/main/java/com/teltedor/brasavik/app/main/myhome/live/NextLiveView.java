/*
 * Contract the site-list screen implements so the presenter can replace or append rows and report
 * errors. It also lets the presenter read the current row count, which it uses as the paging
 * offset.
 */
package com.teltedor.brasavik.app.main.myhome.live;

import com.teltedor.brasavik.entity.Site;

import java.util.List;

public interface NextLiveView {

    void showMessage(String msg);

    void showSites(List<Site> sites);

    void appendSites(List<Site> sites);

    int getItemCount();
}
