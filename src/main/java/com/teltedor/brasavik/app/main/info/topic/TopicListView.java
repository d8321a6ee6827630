/*
 * Callbacks TopicPresenter uses to read the list size and to deliver pages or errors.
 */
package com.teltedor.brasavik.app.main.info.topic;

import com.teltedor.brasavik.entity.Topic;

import java.util.List;

public interface TopicListView {

    int getItemCount();

    void showTopics(List<Topic> topics);

    void appendTopics(List<Topic> topics);

    void showError(String errorMsg);

}
