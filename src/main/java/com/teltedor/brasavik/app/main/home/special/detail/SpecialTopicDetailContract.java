/*
 * Pairs the topic detail screen's view callbacks with its presenter so the two reach each other
 * only through these interfaces.
 */
package com.teltedor.brasavik.app.main.home.special.detail;

import com.teltedor.brasavik.app.main.home.special.SpecialTopicItem;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

public interface SpecialTopicDetailContract {

    interface TopicView extends ViewCallback {
        /**
         * requestType 1 means a fresh first page and 2 a further page.
         */
        void showTopics(SpecialTopicItem topic, short requestType);

        void showError(String info, short stopState);

        void onRequestFinished();
    }

    interface TopicDetailPresenter extends StopListener {
        /**
         * size is the offset to start from, as computed by the activity.
         */
        void requestTopics(int topicId, int size, short requestType);
    }

}
