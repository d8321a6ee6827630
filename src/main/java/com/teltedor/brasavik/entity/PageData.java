/*
 * Generic page of results: a start offset, a count, the total number of items, and the items of
 * this page as a list of T.
 */
package com.teltedor.brasavik.entity;

import java.util.List;

/**
 * 分页数据
 */
public class PageData<T> {

    private int start;
    /**
     * Has no getter, so this value can be set but not read back through this class.
     */
    private int count;
    private int totalCount;
    /**
     * Null until setList is called.
     */
    private List<T> list;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
