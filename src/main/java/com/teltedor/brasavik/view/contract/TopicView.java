/*
 * Declares what a topic-list view offers: message display, list size, replacing or appending Topic
 * lists, and a loaded signal.
 */
package com.teltedor.brasavik.view.contract;

import com.teltedor.brasavik.entity.Topic;

import java.util.List;

/**
 * 帖子列表 View
 */
public interface TopicView {

    void showMessage(String msg);

    int getArticleListSize();

    void setArticleAdapter(List<Topic> topics);

    void appendTopics(List<Topic> topics);

    void onTopicsLoaded();
}
