/*
 * Pairs the topic list view callbacks with a presenter that adds nothing beyond StopListener. The
 * implementation uses onActivityStop to stop its request queue.
 */
package com.teltedor.brasavik.app.main.home.special;

import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

/**
 * 专题列表
 */
public interface SpecialTopicContract {

    interface SpecialTopicView extends ViewCallback {

        void showError(String error);

        void finishRefresh();

        void showTopics(List<SpecialTopicItem> topics);
    }

    interface SpecialTopicPresenter extends StopListener {


    }
}
