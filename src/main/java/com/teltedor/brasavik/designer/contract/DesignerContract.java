/*
 * Declares three views served by one presenter. The info view gets a load state or a comment list.
 * The case view gets recommended cases or an error. The action view handles a single case: its
 * detail and stats, the current comment, favourite and like states, and outcomes of actions on the
 * case.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.designer.data.model.DesignStatsModel;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

/**
 * 设计师 契约
 */
public interface DesignerContract {

    interface DesignerInfoView extends PageCallback {

        void showLoadState(short code, String message);

        void showCommentList(List<CommentModel> items);
    }

    interface DesignerCaseView extends ViewCallback {

        void showRecommendedCasesError(String message);

        void showRecommendedCases(List<DesignCaseModel> items);
    }

    interface DesignerActionView extends PageCallback {

        void showDesignDetail(DesignCaseModel caseModel);

        void showDesignDetailError(String message);

        void showDesignStats(DesignStatsModel statsModel);

        /**
         * A separate callback from showDesignStats, so an empty result can be shown differently
         * from a loaded stats model.
         */
        void onDesignStatsEmpty();

        /**
         * These three setters carry the current state that the presenter's checkCommented,
         * checkFavorited and checkLiked methods look up for a case id.
         */
        void setCommented(boolean isAdded);

        void setFavorited(boolean isSaved);

        void setLiked(boolean isLiked);

        /**
         * Each of the four toggle actions below has its own success callback and a failure
         * callback that carries a message.
         */
        void onCaseLiked();

        void onLikeFailed(String message);

        void onCaseUnliked();

        void onUnlikeFailed(String message);

        void onCaseFavorited();

        void onFavoriteFailed(String message);

        void onCaseUnfavorited();

        void onUnfavoriteFailed(String message);

        void onCommentPosted();

        void onPostCommentFailed(String message);
    }

    interface DesignerPresenter extends StopListener {

        void loadDesignDetail(int id);

        void loadDesignInfo(int id);

        void loadCaseCounts(long id);

        void checkCommented(long id);

        void checkFavorited(long id);

        void checkLiked(long id);

        void likeCase(long id);

        void unlikeCase(long id);

        void favoriteCase(long id);

        void unfavoriteCase(long id);

        void postComment(long caseId, String content);

    }
}
