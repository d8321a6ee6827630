/*
 * Handles the network work for the house type screens and routes each result to one receiver: a
 * HouseTypeListView, a SearchHouseTypeView or an UploadResultListener, depending on which
 * constructor supplied it. Listing and search requests are paged by a mode flag: 1 loads fresh
 * from offset 0, and 2 appends from the receiver's current count. handleResponse parses both kinds
 * the same way. A cover can be set in two ways: submitCommunity sends an existing community's
 * cover URL directly, while compressImage scales a local image on a background thread, uploads it,
 * and then sends the returned URL through submitCover. A request goes onto the shared requestQueue
 * only when the repository returns one.
 */
package com.teltedor.brasavik.app.main.myhome.housetype.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.app.main.myhome.housetype.UploadResultListener;
import com.teltedor.brasavik.data.picture.DetailRequests;
import com.teltedor.brasavik.entity.Community;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.network2.FavoriteRequests;
import com.teltedor.brasavik.util.BitmapUtils;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseTypePresenter extends BaseRequestManager {
    private DetailRequests repository;
    private HouseTypeListView listView;
    private SearchHouseTypeView searchView;
    private UploadResultListener callback;

    /**
     * The base constructor sets up the repository but no receiver, so the null-checked callbacks
     * below report nothing for a presenter built this way.
     */
    public HouseTypePresenter(Context context) {
        super(context);
        repository = new FavoriteRequests();
    }

    /**
     * Each of these constructors sets exactly one receiver, so the order in which callbacks test
     * searchView, listView and callback never has to choose between two.
     */
    public HouseTypePresenter(Context context, HouseTypeListView listView) {
        this(context);
        this.listView = listView;
    }

    public HouseTypePresenter(Context context, SearchHouseTypeView searchView) {
        this(context);
        this.searchView = searchView;
    }

    public HouseTypePresenter(Context context, UploadResultListener callback){
        this(context);
        this.callback = callback;
    }

    /**
     * Runs on the thread pool executor, so compressions don't queue behind other AsyncTasks on the
     * serial one; the upload then continues on the main thread from onPostExecute.
     */
    public void compressImage(String path) {
        new CoverUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    /**
     * Sends the given cover URL through updateHouseLayout and reports the outcome to whichever
     * receiver is set, checked in the order search view, list view, upload callback.
     */
    private void submitCover(String path) {
        Request request = repository.updateHouseLayout(path, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    String code = json.optString("code");
                    // Only a code of "10000" takes the success branch; any other code, including a
                    // missing one that optString reads as an empty string, goes to the error
                    // branch.
                    if (code.equals("10000")) {
                        if (searchView != null) {
                            searchView.onUploadSuccess();
                            // getString throws JSONException when "msg" is absent, and the catch
                            // below only prints the trace, so the views get no message then; the
                            // callback branches use optString and get an empty string instead.
                            searchView.showMessage(json.getString("msg"));
                        } else if (listView != null) {
                            listView.onUploadSuccess();
                            listView.showMessage(json.getString("msg"));
                        } else if (callback != null){
                            callback.onUploadFinished();
                            callback.showMessage(json.optString("msg"));
                        }
                    } else {
                        if (searchView != null)
                            searchView.showError(json.getString("msg"));
                        else if (listView != null)
                            listView.showError(json.getString("msg"));
                        else if (callback != null)
                            callback.showMessage(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures report a fixed error text rather than anything from the
                // response.
                if (searchView != null)
                    searchView.showError("网络异常");
                else if (listView != null)
                    listView.showError("网络异常");
                else if (callback != null)
                    callback.showMessage("网络异常");
            }
        });
        // When the repository returns null, nothing is queued and no receiver is told.
        if (request != null)
            requestQueue.add(request);
    }

    public void submitCommunity(Community community) {
        // Reuses the community's existing cover URL, skipping the compress and upload steps that
        // compressImage performs.
        submitCover(community.getCoverUrl());
    }

    public void refreshSearch() {
        // Page 1 restarts the search at offset 0; handleResponse passes the result to showList,
        // which replaces the shown items.
        fetchSearchPage(1, true);
    }

    public void loadMoreSearch() {
        // Page 2 is an append mode, not a page number: the offset comes from how many results the
        // search view already holds.
        fetchSearchPage(2, true);
    }

    /**
     * Needs a search view, because keyword, city id and, for page 2, the offset are read from it
     * each time a request is built; for example, with 20 results shown, page 2 asks for pageSize
     * results starting at 20.
     */
    public void fetchSearchPage(final int page, boolean show) {

        int start = 0;
        if (page == 2)
            start = searchView.getCount();

        String keyword = searchView.getKeyword();
        int cityId = searchView.getCityId();
        Request request = repository.searchHouseLayouts(keyword, cityId, start, pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                handleResponse(result, page);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                searchView.showError("网络异常");
            }
        });
        if (request != null)
            requestQueue.add(request);
    }

    public void refreshList() {
        fetchPage(1, true);
    }

    public void loadMoreList() {
        fetchPage(2, true);
    }

    /**
     * Pages through the user's own layouts in the same way, taking the offset from
     * listView.getCount(), which the list fragment computes without its header row: a header plus
     * 10 communities gives a start of 10.
     */
    public void fetchPage(final int page, boolean show) {

        int start = 0;
        if (page == 2)
            start = listView.getCount();
        Request request = repository.getOwnHouseLayouts(start, pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                handleResponse(result, page);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listView.showError("网络异常");
            }
        });
        if (request != null)
            requestQueue.add(request);
    }

    /**
     * Parses both listing and search responses with parseCommunitySearch, then sends the items to
     * showList for page 1 or appendList for page 2 on whichever view is set, checking the list
     * view first. A null parse result yields a fixed data error text, and a code other than
     * "10000" yields the server's msg.
     */
    private void handleResponse(String result, int page) {
        HttpResponse<List<Object>> response = ResponseParser.parseCommunitySearch(result);
        if (listView != null) {
            if (response != null) {
                if (response.getCode().equals("10000")) {
                    List<Object> items = response.getData();
                    if (page == 1)
                        listView.showList(items);
                    else if (page == 2)
                        listView.appendList(items);

                } else {
                    listView.showError(response.getMsg());
                }
            } else {
                listView.showError("数据异常");
            }
        } else if (searchView != null) {
            if (response != null) {
                if (response.getCode().equals("10000")) {
                    List<Object> items = response.getData();
                    if (page == 1)
                        searchView.showList(items);
                    else if (page == 2)
                        searchView.appendList(items);
                } else {
                    searchView.showError(response.getMsg());
                }
            } else {
                searchView.showError("数据异常");
            }
        }
    }

    /**
     * Compresses in doInBackground, off the main thread, and uploads from onPostExecute, on the
     * main thread, where the Volley request is built and queued.
     */
    private class CoverUploadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return compress(params);
        }

        @Override
        protected void onPostExecute(String s) {
            uploadCompressed(s);
        }

        /**
         * Decodes the image at params[0] with 400 and 400 as the target size, writes it out
         * through saveBitmap and recycles the bitmap once saved; it returns null when decoding
         * gives no usable bitmap.
         */
        protected String compress(String... params) {
            String filePath = null;
            Bitmap resource = BitmapUtils.loadScaledBitmap(params[0], 400, 400);

            if (resource != null && !resource.isRecycled()) {
                filePath = BitmapUtils.saveBitmap(context, resource);
                resource.recycle();
            }

            return filePath;
        }

        protected void uploadCompressed(String path) {
            super.onPostExecute(path);
            // A null or empty path means compression produced no file; then no request is sent and
            // no receiver is told.
            if (!TextUtils.isEmpty(path)) {
                Request request = repository.uploadAttachment(path, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonStr) {
                        // Returns without handling the response when isActivityFinishing reports
                        // true.
                        if (isActivityFinishing())
                            return;
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            String code = json.optString("code");
                            if (code.equals("10000")) {
                                // On success the uploaded file's record sits under data.record;
                                // only its url is passed on, to submitCover, which makes the
                                // second request that sets it as the cover.
                                JSONObject data = json.optJSONObject("data");
                                if (data != null) {
                                    JSONObject record = data.optJSONObject("record");
                                    long id = record.optLong("id");
                                    String name = record.optString("name");
                                    String fpath = record.optString("fpath");
                                    String url = record.optString("url");
                                    int width = record.optInt("width");
                                    int height = record.optInt("height");
                                    submitCover(url);
                                }
                            } else {
                                // Upload failures are reported in the same receiver order that
                                // submitCover uses.
                                if (searchView != null)
                                    searchView.showError(json.optString("msg"));
                                else if (listView != null)
                                    listView.showError(json.optString("msg"));
                                else if (callback != null)
                                    callback.showMessage(json.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (searchView != null)
                            searchView.showError("网络异常");
                        else if (listView != null)
                            listView.showError("网络异常");
                        else if (callback != null)
                            callback.showMessage("网络异常");
                    }
                });
                if (request != null)
                    requestQueue.add(request);
            }
        }

    }
}
