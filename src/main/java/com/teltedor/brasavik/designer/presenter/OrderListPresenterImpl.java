/*
 * Loads the user's design orders and confirms delivery of one of them. Both requests build a
 * DesignerApi service, parse the reply body on the io scheduler and report to the view on the main
 * thread; a confirmed order triggers a fresh loadOrders. Failures reach showError with a short
 * code that marks which path failed, and an HTTP 401 becomes a login prompt. All subscriptions
 * share one CompositeDisposable, which onActivityStop clears.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.contract.OrderListContract;
import com.teltedor.brasavik.designer.response.DesignOrderListHandler;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.ResourceUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 我的订单：载入订单列表，确认设计交付
 */
public class OrderListPresenterImpl implements OrderListContract.OrderListPresenter {

    private Context context;
    private OrderListContract.OrderListView view;

    private CompositeDisposable disposables;

    /**
     * Only the first page is requested, with 0 as the first argument and this size as the second.
     */
    private final int pageSize = 20;

    public OrderListPresenterImpl(Context context, OrderListContract.OrderListView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onActivityStop() {
        disposables.clear();
    }

    /**
     * 载入订单列表第一页
     */
    public void loadOrders() {
        // The view enters its loading state before the request is built.
        view.showLoading();
        // Every call creates a new service from the context and the base address.
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getOrders(0, pageSize)
                .map(new Function<ResponseBody, DesignOrderListHandler>() {
                    @Override
                    public DesignOrderListHandler apply(ResponseBody body) throws Exception {
                        // DesignOrderListHandler parses the body text on the io thread and exposes
                        // the code, message and list used below.
                        return new DesignOrderListHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignOrderListHandler>() {
                    @Override
                    public void accept(DesignOrderListHandler handler) throws Exception {
                        // With code 10000 the parsed list goes to the view unchanged; any other
                        // code uses error code 2 with the server's message.
                        if (handler.getCode() == 10000) {
                            view.showOrders(handler.getList());
                        } else {
                            view.showError((short) 2, handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A 401 asks for login; other errors use error code 1 with the generic
                        // no-network text.
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                            view.onLoginRequired();
                        } else {
                            view.showError((short) 1, ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        // Registering the subscription lets onActivityStop cancel it, so no callback reaches a
        // stopped view.
        disposables.add(subscription);
    }

    /**
     * 确认设计已交付，然后重新载入列表
     */
    public void confirmOrder(long orderId) {
        // Confirmation uses the plain HttpResult parser, because only the code and message are
        // needed.
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getOrderConfirmed(orderId)
                .map(new Function<ResponseBody, HttpResult<String>>() {
                    @Override
                    public HttpResult<String> apply(ResponseBody body) throws Exception {
                        return new HttpResult<>(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) throws Exception {
                        if (result.getCode() == 10000) {
                            // Success reloads the whole list, which shows loading again and adds a
                            // new subscription.
                            loadOrders();
                        } else {
                            // Both confirm failure paths use error code 3, whether the server
                            // refused or the call itself failed.
                            view.showError((short) 3, result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                            view.onLoginRequired();
                        } else {
                            view.showError((short) 3, ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(subscription);
    }
}
