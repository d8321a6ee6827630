/*
 * Defines the callbacks MessagePresenter sends to the message screen, with a short type or code
 * naming the finished request, and a presenter that stops with the screen.
 */
package com.teltedor.brasavik.app.main.info.message;

import com.teltedor.brasavik.entity.MessageInfo;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

public interface MessageContract {

    interface View extends ViewCallback {
        void showMessages(List<MessageInfo> messages);

        void onActionSuccess(short type);

        void onActionError(short type, String content, short state);
    }

    interface Presenter extends StopListener {
    }

}
