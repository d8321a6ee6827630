/*
 * Callbacks a PanoPresenter uses to read the id and drop-down menu, and to show, append or report
 * list results.
 */
package com.teltedor.brasavik.app.main.home.pano;

import com.teltedor.brasavik.entity.Pano;
import com.teltedor.brasavik.view.DropDownMenu;

import java.util.List;

public interface PanoView {

    String getPanoId();

    void showPanoList(List<Pano> list);

    void showError(String msg);

    DropDownMenu getDropDownMenu();

    void appendPanoList(List<Pano> list);

}
