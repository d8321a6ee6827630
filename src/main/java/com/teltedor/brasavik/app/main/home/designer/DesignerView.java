/*
 * Callbacks DesignerPresenter uses to read the paging offset, city and drop-down menu from the
 * screen and to push results or failures back to it.
 */
package com.teltedor.brasavik.app.main.home.designer;

import com.teltedor.brasavik.entity.Designer;
import com.teltedor.brasavik.view.DropDownMenu;

import java.util.List;

public interface DesignerView {
    void onLoadFailed(String tip, int mode);

    void showDesigners(List<Designer> designers);

    void appendDesigners(List<Designer> designers);

    int getDesignerCount();

    int getCityId();

    DropDownMenu getDropDownMenu();
}
