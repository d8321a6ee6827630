/*
 * Contract between the posting list screen and its presenter. The presenter only needs the
 * StopListener hook, and the view receives topics, a completion signal, or a failure message with
 * a state code.
 */
package com.teltedor.brasavik.app.main.decorate.Posting;

import com.teltedor.brasavik.entity.Topic;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

public interface PostingContract {

    interface Presenter extends StopListener {
    }

    interface PostingView extends ViewCallback {

        public void onLoadFailed(String message, short errorState);

        public void onTopicsLoaded(List<Topic> data);

        public void onLoadComplete();

    }

}
