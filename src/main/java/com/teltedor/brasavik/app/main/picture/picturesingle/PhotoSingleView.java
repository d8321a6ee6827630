/*
 * Callbacks through which single-picture lists and errors are pushed to a screen, and through
 * which its favourite mode and drop-down menu are read.
 */
package com.teltedor.brasavik.app.main.picture.picturesingle;

import com.teltedor.brasavik.app.bean.SinglePicturelistBean;
import com.teltedor.brasavik.view.DropDownMenu;

import java.util.List;

public interface PhotoSingleView {

    void showCases(List<SinglePicturelistBean.DataBean.ContentBean> list);

    boolean isFavorite();

    DropDownMenu getDropDownMenu();

    void appendCases(List<SinglePicturelistBean.DataBean.ContentBean> list);

    void showError(String error);

}
