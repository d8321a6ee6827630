/*
 * Callbacks through which the case detail presenter shows a parsed case or an error message.
 */
package com.teltedor.brasavik.app.main.home.designer.detail.detail;

import com.teltedor.brasavik.entity.ConstructSchemeDetailsInfo;

public interface ConstructSchemeDetailsView {
    void showDetails(ConstructSchemeDetailsInfo info);

    void showError(String msg);
}
