/*
 * Loads package details for a designer and submits a designer request body as a temporary order,
 * reporting each outcome to the reservation view. Every call builds a DesignerApi service through
 * ApiClientFactory and reads the raw response body into a parser on an io thread. It then switches
 * to the main thread to drive the view: showLoading first, hideLoading in both result paths, then
 * data or an error message. Each subscription goes into one shared CompositeDisposable, so
 * onActivityStop drops all pending requests and none of their view callbacks run afterwards.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.response.PackageDetailHandler;
import com.teltedor.brasavik.designer.contract.ReservationContract;
import com.teltedor.brasavik.designer.data.model.DesignerJsonBody;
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
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class DesignerDataPresenter implements ReservationContract.ReservationPresenter {

    private Context context;
    private ReservationContract.ReservationView view;

    /**
     * Holds every live request subscription. It is created once in the constructor so that a
     * single clear() can cancel them together.
     */
    private CompositeDisposable disposables;

    public DesignerDataPresenter(Context context, ReservationContract.ReservationView view) {
        this.context = context;
        this.view = view;

        this.disposables=new CompositeDisposable();
    }

    @Override
    public void onActivityStop() {
        // clear() disposes the held subscriptions but leaves the composite usable, so calls made
        // after the activity comes back can still be added and tracked; dispose() would instead
        // reject later additions.
        disposables.clear();
    }

    /**
     * 请求网络
     */
    @Override
    public void loadPage(int designerId) {
        // Raised before the request starts; both result handlers below lower it again before they
        // show anything else.
        view.showLoading();
        // The chain is built and subscribed in one step. subscribeOn(io) runs the HTTP call and
        // the body read off the main thread, and observeOn(mainThread) moves both consumers onto
        // the UI thread, where the view may be touched.
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getConstantPackage(designerId)
                .map(new Function<ResponseBody, PackageDetailHandler>() {
                    @Override
                    public PackageDetailHandler apply(ResponseBody body) throws Exception {
                        // string() reads the whole body into memory. An IO failure here, or an
                        // exception from the handler's constructor, goes to the error consumer and
                        // shows the generic network message rather than a server message.
                        return new PackageDetailHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PackageDetailHandler>() {
                    @Override
                    public void accept(PackageDetailHandler handler) throws Exception {
                        view.hideLoading();
                        // Only code 10000 passes the parsed result to showData; any other code,
                        // for example 0, shows the message parsed from the same response.
                        if (handler.getCode() == 10000) {
                            view.showData(handler.getResult());
                        } else {
                            view.showError(handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        // Every failure, whether an HTTP error status, a timeout or a parse error,
                        // maps to the same localized string, so the view receives no detail about
                        // the cause.
                        view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        // Registered so that onActivityStop can cancel the request; without this, a late response
        // would still call into a stopped view.
        disposables.add(subscription);
    }

    @Override
    public void loadPage(int designerId, int packId) {
        view.showLoading();
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getConstantPackagesWithDesigner(designerId, packId)
                .map(new Function<ResponseBody, PackageDetailHandler>() {
                    @Override
                    public PackageDetailHandler apply(ResponseBody body) throws Exception {
                        return new PackageDetailHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PackageDetailHandler>() {
                    @Override
                    public void accept(PackageDetailHandler handler) throws Exception {
                        view.hideLoading();
                        if (handler.getCode() == 10000) {
                            view.showData(handler.getResult());
                        } else {
                            view.showError(handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        disposables.add(subscription);
    }

    @Override
    public void saveDesignerData(DesignerJsonBody designerBody) {
        view.showLoading();
        // Serialized on whichever thread calls saveDesignerData, before any work moves to the io
        // scheduler.
        String requestBody = designerBody.toJson();
        // Wrapped as a JSON body with an explicit UTF-8 charset for createTempOrder.
        RequestBody request = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBody);
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .createTempOrder(request)
                .map(new Function<ResponseBody, HttpResult>() {
                    @Override
                    public HttpResult apply(ResponseBody body) throws Exception {
                        // A raw HttpResult is built from the body text; only getCode and
                        // getMessage are read from it below.
                        return new HttpResult<>(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) throws Exception {
                        view.hideLoading();
                        // Code 10000 calls onSaveSuccess; any other code passes the message from
                        // the response to onSaveFailed.
                        if (result.getCode() == 10000) {
                            view.onSaveSuccess();
                        } else {
                            view.onSaveFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        // The Retrofit RxJava2 adapter raises HttpException for a non-2xx
                        // response, so a status code is only available in that case. A 401 asks
                        // the view to log in. A 500 and a plain IOException both end in
                        // onSaveFailed with the network string.
                        if (throwable instanceof HttpException) {
                            int code = ((HttpException) throwable).code();
                            switch (code) {
                                case 401:
                                    view.onLoginRequired();
                                    break;
                                default:
                                    view.onSaveFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                                    break;
                            }
                        } else {
                            view.onSaveFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(subscription);
    }
}
