/*
 * Callbacks the community search presenter uses to read the keyword and result count and to
 * replace or extend the shown list.
 */
package com.teltedor.brasavik.app.main.myhome.edit.community;

import com.teltedor.brasavik.app.CommonView;
import com.teltedor.brasavik.entity.Community;

import java.util.List;

public interface SearchCommunityView extends CommonView {
    void showResults(List<Community> data);

    String getKeyword();

    void appendResults(List<Community> data);

    int getResultCount();
}
