/*
 * Connects the study screen to its presenter. The view receives mixed items, errors and a
 * hide-loading call; the presenter only needs to be a stop listener.
 */
package com.teltedor.brasavik.app.main.decorate.study;

import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

public interface StudyContract {
    interface StudyView extends ViewCallback {

        void showItems(List<Object> items, short requestType);

        void showError(String msg, short requestType);

        void hideLoading();

    }

    interface Presenter extends StopListener {

    }
}
