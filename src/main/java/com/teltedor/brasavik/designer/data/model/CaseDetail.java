/*
 * Holds one case detail as four separately set parts: a comment, a designer, a case and an order
 * item. The getters for the first three use other names than their setters: getCommentModel,
 * getDesignerModel and getCaseModel.
 */
package com.teltedor.brasavik.designer.data.model;

public class CaseDetail {

    private CommentModel comment;

    private DesignerModel designer;

    private DesignCaseModel designCase;

    private DesignOrderItem orderItem;

    public CommentModel getCommentModel() {
        return comment;
    }

    public void setComment(CommentModel comment) {
        this.comment = comment;
    }

    public DesignerModel getDesignerModel() {
        return designer;
    }

    public void setDesigner(DesignerModel designer) {
        this.designer = designer;
    }

    public DesignCaseModel getCaseModel() {
        return designCase;
    }

    public void setDesignCase(DesignCaseModel designCase) {
        this.designCase = designCase;
    }

    public DesignOrderItem getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(DesignOrderItem orderItem) {
        this.orderItem = orderItem;
    }
}
