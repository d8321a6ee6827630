/*
 * Callbacks a topic list screen supplies: the current page for paging, messages, replacing or
 * appending topics, and ending a load.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs;

import com.teltedor.brasavik.entity.Topic;

import java.util.List;

/**
 * 贴子列表
 */
public interface TopicListView {

    int getPage();

    void showMessage(String message);

    void setTopics(List<Topic> topics);

    void finishLoad();

    void appendTopics(List<Topic> topics);

}
