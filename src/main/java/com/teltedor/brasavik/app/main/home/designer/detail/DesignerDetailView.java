/*
 * Callbacks through which the designer presenter reads its URL and shows results or errors.
 */
package com.teltedor.brasavik.app.main.home.designer.detail;

import com.teltedor.brasavik.entity.DesignerDetails;

public interface DesignerDetailView {

    void showDetails(DesignerDetails details);

    void showError(String msg);

    String getUrl();
}
