/*
 * Loads picture-set pages for DecorateStyleView and reacts to filter changes. The constructor
 * builds a PhotoFilterMenu on the view's drop-down menu and registers itself as its listener, so
 * any filter change reloads the first page. loadPage reads the current filter values from that
 * menu and builds a request through SearchRequestFactory. It then queues the request on the
 * inherited requestQueue. The response is routed back to showList, appendList or showError.
 */
package com.teltedor.brasavik.app.main.myhome.style;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.photofilter.PhotoFilterMenu;
import com.teltedor.brasavik.network2.SearchRequestFactory;
import com.teltedor.brasavik.data.picture.ExtendedRequests;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

public class DecorateStylePresenter extends BaseRequestManager implements PhotoFilterMenu.OnFilterChangeListener {

    private DecorateStyleView view;
    private ExtendedRequests service = new SearchRequestFactory();
    private PhotoFilterMenu caseModel;

    public DecorateStylePresenter(Context context) {
        super(context);
    }

    /**
     * The view must already be able to return its drop-down menu, because the filter menu is built
     * on it here. The one-argument constructor leaves view and caseModel null.
     */
    public DecorateStylePresenter(Context context, DecorateStyleView view) {
        this(context);
        this.view = view;
        caseModel = new PhotoFilterMenu(this.context, this.view.getDropDownMenu());
        caseModel.setupHouseTypeMenu();
        caseModel.setOnFilterChangeListener(this);
    }

    // mode 1 reloads the list, mode 2 appends the next page
    public void loadPage(final int mode, boolean favorite) {
        // For appending, the offset is the number of sets already shown. For example, with 30
        // shown, mode 2 asks for items starting at 30, while mode 1 always starts at 0.
        int offset = mode == 2 ? view.getCaseCount() : 0;

        int houseType = caseModel.getHouseTypeCount();
        int style = caseModel.getStyleCount();
        int area = caseModel.getAreaCount();
        int  color =  caseModel.getColorCount();

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Responses that arrive after the activity has started finishing are dropped, so
                // the view is not touched.
                if (isActivityFinishing()) {
                    return;
                }
                HttpResponse<List<PictureCase>> ret = ResponseParser.parsePictureCaseList(response);
                if (ret != null) {
                    // Only code "10000" counts as success. Any other code shows the server's
                    // message, and an unparsable body shows a fixed error text.
                    if ("10000".equals(ret.getCode())) {
                        if (mode == 1) {
                            view.showList(ret.getData());
                        } else {
                            view.appendList(ret.getData());
                        }
                    } else {
                        view.showError(ret.getMsg());
                    }
                } else {
                    view.showError("数据错误");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError("网络异常");
            }
        };
        Request request = service.getCaseList(houseType, area, style,  color, offset,
                pageSize, false, listener, errorListener);
        if (request != null) {
            requestQueue.add(request);
        }
    }

    @Override
    public void onFilterChanged(Object value) {
        refresh();
    }

    public void refresh() {
        loadPage(1, true);
    }

    public void loadMore() {
        loadPage(2, true);
    }
}
