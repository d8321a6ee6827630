/*
 * Callbacks that DecorateStylePresenter uses to deliver results and read the list size and filter
 * menu.
 */
package com.teltedor.brasavik.app.main.myhome.style;

import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.view.DropDownMenu;

import java.util.List;

public interface DecorateStyleView {

    void showError(String msg);

    void showList(List<PictureCase> cases);

    void appendList(List<PictureCase> cases);

    int getCaseCount();

    DropDownMenu getDropDownMenu();
}
