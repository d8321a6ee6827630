/*
 * Presents design-order screens by calling a remote designer service and passing each outcome to
 * an OrderContract.OrderView. Each action builds a service for a fixed base URL and runs the
 * request and body parsing on the io scheduler. It then switches to the Android main thread to
 * call view methods. A response code of 10000 counts as success; other codes show the server's
 * message, and transport failures show a generic network text or, for HTTP 401, ask the view for
 * login. Every subscription joins one CompositeDisposable that onActivityStop clears, so pending
 * results stop reaching the view.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.contract.OrderContract;
import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.teltedor.brasavik.designer.response.DesignOrderInfoHandler;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.json.JsonObjectHelper;
import com.brasavik.common.utils.ResourceUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;

import org.json.JSONObject;

public class DesignOrderPresenterImpl2
    implements OrderContract.OrderPresenter
{
    /**
     * Receives every result, always on the main thread because each chain ends with
     * observeOn(AndroidSchedulers.mainThread()).
     */
    private OrderContract.OrderView view;
    /**
     * Used to build each API service and to look up the network error string resource.
     */
    private Context context;
    /**
     * Holds every in-flight request so that all of them can be cancelled together.
     */
    private CompositeDisposable disposables;

    public DesignOrderPresenterImpl2(Context context, OrderContract.OrderView view) {
        this.context = context;
        this.view = view;
        // Created once per presenter and reused by every request method.
        disposables = new CompositeDisposable();
    }

    @Override
    public void onActivityStop() {
        // clear cancels pending requests but leaves the container open, so requests started after
        // this call are still tracked; dispose would instead cancel every later add immediately.
        disposables.clear();
    }

    /**
     * Fetches one order by id and shows it. Unlike loadOrderById it neither shows nor hides a
     * loading indicator, and every failure, HTTP 401 included, ends in the same fixed error text.
     */
    public void loadOrderDetail(long orderId) {
        Disposable disposable =
                ApiClientFactory.createService(context, "https://designer.app.example/", DesignerApi.class)
                        .getOrderDetail((int) orderId)
                        .map(new Function<ResponseBody, DesignOrderInfoHandler>() {
                            @Override
                            public DesignOrderInfoHandler apply(ResponseBody responseBody)
                                    throws java.io.IOException, InterruptedIOException, ProtocolException,
                                    StreamResetException {
                                // ResponseBody.string() reads the whole body here on the io
                                // thread; an IOException thrown while reading goes to the error
                                // consumer instead of the success one.
                                return new DesignOrderInfoHandler(responseBody.string());
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<DesignOrderInfoHandler>() {
                            @Override
                            public void accept(DesignOrderInfoHandler response) {
                                // The parsed data is handed on without the positive-id check that
                                // loadOrderById applies.
                                if (response.getCode() == 10000) {
                                    DesignOrderModel model = response.getData();
                                    view.showOrderDetail(model);
                                } else {
                                    view.showError(response.getMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Every throwable, whatever its kind, yields this one fixed
                                // message.
                                view.showError("获取设计师信息出错");
                            }
                        });
        // Registered so that onActivityStop can cancel it.
        disposables.add(disposable);
    }

    /**
     * Shows loading before delegating; both callbacks of submitOrder hide it again.
     */
    public void submit(DesignOrderModel order) {
        view.showLoading();
        submitOrder(order);
    }

    /**
     * Long.valueOf runs on the caller's thread after showLoading, so an id such as "" or "12a"
     * throws NumberFormatException here before any request is made.
     */
    public void loadOrderById(String orderId) {
        view.showLoading();
        Disposable disposable =
                ApiClientFactory.createService(context, "https://designer.app.example/", DesignerApi.class)
                        .getDemandDetail(Long.valueOf(orderId))
                        .map(new Function<ResponseBody, DesignOrderInfoHandler>() {
                            @Override
                            public DesignOrderInfoHandler apply(ResponseBody responseBody)
                                    throws java.io.IOException, InterruptedIOException, ProtocolException,
                                    StreamResetException {
                                return new DesignOrderInfoHandler(responseBody.string());
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<DesignOrderInfoHandler>() {
                            @Override
                            public void accept(DesignOrderInfoHandler response) {
                                // Loading is hidden first on both the success path and the error
                                // path, so every completed request clears it.
                                view.hideLoading();
                                if (response.getCode() == 10000) {
                                    DesignOrderModel model = response.getData();
                                    // A success code alone is not enough: the data must be a model
                                    // with a positive id, otherwise it is reported as a load error
                                    // with the server's message.
                                    if (model != null && model.getId() > 0) {
                                        view.showOrder(model);
                                    } else {
                                        view.showLoadError(response.getMessage());
                                    }
                                } else {
                                    view.showLoadError(response.getMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                view.hideLoading();
                                // HTTP 401 goes to the login flow. Any other HTTP status and any
                                // non-HTTP failure, such as a timeout or a body that fails to
                                // parse, shows the generic network string.
                                if (throwable instanceof HttpException) {
                                    if (((HttpException) throwable).code() == 401) {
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
     * Shows loading, then posts the order as a new demand through createOrder, whose callbacks
     * hide it.
     */
    public void create(DesignOrderModel order) {
        view.showLoading();
        createOrder(order);
    }

    /**
     * Sends the whole order, serialized by toJson, as a JSON body to update an existing demand;
     * success only triggers onSubmitSuccess, with no data read back.
     */
    public void submitOrder(DesignOrderModel order) {
        String orderJson = order.toJson();
        // The explicit utf-8 charset in the media type makes OkHttp encode the JSON string as
        // UTF-8.
        RequestBody request = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), orderJson);
        Disposable disposable =
                ApiClientFactory.createService(context, "https://designer.app.example/", DesignerApi.class)
                        .updateDemand(request)
                        .map(new Function<ResponseBody, HttpResult<String>>() {
                            @Override
                            public HttpResult<String> apply(ResponseBody responseBody)
                                    throws java.io.IOException, InterruptedIOException, ProtocolException,
                                    StreamResetException {
                                // Only the envelope's code and message are used afterwards; the
                                // String payload is never read.
                                return new HttpResult<>(responseBody.string());
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<HttpResult>() {
                            @Override
                            public void accept(HttpResult response) {
                                view.hideLoading();
                                if (response.getCode() == 10000) {
                                    view.onSubmitSuccess();
                                } else {
                                    view.showError(response.getMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                view.hideLoading();

                                if (throwable instanceof HttpException) {
                                    if (((HttpException) throwable).code() == 401) {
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
     * Posts a new demand and reports the id the server assigned, parsing the reply with
     * OrderResponse, which keeps only that id.
     */
    private void createOrder(DesignOrderModel order) {
        String orderJson = order.toJson();
        RequestBody request = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), orderJson);
        Disposable disposable =
                ApiClientFactory.createService(context, "https://designer.app.example/", DesignerApi.class)
                        .addDemand(request)
                        .map(new Function<ResponseBody, OrderResponse>() {
                            @Override
                            public OrderResponse apply(ResponseBody responseBody)
                                    throws java.io.IOException, InterruptedIOException, ProtocolException,
                                    StreamResetException {
                                return new OrderResponse(responseBody.string());
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<OrderResponse>() {
                            @Override
                            public void accept(OrderResponse response) {
                                view.hideLoading();
                                if (response.getCode() == 10000) {
                                    DesignOrderModel model = response.getData();
                                    // For example, a success code with data missing or with id 0
                                    // is shown as an error carrying the server's message rather
                                    // than as a created order.
                                    if (model != null && model.getId() > 0) {
                                        view.onOrderCreated(model.getId());
                                    } else {

                                        view.showError(response.getMessage());
                                    }
                                } else {
                                    view.showError(response.getMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                view.hideLoading();

                                if (throwable instanceof HttpException) {
                                    if (((HttpException) throwable).code() == 401) {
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
     * Envelope parser for the create call, declared as a non-static inner class, so each instance
     * keeps a reference to the presenter.
     */
    public class OrderResponse extends HttpResult<DesignOrderModel> {

        public OrderResponse(String resultJson) {
            super(resultJson);
        }

        // only the id of the created order is read from "data"
        @Override
        public void onParseJson(JSONObject resultObj) {
            // Keeps the superclass's handling of the shared envelope fields before data is
            // replaced below.
            super.onParseJson(resultObj);
            JsonObjectHelper jsonHelper = new JsonObjectHelper(resultObj);
            // A missing or JSON-null data field, or any exception while reading id, ends with data
            // set to null, which createOrder reports as an error.
            if (!jsonHelper.isNull("data")) {
                JsonObjectHelper dataHelper = jsonHelper.getJsonObject("data");
                DesignOrderModel model = new DesignOrderModel();
                try {
                    // Any exception raised while reading id is caught, and the code falls through
                    // to setData(null) instead of storing a model without an id.
                    model.setId(dataHelper.getInt("id"));
                    setData(model);
                    // Returning here skips the final setData(null), which only runs when no model
                    // was built.
                    return;
                } catch (Exception ne) {
                }
            }
            setData(null);
        }
    }

}
