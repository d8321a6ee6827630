/*
 * Groups the data for the home screen into a single mutable holder: banners, grouped photos,
 * design cases, panoramas, topics, one live item, special topics, search tags and one activity.
 * Each part is stored and returned as is, and any part not set stays null, so readers must check
 * each one.
 */
package com.teltedor.brasavik.entity;

import com.teltedor.brasavik.app.main.home.special.SpecialTopicItem;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;

import java.util.List;

/**
 * 首页数据实体
 */
public class HomeData {

    /**
     * banner list
     */
    private List<Banner> bannerList;
    /**
     * 精选案例列表
     */
    private List<List<PictureSingle>> photoList;

    /**
     * 设计案例列表
     */
    private List<DesignCaseModel> designCaseModelList;
    /**
     * 全景列表
     */
    private List<Pano> panoList;

    private List<Topic> topicList;

    private Live live;

    /**
     * Its item type comes from the app's home-screen package, so this entity depends on that
     * package.
     */
    private List<SpecialTopicItem> specialTopicList;

    private List<String> searchTagList;

    private Activity activity;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * The nested type means the photos arrive already split into inner lists; this class neither
     * flattens nor checks them, and inner lists may be empty.
     */
    public List<List<PictureSingle>> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<List<PictureSingle>> photoList) {
        this.photoList = photoList;
    }

    public List<DesignCaseModel> getDesignCaseModelList() {
        return designCaseModelList;
    }

    public void setDesignCaseModelList(List<DesignCaseModel> designCaseModelList) {
        this.designCaseModelList = designCaseModelList;
    }

    public List<Pano> getPanoList() {
        return panoList;
    }

    public void setPanoList(List<Pano> panoList) {
        this.panoList = panoList;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }

    /**
     * Unlike most parts here, live and activity are single objects rather than lists, and either
     * may be null.
     */
    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public List<SpecialTopicItem> getSpecialTopicList() {
        return specialTopicList;
    }

    public void setSpecialTopicList(List<SpecialTopicItem> specialTopicList) {
        this.specialTopicList = specialTopicList;
    }

    public List<String> getSearchTagList() {
        return searchTagList;
    }

    public void setSearchTagList(List<String> searchTagList) {
        this.searchTagList = searchTagList;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
