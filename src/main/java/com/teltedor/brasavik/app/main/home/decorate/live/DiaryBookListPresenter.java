/*
 * Loads diary book pages for a DiaryBookListView through DiaryRequests, filtered by the style and
 * area chosen in a PhotoFilterMenu built on the view's drop-down menu. refresh and loadMore both
 * go through loadDiaryBooks with type 1 or 2, which picks the offset, sends the request and passes
 * each reply string to handleResponse. handleResponse parses it and then replaces the list,
 * appends to it or shows a message. Any filter change triggers a refresh.
 */
package com.teltedor.brasavik.app.main.home.decorate.live;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.FilterRequests;
import com.teltedor.brasavik.entity.DiaryBook;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.network2.DiaryRequests;
import com.teltedor.brasavik.photofilter.PhotoFilterMenu;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

/**
 * 周记列表业务处理
 */
public class DiaryBookListPresenter extends BaseRequestManager implements PhotoFilterMenu
        .OnFilterChangeListener {

    // 周记网络请求控制
    private FilterRequests dataSource;

    // 周记列表View
    private DiaryBookListView view;

    // 快捷切换选项加载
    private PhotoFilterMenu loader;

    /**
     * Leaves view and loader null; loading uses both, so the screen uses the two-argument
     * constructor.
     */
    public DiaryBookListPresenter(Context context) {
        super(context);
        dataSource = new DiaryRequests();
    }

    public DiaryBookListPresenter(Context context, DiaryBookListView view) {
        this(context);

        this.view = view;

        // getDropDownMenu must already return the bound menu when this runs.
        loader = new PhotoFilterMenu(context, this.view.getDropDownMenu());
        loader.setupAreaShortMenu();
        loader.setOnFilterChangeListener(this);
    }

    /**
     * 根据加载类型加载相应的周记列表
     * @param type 加载类型：1 刷新；2 加载更多
     */
    private void loadDiaryBooks(final int type) {
        // Style and area are read from the filter menu at call time, so a refresh after
        // onFilterChanged uses the new selection.
        int styleId = loader.getStyleCount();
        int areaId = loader.getAreaCount();
        // 如果只是刷新最新的周记，则数据偏移量为0
        int offset = (type == 2) ? view.getDataCount() : 0;

        // For load-more, the offset is the number of rows already shown; for example, 20 rows
        // request the page starting at 20, with pageSize rows per page.
        String request = sendRequest(dataSource.getDiaryBookList(styleId, areaId, offset, pageSize,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response, type);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showError("网络异常");
                    }
                }));

        // A non-empty string returned by sendRequest is handled right away with the same type,
        // separately from the Volley listener.
        if (!TextUtils.isEmpty(request)) {
            handleResponse(request, type);
        }
    }

    /**
     * 处理周记网络响应
     * @param response 网络响应内容
     * @param type 加载类型：1 刷新；2 加载更多
     */
    private void handleResponse(String response, int type) {
        // Replies that arrive while the activity is finishing are dropped without touching the
        // view.
        if (isActivityFinishing()) {
            return;
        }

        HttpResponse<List<DiaryBook>> httpResponse = ResponseParser
                .parseDiaryBooks(response);
        if (httpResponse != null) {
            // Only code "10000" counts as success; type 1 replaces the list and any other type
            // appends to it.
            if ("10000".equals(httpResponse.getCode())) {
                if (type == 1) {
                    view.showDiaryBooks(httpResponse.getData());
                } else {
                    view.appendDiaryBooks(httpResponse.getData());
                }
            } else {
                view.showMessage(httpResponse.getMsg());
            }
        } else {
            view.showMessage("数据错误");
        }
    }

    @Override
    public void onFilterChanged(Object filter) {
        refresh();
    }

    /**
     * 刷新周记
     */
    public void refresh() {
        loadDiaryBooks(1);
    }

    /**
     * 加载更多周记
     */
    public void loadMore() {
        loadDiaryBooks(2);
    }

}
