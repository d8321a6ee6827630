/*
 * Declares two views. A list view gets a batch of comments with the total comment count, or an
 * error code with a message. A posting view is told whether submitting a comment succeeded or
 * failed. The presenter adds nothing to StopListener.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

/**
 * 用户评论
 */

public interface CommentContract {

    interface CommentListView extends ViewCallback {

        void showComments(List<CommentModel> items, int totalComment);

        void showError(short code, String message);
    }

    interface CommentView extends ViewCallback {

        void onCommentSuccess();

        void onCommentFailed(String error);
    }

    interface CommentPresenter extends StopListener {

    }
}
