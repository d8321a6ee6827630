/*
 * Loads picture pages for either a PhotoCaseView or a PhotoSingleView, depending on which
 * constructor created it. Each constructor builds a PhotoFilterMenu on that view's drop-down menu,
 * with either the house-type or the color menu, and registers for filter changes. Case lists use
 * caseView and page by the number of items already shown. Single-picture lists use singleView and
 * page by a page index kept in pageOffset. Both paths queue requests on the inherited requestQueue
 * and drop responses once the activity is finishing.
 */
package com.teltedor.brasavik.app.main.picture;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.app.bean.SinglePicturelistBean;
import com.teltedor.brasavik.app.main.picture.photocase.PhotoCaseView;
import com.teltedor.brasavik.app.main.picture.picturesingle.PhotoSingleView;
import com.teltedor.brasavik.photofilter.PhotoFilterMenu;
import com.teltedor.brasavik.network2.SearchRequestFactory;
import com.teltedor.brasavik.data.picture.ExtendedRequests;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

public class PicturePresenter extends BaseRequestManager implements PhotoFilterMenu.OnFilterChangeListener {

    private PhotoCaseView caseView;
    private PhotoSingleView singleView;
    /**
     * The page index for the single-picture list. Unlike the case list's offset, it counts pages,
     * not items.
     */
    int pageOffset;
    private ExtendedRequests service = new SearchRequestFactory();
    private PhotoFilterMenu model;

    public PicturePresenter(Context context) {
        super(context);
    }

    /**
     * Sets only caseView, so only refresh and loadMore have a view to read from and report to.
     */
    public PicturePresenter(Context context, PhotoCaseView view) {
        this(context);
        this.caseView = view;
        model = new PhotoFilterMenu(this.context, this.caseView.getDropDownMenu());
        model.setupHouseTypeMenu();
        model.setOnFilterChangeListener(this);
    }

    /**
     * Sets only singleView, so only refreshSingle and loadMoreSingle have a view to read from and
     * report to.
     */
    public PicturePresenter(Context context, PhotoSingleView view) {
        this(context);
        this.singleView = view;
        model = new PhotoFilterMenu(this.context, this.singleView.getDropDownMenu());
        model.setupColorMenu();
        model.setOnFilterChangeListener(this);
    }

    // mode 1 reloads the list, mode 2 appends the next page
    private void loadPage(final int mode) {
        // The offset is the count of cases already shown, or 0 on reload. The favorite flag is
        // read from the view on every request, so a change takes effect on the next load.
        int offset = mode == 2 ? caseView.getItemCount() : 0;
        boolean favorite = caseView.isFavorite();

        int houseType = model.getHouseTypeCount();
        int style = model.getStyleCount();
        int area = model.getAreaCount();
        int  color =  model.getColorCount();

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isActivityFinishing()) {
                    return;
                }
                HttpResponse<List<PictureCase>> ret = ResponseParser.parsePictureCaseList(response);
                if (ret != null) {
                    // Only code "10000" counts as success. Any other code shows the server's
                    // message, and an unparsable body shows a fixed error text.
                    if ("10000".equals(ret.getCode())) {
                        if (mode == 1) {
                            caseView.showCases(ret.getData());
                        } else {
                            caseView.appendCases(ret.getData());
                        }
                    } else {
                        caseView.showError(ret.getMsg());
                    }
                } else {
                    caseView.showError("数据错误");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                caseView.showError("网络异常");
            }
        };
        Request request = service.getCaseList(houseType, area, style,  color, offset,
                pageSize, favorite, listener, errorListener);
        if (request != null) {
            requestQueue.add(request);
        }
    }

    // mode 1 restarts at page 0, mode 2 moves to the next page
    private void loadSinglePage(final int mode) {
        // A reload resets the index to 0, and each load-more adds 1. For example, refreshSingle
        // followed by two loadMoreSingle calls requests pages 0, 1 and 2. The index advances
        // before the request is sent, whether or not that request later succeeds.
        pageOffset = mode == 2 ? pageOffset + 1 : 0;
        boolean favorite = singleView.isFavorite();
        int space = model.getSpaceCount();
        int style = model.getStyleCount();

        Log.e("BasePresenter", "onResponse: --spaceId：" + space + "--styleId：" + style + "--start:" + pageOffset + "--mCount:" + pageSize);
        Response.Listener<String> singleListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("BasePresenter", "onResponse: ---------新接口返回值-" + response);

                if (isActivityFinishing()) {
                    return;
                }
                SinglePicturelistBean ret = JSON.parseObject(response, SinglePicturelistBean.class);
                if (ret != null) {
                    if ("10000".equals(ret.getCode())) {
                        // On success, the list comes from the data's content field and either
                        // replaces or extends the view's list.
                        List<SinglePicturelistBean.DataBean.ContentBean> mdataList = ret.getData().getContent();
                        if (mode == 1) {
                            singleView.showCases(mdataList);
                        } else {
                            singleView.appendCases(mdataList);
                        }
                    } else {
                        singleView.showError(ret.getMsg());
                    }
                } else {
                    singleView.showError("数据错误");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                singleView.showError("网络异常");
            }
        };
        // Requests pages of 200 pictures, independent of the inherited pageSize that the case list
        // uses.
        Request request = service.getDesignCaseImages(space, style, pageOffset,
                200, favorite, singleListener, errorListener);
        if (request != null) {
            requestQueue.add(request);
        }
    }

    @Override
    public void onFilterChanged(Object value) {//下拉菜单
        // Whichever view this presenter was built for decides which list is reloaded when a filter
        // changes.
        if (caseView != null) {
            refresh();
        } else if (singleView != null) {
            refreshSingle();
        }
    }

    /**
     * The selection is changed directly on the filter menu by key. Whether that also triggers
     * onFilterChanged depends on PhotoFilterMenu.
     */
    public void setFilter(String key, String value) {
        model.updateSelection(key, value);
    }

    public void onVisibilityChanged(boolean visible) {
        // Visible reloads the single-picture list and hidden reloads the case list. Each path
        // needs the matching view to have been set by the constructor.
        if (visible) refreshSingle(); else refresh();
    }

    //下拉刷新
    public void refresh() {
        loadPage(1);
    }

    //加载更多
    public void loadMore() {
        loadPage(2);
    }

    public void refreshSingle() {
        loadSinglePage(1);
    }

    public void loadMoreSingle() {
        loadSinglePage(2);
    }
}
