/*
 * Groups a design case's comment, designer and room items with the paging values pageNum, pageSize
 * and total. All are set and read through plain accessors, with no checks linking the paging
 * numbers to the size of the rooms list.
 */
package com.teltedor.brasavik.designer.data.model;

import java.util.List;

public class DesignCaseInfoModel {

    private CommentModel comment;

    private DesignerModel designer;

    /**
     * Room entries as CaseDisplayItem objects. The field holds the caller's own list reference and
     * is null until setRooms runs.
     */
    private List<CaseDisplayItem> rooms;

    private int pageNum;

    private int pageSize;

    private int total;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setComment(CommentModel comment) {
        this.comment = comment;
    }

    public void setDesigner(DesignerModel designer) {
        this.designer = designer;
    }

    public void setRooms(List<CaseDisplayItem> rooms) {
        this.rooms = rooms;
    }

    public DesignerModel getDesigner() {
        return designer;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<CaseDisplayItem> getRooms() {
        return rooms;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
