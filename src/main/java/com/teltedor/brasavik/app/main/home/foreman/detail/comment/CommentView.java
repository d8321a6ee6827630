/*
 * Lets the presenter read the foreman id and return comments or a message.
 */
package com.teltedor.brasavik.app.main.home.foreman.detail.comment;

import com.teltedor.brasavik.entity.Comment;

import java.util.List;

public interface CommentView {
    void showMessage(String msg);
    void showComments(List<Comment> items);
    String getForemanId();
}
