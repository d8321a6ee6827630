/*
 * Loads picture cases and photos from the server, flags which ones the current user has marked as
 * favorites, adds or removes favorites, and saves the on-screen picture to a file. Case detail
 * comes through a Volley request queued on the inherited requestQueue. When hasAccessToken() is
 * true, the case is passed to markCaseFavorites, and that method calls showCases once the favorite
 * ids are back. The favorite calls are RxJava chains that parse the raw body on an io thread and
 * report on the main thread. Each of them is added to the inherited disposables. All results go to
 * the shared view, so the presenter must be built with the two-argument constructor before any of
 * these methods is called.
 */
package com.teltedor.brasavik.app.main.picture.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.ExtendedRequests;
import com.teltedor.brasavik.network2.SearchRequestFactory;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.service.PictureService;
import com.teltedor.brasavik.util.ResponseParser;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.ResourceUtils;
import com.teltedor.brasavik.util.BitmapUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureScanPresenter extends BaseRequestManager {

    /**
     * Receives every result and loading state; only the two-argument constructor assigns it.
     */
    private PictureScanView view;
    /**
     * Builds the Volley request for case detail; created in the one-argument constructor, so both
     * constructors have it.
     */
    private ExtendedRequests dataSource;

    public PictureScanPresenter(Context context, PictureScanView view) {
        // Delegating first means the base class and dataSource are ready before the view is
        // attached.
        this(context);
        this.view = view;
    }

    public PictureScanPresenter(Context context) {
        super(context);
        dataSource = new SearchRequestFactory();
    }

    /**
     * The case detail body is parsed by ResponseParser, and the single case is wrapped in a list
     * because markCaseFavorites and showCases both take lists.
     */
    public void loadPicture(long id) {
        Request request = dataSource.getCaseDetail(id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HttpResponse<PictureCase> httpResponse = ResponseParser.parsePictureCase(response);
                if (httpResponse != null) {
                    // The code is compared here as the string "10000", while the RxJava paths
                    // below compare HttpResult.getCode() as the int 10000.
                    if ("10000".equals(httpResponse.getCode())) {
                        List<PictureCase> data = new ArrayList<>();
                        data.add(httpResponse.getData());

                        // When a token is present the case is not shown here: markCaseFavorites
                        // shows it after the favorites check, or shows a toast if that check
                        // fails.
                        if(hasAccessToken()){
                            markCaseFavorites(data);
                        }else{
                            view.showCases(data);
                        }
                    } else
                        view.showToast(httpResponse.getMsg());
                } else
                    view.showMessage("数据解析有误");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("");
            }
        });

        // If getCaseDetail returns null, nothing is queued and neither listener ever fires, so the
        // view gets no callback.
        if (request != null)
            requestQueue.add(request);
    }

    /**
     * position locates the row to refresh and caseId is the case to add; both are final because
     * the anonymous consumers capture them for use on the main thread.
     */
    public void addFavorite(final int position, final int caseId) {
        view.showLoading();
        io.reactivex.disposables.Disposable disposable = ApiClientFactory.createService(context, "", PictureService.class)
                .addFavorite("" + getUserId(), "" + caseId)
                .map(new Function<ResponseBody, HttpResult>() {
                    @Override
                    public HttpResult apply(ResponseBody input) throws IOException, EOFException, InterruptedIOException, ProtocolException, StreamResetException {
                        // string() reads the whole body on the io thread. An IOException thrown
                        // here skips the success consumer and reaches the Throwable consumer
                        // below.
                        return new HttpResult(input.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        view.hideLoading();
                        // Only code 10000 updates the view's favorite id set and the row flag; any
                        // other code shows the server message, and the row stays unchanged.
                        if (result.getCode() == 10000) {
                            view.showMessage("");
                            view.addCaseId(caseId);
                            view.setFavoriteAt(position, true);
                        } else
                            view.showToast(result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                        // An HTTP 401 status sends the user to login. Other HTTP statuses and
                        // non-HTTP failures, such as parse or IO errors, show the same not-network
                        // string.
                        if (throwable instanceof HttpException) {
                            //请求异常
                            if (((HttpException) throwable).code() == 401)
                                view.goToLogin();
                            else
                                view.showToast(ResourceUtils.getString(context, R.string.common_default_not_network));
                        } else {
                            //网络异常
                            view.showToast(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        // Keeping the subscription in the inherited disposables lets it be disposed together with
        // the presenter's other requests.
        disposables.add(disposable);
    }

    /**
     * Same chain as addFavorite, but it calls removeFavorite and, on code 10000, removes caseId
     * from the view and sets the row's flag to false.
     */
    public void removeFavorite(final int position, final int caseId) {
        view.showLoading();
        io.reactivex.disposables.Disposable disposable = ApiClientFactory.createService(context, "", PictureService.class)
                .removeFavorite("" + getUserId(), "" + caseId)
                .map(new Function<ResponseBody, HttpResult>() {
                    @Override
                    public HttpResult apply(ResponseBody input) throws IOException, EOFException, InterruptedIOException, ProtocolException, StreamResetException {
                        return new HttpResult(input.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        view.hideLoading();
                        if (result.getCode() == 10000) {
                            view.showMessage("");
                            view.removeCaseId(caseId);
                            view.setFavoriteAt(position, false);
                        } else
                            view.showToast(result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                        if (throwable instanceof HttpException) {
                            //请求异常
                            if (((HttpException) throwable).code() == 401)
                                view.goToLogin();
                            else
                                view.showToast(ResourceUtils.getString(context, R.string.common_default_not_network));
                        } else {
                            //网络异常
                            view.showToast(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Sends all case ids in one checkFavorites call. The returned ids are stored with setCaseIds
     * before the whole list is shown.
     */
    public void markCaseFavorites(final List<PictureCase> caseList) {
        view.showLoading();
        StringBuilder builder = new StringBuilder();
        for (PictureCase caseItem : caseList) {
            builder.append(caseItem.getId()).append(",");
        }
        // Drops the trailing comma: ids 3, 7, 12 build "3,7,12," (length 7), and index 6 is
        // removed to give "3,7,12". The caller must pass at least one case, because an empty
        // builder makes this deleteCharAt(-1) throw.
        builder.deleteCharAt(builder.length() - 1);
        io.reactivex.disposables.Disposable disposable = ApiClientFactory.createService(context, "", PictureService.class)
                .checkFavorites("" + getUserId(), builder.toString())
                .map(new Function<ResponseBody, HttpResult<Integer>>() {
                    @Override
                    public HttpResult<Integer> apply(ResponseBody input) throws IOException, EOFException, InterruptedIOException, ProtocolException, StreamResetException {
                        // The anonymous subclass keeps the base parsing by calling super first,
                        // then also fills the list that the success consumer reads through
                        // getList().
                        return new HttpResult<Integer>(input.string()) {
                            @Override
                            public void onParseJson(JSONObject jsonObject) {
                                super.onParseJson(jsonObject);
                                // When "data" is missing or JSON null, setList is not called.
                                // Entries that are not numbers become 0 through optInt.
                                if (!jsonObject.isNull("data")) {
                                    JSONArray array = jsonObject.optJSONArray("data");
                                    List<Integer> integerList = new ArrayList<>();
                                    int length = array.length();
                                    for (int i = 0; i < length; i++) {
                                        integerList.add(array.optInt(i));
                                    }
                                    setList(integerList);
                                }
                            }
                        };
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<Integer>>() {
                    @Override
                    public void accept(HttpResult<Integer> result) {
                        view.hideLoading();
                        if (result.getCode() == 10000) {
                            // Only a non-empty id list replaces the view's ids. With code 10000
                            // the cases are shown either way.
                            if (result.getList() != null && result.getList().size() > 0) {
                                List<Integer> ids = result.getList();
                                if(ids!=null)view.setCaseIds(ids);
                            }

                            // Runs after setCaseIds so the view already knows the favorite ids
                            // when it draws the cases.
                            view.showCases(caseList);
                        } else
                            view.showToast(result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                        if (throwable instanceof HttpException) {
                            //请求异常
                            if (((HttpException) throwable).code() == 401)
                                view.goToLogin();
                            else
                                view.showToast(ResourceUtils.getString(context, R.string.common_default_not_network));
                        } else {
                            //网络异常
                            view.showToast(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Same favorites check as markCaseFavorites, but it sets the flag on each matching
     * PictureSingle instead of handing ids to the view. A null or empty list returns right after a
     * toast, before any loading indicator or request.
     */
    public void markFavorites(final List<PictureSingle> imageList) {
        if (imageList == null || imageList.size() == 0) {
            view.showToast("");
            return;
        }
        view.showLoading();
        StringBuilder builder = new StringBuilder();
        for (PictureSingle image : imageList) {
            builder.append(image.getId()).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        io.reactivex.disposables.Disposable disposable = ApiClientFactory.createService(context, "", PictureService.class)
                .checkFavorites("" + getUserId(), builder.toString())
                .map(new Function<ResponseBody, HttpResult<Integer>>() {
                    @Override
                    public HttpResult<Integer> apply(ResponseBody input) throws IOException, EOFException, InterruptedIOException, ProtocolException, StreamResetException {
                        return new HttpResult<Integer>(input.string()) {
                            @Override
                            public void onParseJson(JSONObject jsonObject) {
                                super.onParseJson(jsonObject);
                                if (!jsonObject.isNull("data")) {
                                    JSONArray array = jsonObject.optJSONArray("data");
                                    List<Integer> integerList = new ArrayList<>();
                                    int length = array.length();
                                    for (int i = 0; i < length; i++) {
                                        integerList.add(array.optInt(i));
                                    }
                                    setList(integerList);
                                }
                            }
                        };
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<Integer>>() {
                    @Override
                    public void accept(HttpResult<Integer> result) {
                        view.hideLoading();
                        if (result.getCode() == 10000) {
                            List<Integer> ids = result.getList();
                            if (ids != null) {
                                int listSize = ids.size();
                                // Each returned id is searched for linearly in imageList. Example:
                                // ids [7] and images 3, 7, 12 set the flag on the second image
                                // only. The flag is only ever set to true, so images not returned
                                // keep their previous value.
                                for (int i = 0; i < listSize; i++) {
                                    // Unboxing the Integer; a null entry here would throw a
                                    // NullPointerException.
                                    int currentId = ids.get(i);
                                    PictureSingle image = null;
                                    int j;
                                    int size = imageList.size();
                                    for (j = 0; j < size; j++) {
                                        if(imageList.get(j).getId() == currentId){
                                            image = imageList.get(j);
                                            break;
                                        }
                                    }
                                    if(image != null)
                                        image.setFavorite(true);
                                }
                            }
                            // Reached on any code 10000 response, even when no list was parsed, so
                            // the photos are still shown.
                            view.showPhotos(imageList);
                        } else
                            view.showToast(result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                        if (throwable instanceof HttpException) {
                            //请求异常
                            if (((HttpException) throwable).code() == 401)
                                view.goToLogin();
                            else
                                view.showToast(ResourceUtils.getString(context, R.string.common_default_not_network));
                        } else {
                            //网络异常
                            view.showToast(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * executeOnExecutor with the thread pool lets the save run in parallel instead of waiting
     * behind other AsyncTasks on the default serial executor.
     */
    public void saveBitmap() {
        new SaveBitmapTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The bitmap is captured in onPreExecute on the main thread, because it reads the current
     * view. doInBackground writes it off the main thread, and onPostExecute reports the result to
     * the view.
     */
    private class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
        private Bitmap bitmap = null;
        private String savedPath = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bitmap = BitmapUtils.createBitmap(view.getCurrentView());
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A null or already recycled bitmap skips the save, so savedPath stays null and
            // onPostExecute takes the failure branch.
            if (bitmap != null && !bitmap.isRecycled()) {
                savedPath = BitmapUtils.saveBitmap(bitmap);
                // Recycling frees the pixel memory as soon as the file is written; the bitmap is
                // not used afterwards.
                bitmap.recycle();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            super.onPostExecute(o);
            // isEmpty treats both null and "" as a failed save.
            if (!TextUtils.isEmpty(savedPath)) {
                view.showMessage(savedPath + "");
                // let the media scanner pick up the saved image
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedPath))));
            } else
                view.showMessage("");
        }
    }
}
