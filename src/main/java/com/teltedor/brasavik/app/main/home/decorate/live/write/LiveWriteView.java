/*
 * Callbacks the presenter uses to read the post's fields and images and to report results.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.write;

import java.util.List;

public interface LiveWriteView {

    int getType();

    String getStage();

    String getContent();

    long getDiaryBookId();

    List<String> getImagePaths();

    void onSubmitSuccess();

    void showError(String text);
}
