/*
 * Contract through which ToolsPresenter hands the built tool list to its screen.
 */
package com.teltedor.brasavik.app.main.info.tools;

import com.teltedor.brasavik.entity.ToolInfo;

import java.util.List;

public interface ToolListView {
    void showTools(List<ToolInfo> toolInfos);
}
