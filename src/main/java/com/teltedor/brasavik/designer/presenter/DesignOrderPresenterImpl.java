/*
 * Drives the design-order screen by sending each request through a Retrofit service that is
 * created fresh for every call. The raw response body is parsed into an HttpResult subclass on the
 * IO scheduler, and the result is reported to the view on the main thread. The two upload methods
 * run in two steps: they upload the image file, store the first returned path on the order, and
 * only then save or submit the order JSON. Every subscription goes into one CompositeDisposable,
 * which onActivityStop clears. Each error handler follows the same rule: HTTP 401 asks the view
 * for a login, and any other failure shows the generic no-network string.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.response.DesignOrderInfoHandler;
import com.teltedor.brasavik.designer.contract.OrderDetailContract;
import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.ResourceUtils;
import com.brasavik.common.utils.json.JsonArrayHelper;
import com.brasavik.common.utils.json.JsonObjectHelper;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.EOFException;
import java.io.File;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONObject;

public class DesignOrderPresenterImpl implements OrderDetailContract.OrderDetailPresenter {
    private OrderDetailContract.OrderDetailView view;
    private Context context;
    /**
     * Tracks every request started here, including the second step of an upload chain, so a single
     * clear stops them all.
     */
    private CompositeDisposable disposables;

    private final int pageSize = 20;

    public DesignOrderPresenterImpl(Context context, OrderDetailContract.OrderDetailView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }


    @Override
    public void onActivityStop() {
        // clear() disposes the tracked requests so their callbacks no longer reach the view after
        // stop, but it leaves the container open, so requests started later are still added and
        // tracked.
        this.disposables.clear();
    }

    /**
     * 保存设计需求
     */
    public void saveOrder(DesignOrderModel order) {
        // The whole order is serialized and sent as a UTF-8 JSON body; the same encoding is used
        // by submitOrder.
        String json = order.toJson();
        RequestBody param = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), json
        );
        // 使用rxjava2的方式去调用接口
        Disposable disposable = ApiClientFactory.createService(context, "https://designer.example/", DesignerApi.class)
                .updateDemand(param)
                .map(new Function<ResponseBody, HttpResult<String>>() {
                    @Override
                    public HttpResult<String> apply(ResponseBody responseBody) throws java.io.IOException,
                            InterruptedIOException, ProtocolException, StreamResetException {
                        // Reading and parsing the body happens inside map, on the IO scheduler, so
                        // the main thread only receives a finished result; an exception thrown
                        // here arrives at the error consumer below.
                        HttpResult<String> result = new HttpResult<>(responseBody.string());
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult response) {
                        // saveOrder never calls showLoading itself, so when it is reached through
                        // uploadCoverAndSave this call ends the loading state begun there.
                        view.hideLoading();
                        // Only code 10000 counts as a saved order; any other code shows whatever
                        // message the server returned.
                        if (response.getCode() == 10000) {
                            view.showSaved();
                        } else {
                            view.showError(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                        // A 401 status routes to the login prompt, while any other HTTP status and
                        // any non-HTTP failure, such as a timeout or a parse error from map, shows
                        // the same no-network text.
                        if (throwable instanceof HttpException) {
                            HttpException error = (HttpException)throwable;
                            if (error.code() == 401) {
                                view.onLoginRequired();
                            } else {
                                view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 图片上传成功后保存需求
     */
    public void uploadCoverAndSave(final DesignOrderModel order, final String filePath) {
        // Loading is shown once for both requests and stays visible until the save callback or a
        // failure in this chain hides it.
        view.showLoading();

        // The file is read when the request body is written, not here, so a bad path only surfaces
        // as a failure in the error consumer.
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // The image goes in the multipart field "file" under its own file name, and a second part
        // carries the fixed text "housetype".
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), "housetype");

        // 使用rxjava2的方式去调用接口
        Disposable disposable = ApiClientFactory.createService(context, "https://designer.example/", DesignerApi.class)
                .uploadFile(type, body)
                .map(new Function<ResponseBody, UploadResponse>() {
                    @Override
                    public UploadResponse apply(ResponseBody responseBody) throws java.io.IOException,
                            InterruptedIOException, ProtocolException, StreamResetException {
                        UploadResponse result = new UploadResponse(responseBody.string());
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadResponse>() {
                    @Override
                    public void accept(UploadResponse response) {
                        // On success loading is deliberately left visible, because the chained
                        // saveOrder call hides it when it finishes.
                        if (response.getCode() == 10000) {
                            try {
                                // Only the first returned path is used. UploadResponse calls
                                // setList only for a non-empty data array, so a reply without
                                // paths can make this lookup throw, and the catch reports that as
                                // an upload failure.
                                String imagePath = response.getList().get(0);
                                order.setHouseImage(imagePath);
                                // saveOrder adds its own disposable to the shared container, so
                                // stopping the activity also cancels this second step.
                                saveOrder(order);
                            } catch (Exception e) {
                                view.hideLoading();
                                view.showError("上传图片失败");
                            }
                        } else {
                            view.hideLoading();
                            view.showError(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                        if (throwable instanceof HttpException) {
                            HttpException error = (HttpException)throwable;
                            if (error.code() == 401) {
                                view.onLoginRequired();
                            } else {
                                view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 提交设计需求
     */
    private void submitOrder(DesignOrderModel order) {
        String json = order.toJson();
        RequestBody param = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), json
        );
        // 使用rxjava2的方式去调用接口
        Disposable disposable = ApiClientFactory.createService(context, "https://designer.example/", DesignerApi.class)
                .addDemand(param)
                .map(new Function<ResponseBody, OrderDetailResponse>() {
                    @Override
                    public OrderDetailResponse apply(ResponseBody responseBody) throws java.io.IOException,
                            InterruptedIOException, ProtocolException, StreamResetException {
                        OrderDetailResponse result = new OrderDetailResponse(responseBody.string());
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderDetailResponse>() {
                    @Override
                    public void accept(OrderDetailResponse response) {
                        view.hideLoading();
                        // A submit succeeds only when the code is 10000 and the parsed order has a
                        // positive id. For example, code 10000 with data {"id":57} calls
                        // showSubmitted(57), but code 10000 with no data falls through to
                        // showError.
                        if (response.getCode() == 10000) {
                            DesignOrderModel order = response.getData();
                            if (order != null && order.getId() > 0) {
                                // The return skips the error call below, which otherwise runs for
                                // both a non-10000 code and a success reply without a usable id.
                                view.showSubmitted(order.getId());
                                return;
                            }
                        }
                        view.showError(response.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                        if (throwable instanceof HttpException) {
                            HttpException error = (HttpException)throwable;
                            if (error.code() == 401) {
                                view.onLoginRequired();
                            } else {
                                view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 提交设计需求
     */
    public void uploadCoverAndSubmit(DesignOrderModel order, String filePath) {
        // Follows the same steps as uploadCoverAndSave, except that the second step is
        // submitOrder, which adds a new order instead of updating one.
        view.showLoading();
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), "housetype");
        // 使用rxjava2的方式去调用接口
        Disposable disposable = ApiClientFactory.createService(context, "https://designer.example/", DesignerApi.class)
                .uploadFile(type, body)
                .map(new Function<ResponseBody, UploadResponse>() {
                    @Override
                    public UploadResponse apply(ResponseBody responseBody) throws java.io.IOException,
                            InterruptedIOException, ProtocolException, StreamResetException {
                        UploadResponse result = new UploadResponse(responseBody.string());
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadResponse>() {
                    @Override
                    public void accept(UploadResponse response) {
                        if (response.getCode() == 10000) {
                            try {
                                // When the uploaded-path list is missing or empty this throws, and
                                // the catch below hides loading and reports the upload as failed.
                                String imagePath = response.getList().get(0);
                                order.setHouseImage(imagePath);
                                // submitOrder registers its own disposable, so onActivityStop
                                // cancels the chain at either step.
                                submitOrder(order);
                            } catch (Exception e) {
                                view.hideLoading();
                                view.showError("上传图片失败");
                            }
                        } else {
                            view.hideLoading();
                            view.showError(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                        if (throwable instanceof HttpException) {
                            HttpException error = (HttpException)throwable;
                            if (error.code() == 401) {
                                view.onLoginRequired();
                            } else {
                                view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 获取设计需求
     */
    public void loadOrder(String orderId) {
        view.showLoading();
        // 使用rxjava2的方式去调用接口
        Disposable disposable = ApiClientFactory.createService(context, "https://designer.example/", DesignerApi.class)
                .getOrderDetail(Long.valueOf(orderId))
                .map(new Function<ResponseBody, DesignOrderInfoHandler>() {
                    @Override
                    public DesignOrderInfoHandler apply(ResponseBody responseBody) throws java.io.IOException,
                            InterruptedIOException, ProtocolException, StreamResetException {
                        // DesignOrderInfoHandler parses the full order on the IO thread, before
                        // the callback runs.
                        DesignOrderInfoHandler handler = new DesignOrderInfoHandler(responseBody.string());
                        return handler;
                     }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignOrderInfoHandler>() {
                    @Override
                    public void accept(DesignOrderInfoHandler response) {
                        view.hideLoading();
                        if (response.getCode() == 10000) {
                            DesignOrderModel order = response.getData();
                            // An order is shown only when it is present and has a positive id;
                            // every other outcome, including code 10000 without data, goes to
                            // showOrderError rather than the generic showError used for failures.
                            if (order != null && order.getId() > 0) {
                                view.showOrder(order);
                                return;
                            }
                        }

                        view.showOrderError(response.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.hideLoading();
                        if (throwable instanceof HttpException) {
                            HttpException error = (HttpException)throwable;
                            if (error.code() == 401) {
                                view.onLoginRequired();
                            } else {
                                view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Parses the submit reply but keeps only the id of "data", placed into a fresh
     * DesignOrderModel; any other fields of the returned order are not read.
     */
    public class OrderDetailResponse extends HttpResult<DesignOrderModel> {
        public OrderDetailResponse(String result) {
            super(result);
        }

        @Override
        public void onParseJson(JSONObject json) {
            // The base class parses the reply first, so its own fields are set before data is
            // filled in.
            super.onParseJson(json);

            JsonObjectHelper helper = new JsonObjectHelper(json);
            if (!helper.isNull("data")) {
                JsonObjectHelper data = helper.getObject("data");
                DesignOrderModel order = new DesignOrderModel();
                try {
                    // If "id" is missing or not readable as an int, the catch stores null, which
                    // makes submitOrder show the server message instead of success.
                    order.setId(data.getInt("id"));
                    setData(order);
                } catch (Exception ignored) {
                    setData(null);
                }
            } else {
                setData(null);
            }
        }
    }

    /**
     * Parses an upload reply whose "data" is an array of uploaded paths; a null, missing or empty
     * array leaves setList uncalled.
     */
    public class UploadResponse extends HttpResult<String> {
        public UploadResponse(String json) {
            super(json);
        }

        @Override
        public void onParseJson(JSONObject json) {
            super.onParseJson(json);

            JsonObjectHelper helper = new JsonObjectHelper(json);
            if (!helper.isNull("data")) {
                JsonArrayHelper array = helper.getArray("data");
                // Elements are added exactly as the array helper returns them; callers later read
                // them as Strings. For example, data ["img/a.jpg"] gives a one-element list whose
                // get(0) is "img/a.jpg".
                List list = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for(int i = 0; i < array.length(); i++) {
                        list.add(array.get(i));
                    }
                    setList(list);
                }
            }
        }
    }

}
