/*
 * Fetches two kinds of package data for the case view: a package list through getPackages and
 * package detail through getOptionalPackages. Both follow one pattern. The network call and body
 * parsing run on an io thread, view callbacks run on the main thread, and the subscription is kept
 * in a shared CompositeDisposable that onActivityStop clears. Both pass their parsed result to the
 * same showData call, so the view receives results in the order the requests complete.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.response.DesignHomeParser;
import com.teltedor.brasavik.designer.response.PackageDetailParser;
import com.teltedor.brasavik.designer.contract.CaseContract;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.utils.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class DesignerDetailPresenter implements CaseContract.CasePresenter {

    private Context context;
    private CaseContract.CaseView view;

    /**
     * Collects the subscriptions of both loads so they can be cancelled together when the activity
     * stops.
     */
    private CompositeDisposable disposables;

    /**
     * 构造方法
     */
    public DesignerDetailPresenter(Context context, CaseContract.CaseView view) {
        this.context = context;
        this.view = view;

        disposables=new CompositeDisposable();
    }

    @Override
    public void onActivityStop() {
        // Cancels pending loads so no view callback runs after stop; the composite stays reusable
        // for later loads.
        disposables.clear();
    }

    /**
     * 载入供选择的套餐网络
     */
    public void loadProfile() {
        // Only loadProfile raises the loading indicator; both of its handlers hide it before they
        // report.
        view.showLoading();
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getPackages()
                .map(new Function<ResponseBody, DesignHomeParser>() {
                    @Override
                    public DesignHomeParser apply(ResponseBody response) throws Exception {
                        // string() consumes the body; a read or parse exception goes to the error
                        // consumer below.
                        return new DesignHomeParser(response.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignHomeParser>() {
                    @Override
                    public void accept(DesignHomeParser parser) throws Exception {
                        view.hideLoading();
                        // Only code 10000 forwards the parsed result; any other code shows the
                        // message taken from the response.
                        if (parser.getCode() == 10000) {
                            view.showData(parser.getResult());
                        } else {
                            view.showError(parser.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        // Every failure type collapses into the one localized network message.
                        view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        disposables.add(subscription);
    }

    /**
     * 载入信息详情网络
     */
    public void loadOverview() {
        // Unlike loadProfile, this method raises no loading indicator, although both of its
        // handlers still call hideLoading.
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getOptionalPackages()
                .map(new Function<ResponseBody, PackageDetailParser>() {
                    @Override
                    public PackageDetailParser apply(ResponseBody response) throws Exception {
                        // The detail response uses PackageDetailParser, while loadProfile uses
                        // DesignHomeParser; both expose getCode, getMessage and getResult.
                        return new PackageDetailParser(response.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PackageDetailParser>() {
                    @Override
                    public void accept(PackageDetailParser parser) throws Exception {
                        view.hideLoading();
                        // Code 10000 sends the detail to the same showData that loadProfile uses;
                        // other codes show the message from the response.
                        if (parser.getCode() == 10000) {
                            view.showData(parser.getResult());
                        } else {
                            view.showError(parser.getMessage());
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
}
