/*
 * Loads pages of designers for a DesignerView over Volley and routes the outcome back to it.
 * loadFirstPage and loadNextPage both go through requestDesigners, with mode 1 or 2. The mode
 * travels with the request: in handleResponse it decides whether results replace or extend the
 * list, and it is passed to onLoadFailed on every failure. The view must be supplied through the
 * two-argument constructor, which also sets up the filter menu on the view's drop-down menu.
 */
package com.teltedor.brasavik.app.main.home.designer;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.Designer;
import com.teltedor.brasavik.photofilter.PhotoFilterMenu;
import com.teltedor.brasavik.network2.ProjectRequests;
import com.teltedor.brasavik.data.picture.TripleIntRequest;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignerPresenter extends BaseRequestManager implements PhotoFilterMenu.OnFilterChangeListener {
    private DesignerView view;
    private TripleIntRequest dataSource = new ProjectRequests();
    private PhotoFilterMenu loader;

    public DesignerPresenter(Context context) {
        super(context);
    }

    public DesignerPresenter(Context context, DesignerView view) {
        this(context);
        this.view = view;
        loader = new PhotoFilterMenu(context, this.view.getDropDownMenu());
        loader.setupStageMenu();
        loader.setOnFilterChangeListener(this);
    }

    /**
     * A "code" of "10000" means success; any other code reports the response's "msg". Malformed
     * JSON or a missing key ends in the generic service error. In append mode an empty or null
     * page is reported as a failure with the no-more message instead of being appended.
     */
    public void handleResponse(final int type, String json) {
        try {
            JSONObject result = new JSONObject(json);
            String code = result.getString("code");
            if (code.equals("10000")) {
                JSONObject data = result.getJSONObject("data");
                ArrayList<Designer> designers = ResponseParser.parseDesigners(data);
                if (type == 1) {
                    view.showDesigners(designers);
                } else {
                    if (designers != null && designers.size() > 0) {
                        view.appendDesigners(designers);
                    } else {
                        view.onLoadFailed(context.getString(R.string.designer_not_load_more), type);
                    }
                }
            } else {
                String message = result.getString("msg");
                view.onLoadFailed(message, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.onLoadFailed(context.getString(R.string.common_service_error), type);
        }
    }

    public void requestDesigners(final int type, boolean isCachedFirst) {
        int pageStart = 0;
        // Paging is by offset. For mode 2 the start is the number of designers already shown, so
        // with 20 loaded the next request starts at 20; mode 1 always starts at 0.
        if (type == 2) {
            pageStart += view.getDesignerCount();
        }

        int cityId = this.view.getCityId();
        // A city id of zero or less falls back to 3511, the same default the activity reads from
        // preferences.
        if (cityId <= 0) {
            cityId = 3511;
        }
        String cachedResult = sendRequest(dataSource.getSjsList(pageStart, pageSize, cityId, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                handleResponse(type, json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onLoadFailed(context.getString(R.string.common_network_error), type);
            }
        }));
        // When sendRequest returns a non-empty string, it is parsed at once. handleResponse can
        // then run again for the same request when the network listener fires.
        if (!TextUtils.isEmpty(cachedResult)) {
            handleResponse(type, cachedResult);
        }
    }

    @Override
    public void onFilterChanged(Object result) {
    }

    public void loadFirstPage() {
        requestDesigners(1, true);
    }

    public void loadNextPage() {
        requestDesigners(2, true);
    }
}
