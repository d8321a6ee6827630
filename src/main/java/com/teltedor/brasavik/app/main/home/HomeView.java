package com.teltedor.brasavik.app.main.home;

import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.entity.Activity;

import java.util.List;

/**
 * Screen side of HomePresenter, which calls these methods with home items, design cases, the city,
 * the activity and errors.
 */
public interface HomeView {
    /**
     * 显示首页Item数据
     *
     * @param items Items
     */
    void showHomeItems(List<Object> items);

    void showDesignCases(List<DesignCaseModel> designCases);

    /**
     * 目前定位到的城市
     *
     * @param city 当前城市
     */
    void showCity(String city);

    /**
     * 显示活动
     *
     * @param activity 要显示的活动信息
     */
    void showActivity(Activity activity);

    /**
     * 显示错误信息
     *
     * @param error 错误提示
     */
    void showError(String error);
}
