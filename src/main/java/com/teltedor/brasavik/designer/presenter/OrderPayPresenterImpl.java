/*
 * Loads one design order for payment and fetches payment parameters for one of two channels.
 * requestAlipayInfo and requestWechatPayInfo each build a JSON body holding the order number and
 * pick their DesignerApi call. Both then hand it to requestPayInfo with a flag that decides which
 * view callbacks get the result or the error. Every request parses its body on the io scheduler,
 * reports on the main thread and hides the loading state before reporting; all of them are cleared
 * together in onActivityStop.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.contract.OrderListContract;
import com.teltedor.brasavik.designer.response.DesignOrderDetailHandler;
import com.teltedor.brasavik.designer.response.PayInfoHandler;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.utils.ResourceUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 订单支付：载入订单，获取支付宝 / 微信支付参数
 */
public class OrderPayPresenterImpl implements OrderListContract.OrderListPresenter {

    private Context context;
    /**
     * The class implements OrderListPresenter, but the view it drives is the pay-specific
     * OrderPayView.
     */
    private OrderListContract.OrderPayView view;

    private CompositeDisposable disposables;

    public OrderPayPresenterImpl(Context context, OrderListContract.OrderPayView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onActivityStop() {
        disposables.clear();
    }

    /**
     * 载入订单
     */
    public void loadOrder(long orderId) {
        // This showLoading is matched by hideLoading at the start of both callbacks below.
        view.showLoading();
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getOrder(orderId)
                .map(new Function<ResponseBody, DesignOrderDetailHandler>() {
                    @Override
                    public DesignOrderDetailHandler apply(ResponseBody body) throws Exception {
                        return new DesignOrderDetailHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignOrderDetailHandler>() {
                    @Override
                    public void accept(DesignOrderDetailHandler handler) throws Exception {
                        view.hideLoading();
                        // Success needs both code 10000 and non-null data; a 10000 reply without
                        // data goes to showLoadError with the server's message.
                        if (handler.getCode() == 10000 && handler.getData() != null) {
                            view.showOrder(handler.getData());
                        } else {
                            view.showLoadError(handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        // A 401 asks for login without a load error; other failures show the
                        // generic no-network text.
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                            view.onLoginRequired();
                        } else {
                            view.showLoadError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(subscription);
    }

    /**
     * 获取支付宝支付参数
     */
    public void requestAlipayInfo(String orderNo) {
        // The API call is only assembled here; nothing is sent until requestPayInfo subscribes to
        // it.
        requestPayInfo(ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .payByAlipay(buildBody(orderNo)), true);
    }

    /**
     * 获取微信支付参数
     */
    public void requestWechatPayInfo(String orderNo) {
        requestPayInfo(ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .payByWxpay(buildBody(orderNo)), false);
    }

    /**
     * Shared by both channels: alipay true sends success to onAlipayInfo and errors to
     * showAlipayError, while false sends them to onWechatPayInfo and showWechatPayError.
     */
    private void requestPayInfo(Observable<ResponseBody> call, final boolean alipay) {
        view.showLoading();
        Disposable subscription = call
                .map(new Function<ResponseBody, PayInfoHandler>() {
                    @Override
                    public PayInfoHandler apply(ResponseBody body) throws Exception {
                        return new PayInfoHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayInfoHandler>() {
                    @Override
                    public void accept(PayInfoHandler handler) throws Exception {
                        view.hideLoading();
                        // As in loadOrder, a success code without data is reported as a pay error
                        // that carries the server's message.
                        if (handler.getCode() == 10000 && handler.getData() != null) {
                            if (alipay) view.onAlipayInfo(handler.getData());
                            else view.onWechatPayInfo(handler.getData());
                        } else {
                            showPayError(alipay, handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        // A 401 asks for login instead of showing a channel error.
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                            view.onLoginRequired();
                        } else {
                            showPayError(alipay, ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        // The subscription goes into the same container as loadOrder's, so one clear cancels any
        // request still running.
        disposables.add(subscription);
    }

    /**
     * Sends the message to the error callback of the channel that made the request.
     */
    private void showPayError(boolean alipay, String message) {
        if (alipay) view.showAlipayError(message);
        else view.showWechatPayError(message);
    }

    /**
     * Builds the body {"orderNo": orderNo} for both pay calls; with a null orderNo, org.json drops
     * the key and the body is {}.
     */
    private RequestBody buildBody(String orderNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent with a JSON content type in UTF-8.
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
    }
}
