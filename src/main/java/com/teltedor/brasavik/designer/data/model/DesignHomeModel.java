/*
 * Collects what a home screen shows: a list of order items, one comment, one designer, a title and
 * a list of package banners. Each field is stored and returned through accessors as given. Lists
 * stay the caller's references, and everything is null until it is set.
 */
package com.teltedor.brasavik.designer.data.model;

import java.util.List;

public class DesignHomeModel {

    private List<DesignOrderItem> homeItems;

    private CommentModel comment;

    private DesignerModel designer;

    private String title;

    private List<PackageBannerModel> banners;

    public List<DesignOrderItem> getHomeItems() {
        return homeItems;
    }

    public void setComment(CommentModel comment) {
        this.comment = comment;
    }

    public void setDesigner(DesignerModel designer) {
        this.designer = designer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHomeItems(List<DesignOrderItem> homeItems) {
        this.homeItems = homeItems;
    }

    public CommentModel getComment() {
        return comment;
    }

    public void setBanners(List<PackageBannerModel> banners) {
        this.banners = banners;
    }

    public DesignerModel getDesigner() {
        return designer;
    }

    public String getTitle() {
        return title;
    }

    public List<PackageBannerModel> getBanners() {
        return banners;
    }
}
