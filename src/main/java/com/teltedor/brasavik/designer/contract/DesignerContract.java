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

        void showError(short code, String message);

        void showComments(List<CommentModel> items);
    }

    interface DesignerCaseView extends ViewCallback {

        void showTitle(String title);

        void showCases(List<DesignCaseModel> items);
    }

    interface DesignerActionView extends PageCallback {

        void showTitle(String title);

        void showAvatar(String avatar);

        void showCity(String city);

        void showPhone(String phone);

        void showName(String name);

        void showStats(DesignStatsModel statsModel);

        void setCollected(boolean isCollected);

        void setLiked(boolean isLiked);

        void setFollowed(boolean followed);

        void showCase(DesignCaseModel caseModel);

        void showEmpty();

        void showMessage(String message);

        void showLoading();

        void hideLoading();

        void showCollectSuccess();

        void showFollowSuccess();

        void onRefresh();
    }

    interface DesignerPresenter extends StopListener {

        void loadDesigner(long designerId);

        void loadComments(long designerId);

        void loadStats(long designerId);

        void loadCases(long designerId);

        void switchTab(int position);

        void follow(long designerId);

        void unfollow(long designerId);

        void collect(long designerId);

        void cancelCollect(long designerId);

        void submitComment(long designerId, String content);

        void setSortType(int sortType);

    }
}
