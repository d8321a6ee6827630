/*
 * Contract implemented by TopicDetailActivity. Its getters supply the topic id, reply target,
 * comment text, pictures and comment count. Its other methods push topic content, extra comments,
 * favorite state, messages and errors into the screen.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs.detail;

import java.util.List;

/**
 * 贴子显示
 *
 * @see TopicDetailActivity
 */
public interface TopicDetailView {

    long getTopicId();

    void showTopics(List<Object> content);

    long getReplyToId();

    void setFavorite(boolean favorite);

    void showMessage(String message);

    int getCommentCount();

    void appendComments(List<Object> comments);

    void setCommentText(String text);

    String getCommentText();

    List<String> getPictures();

    void clearPictures();

    void showError(String message);

    void finishWithResult();

    void setSendEnabled(boolean enabled);
}
