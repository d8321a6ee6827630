/*
 * Contract the presenter calls back through to show errors and appended or replaced topics, and to
 * read counts and the tapped index.
 */
package com.teltedor.brasavik.app.main.info.favorite.topic;

import com.teltedor.brasavik.entity.Topic;

import java.util.List;

public interface CollectionTopicView {
    void showError(String errorMsg);
    void showTopics(List<Topic> topics);
    void showRefreshedTopics(List<Topic> topics, boolean scrollToClicked);
    int getItemCount();
    int getPreviousItemCount();
    int getClickedIndex();
}
