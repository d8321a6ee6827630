/*
 * Builds foreman list requests from the state held by a ForemanView and routes the JSON answers
 * back to it. requestForemen reads the tab type, city id and, for next pages, the loaded count as
 * the offset, then sends the request through BaseRequestManager. Both the network callback and any
 * non-empty string returned by sendRequest go to handleResponse, which replaces or appends the
 * list depending on the load type.
 */
package com.teltedor.brasavik.app.main.home.foreman;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.QuadIntRequest;
import com.teltedor.brasavik.entity.Foreman;
import com.teltedor.brasavik.network2.QuoteRequests;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ForemanPresenter extends BaseRequestManager {

    private ForemanView view;

    /**
     * Builds the list requests that sendRequest then dispatches.
     */
    private QuadIntRequest model = new QuoteRequests();

    public ForemanPresenter(Context context, ForemanView view) {
        this(context);
        this.view = view;
    }

    public ForemanPresenter(Context context) {
        super(context);
    }

    /**
     * A code of 10000 means success: the data object is parsed into foremen, load type 1 replaces
     * the list and any other type appends to it; other codes show the server's msg, and unparsable
     * JSON shows a fixed message.
     */
    public void handleResponse(int loadType, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            if (code.equals("10000")) {
                // 请求成功
                JSONObject data = jsonObject.getJSONObject("data");
                ArrayList<Foreman> foremanList = ResponseParser.parseForemen(data);
                if (loadType == 1) {
                view.showForemanList(foremanList);
            } else {
                view.appendForemanList(foremanList);
            }

            } else {
                String errorMessage = jsonObject.getString("msg");
                view.showMessage(errorMessage);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.showMessage("数据解析问题");
        }
    }

    /**
     * @param loadType     加载类型， 1代表第一页， 2 代表下一页
     */
    public void requestForemen(final int loadType, boolean showProgress) {
        int type = view.getTabType();
        int cityId = view.getCityId();
        // The offset is 0 for the first page and the view's loaded count for the next page: with
        // 20 items shown, the next request starts at 20.
        int count = 0;
        if (loadType == 2) {
            count += view.getLoadedCount();
        }
        // 联网
        final String localResponse = sendRequest(model.getGzList(count, pageSize, cityId, type, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(loadType, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 网络异常
                view.showError("网络异常");
            }
        }));
        // 处理本地响应
        if (!TextUtils.isEmpty(localResponse)) {
            // A non-empty string returned by sendRequest is handled at once with the same load
            // type, separately from the network callback.
            handleResponse(loadType, localResponse);
        }
    }

    /**
     * Load type 1 makes handleResponse replace the list, and load type 2 in loadNextPage makes it
     * append.
     */
    public void loadFirstPage() {
        requestForemen(1, true);
    }

    public void loadNextPage() {
        requestForemen(2, true);
    }
}
