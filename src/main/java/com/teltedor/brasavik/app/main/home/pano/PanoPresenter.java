/*
 * Loads pages of Pano entries for a PanoView, filtered by the style and area chosen in a
 * PhotoFilterMenu that is built on the view's drop-down menu. refresh, which also runs whenever
 * the filter changes, asks for page 0 in mode 1. loadMore asks for a given page in mode 2. Both go
 * through loadPage only while the view reports no id. Replies are parsed in handleResponse, where
 * mode 1 replaces the view's list and mode 2 appends to it.
 */
package com.teltedor.brasavik.app.main.home.pano;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Pano;
import com.teltedor.brasavik.photofilter.PhotoFilterMenu;
import com.teltedor.brasavik.network2.PageRequestFactory;
import com.teltedor.brasavik.data.picture.QuadRequest;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

public class PanoPresenter extends BaseRequestManager implements PhotoFilterMenu.OnFilterChangeListener {

    private QuadRequest dataSource = new PageRequestFactory();
    private PanoView view;
    private int pageIndex;

    private PhotoFilterMenu model;

    public PanoPresenter(Context context) {
        super(context);
    }

    public PanoPresenter(Context context, PanoView view) {
        this(context);

        this.view = view;
        // The view must be assigned first and its drop-down menu must already exist, because the
        // filter menu is attached to it here.
        this.model = new PhotoFilterMenu(this.context, this.view.getDropDownMenu());
        this.model.setupSpaceMenu();
        model.setOnFilterChangeListener(this);
        this.pageIndex = 0;
    }

    private void loadPage(int page, final int mode) {
        int style = model.getStyleCount();
        int area = model.getAreaCount();
        // Each request asks for 10 rows, the page size PanoFragment assumes when it works out the
        // next page number.
        String cache = sendRequest(dataSource.getDesignList(page, 10, style, area, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response, mode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError("网络异常");
            }
        }));
        // A non-empty string returned by sendRequest is handled at once, through the same path and
        // mode as a network reply.
        if (!TextUtils.isEmpty(cache)) {
            handleResponse(cache, mode);
        }
    }

    private void onCachedData(String data, int mode) {
    }

    private void handleResponse(String response, int mode) {
        // Replies that arrive once the activity is finishing are dropped, so the view is not
        // touched.
        if (isActivityFinishing()) {
            return;
        }

        HttpResponse<List<Pano>> httpResponse = ResponseParser.parsePanoList(response);
        if (httpResponse != null && "10000".equals(httpResponse.getCode())) {
            if (mode == 1) {
                view.showPanoList(httpResponse.getData());
            } else {
                view.appendPanoList(httpResponse.getData());
            }
        } else {
            // A reply that cannot be parsed falls back to a fixed failure text. A parsed reply
            // with any other code shows its own message.
            String msg = httpResponse != null ? httpResponse.getMsg() : "加载失败";
            view.showError(msg);
        }
    }

    public void loadMore(int page) {
        String cache = view.getPanoId();
        if (TextUtils.isEmpty(cache)) {
            loadPage(page, 2);
        } else {
            onCachedData(cache, 2);
        }
    }

    @Override
    public void onFilterChanged(Object result) {
        refresh();
    }

    public void refresh() {
        pageIndex = 0;
        String cache = view.getPanoId();
        if (TextUtils.isEmpty(cache)) {
            loadPage(pageIndex, 1);
        } else {
            onCachedData(cache, 1);
        }
    }
}
