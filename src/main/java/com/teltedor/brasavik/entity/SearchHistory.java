/*
 * Plain record of one search: a row id, the keyword text and a time value held as a long.
 */
package com.teltedor.brasavik.entity;

public class SearchHistory {

    private int id;
    private String keyword;
    /**
     * Held as a long here, while the search_history table in SQLHelper declares its time column as
     * text.
     */
    private long time;

    public SearchHistory() {
    }

    public SearchHistory(int id, String keyword, long time) {
        this.id = id;
        this.keyword = keyword;
        this.time = time;
    }

    /**
     * Leaves id at 0; only the three-argument constructor or setId sets it.
     */
    public SearchHistory(String keyword, long time) {
        this.keyword = keyword;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getTime() {
        return time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
