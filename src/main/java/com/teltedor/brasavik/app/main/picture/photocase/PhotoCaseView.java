/*
 * Callbacks through which case lists and errors are pushed to a screen, and through which its
 * favourite mode, menu and item count are read.
 */
package com.teltedor.brasavik.app.main.picture.photocase;

import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.view.DropDownMenu;

import java.util.List;

public interface PhotoCaseView {

    void showCases(List<PictureCase> list);

    boolean isFavorite();

    DropDownMenu getDropDownMenu();

    void appendCases(List<PictureCase> list);

    int getItemCount();

    void showError(String error);

}
