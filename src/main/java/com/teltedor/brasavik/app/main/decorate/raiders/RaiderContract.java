/*
 * Connects the raider list screen to its presenter. The view receives topics, errors and the end
 * of a refresh, each tagged with a request type; the presenter only needs to be a stop listener.
 */
package com.teltedor.brasavik.app.main.decorate.raiders;

import com.teltedor.brasavik.entity.Topic;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

public interface RaiderContract {
    interface RaiderView extends ViewCallback {
        void showTopics(List<Topic> topics, short requestType);

        void showError(String msg, short requestType);

        void finishRefresh();
    }

    interface RaiderPresenter extends StopListener {

    }
}
