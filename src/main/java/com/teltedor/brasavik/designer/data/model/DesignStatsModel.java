/*
 * Plain holder for three int counters: comment, favorite and like counts. Each is read and written
 * through its own getter and setter with no range check, so a negative value is kept exactly as
 * given.
 */
package com.teltedor.brasavik.designer.data.model;

public class DesignStatsModel {

    private int commentCount;
    private int favoriteCount;
    private int likeCount;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

}
