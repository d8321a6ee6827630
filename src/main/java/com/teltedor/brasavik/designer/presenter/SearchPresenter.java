/*
 * Fetches dictionary entries for a given code and hands the list to the filter view. The request
 * and parsing run on an io thread. The list or an error message reaches the view on the main
 * thread, and the subscription joins a CompositeDisposable that onActivityStop clears.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.response.ConstantListParser;
import com.teltedor.brasavik.designer.contract.DesignerFilterContract;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.utils.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class SearchPresenter implements DesignerFilterContract.FilterPresenter {

    private Context context;
    private DesignerFilterContract.FilterView view;

    private CompositeDisposable disposables;

    public SearchPresenter(Context context, DesignerFilterContract.FilterView view) {
        this.context = context;
        this.view = view;

        disposables=new CompositeDisposable();
    }

    @Override
    public void onActivityStop() {
        // Disposes pending searches so that no result reaches a stopped view; new searches can
        // still be added later.
        disposables.clear();
    }

    /**
     * 请求网络
     */
    public void searchDesigners(String code) {
        // The code string is passed unchanged to getDictionaryByCode. Each call starts a new
        // request and earlier ones are not cancelled, so several responses can reach showData in
        // the order they complete.
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getDictionaryByCode(code)
                .map(new Function<ResponseBody, ConstantListParser>() {
                    @Override
                    public ConstantListParser apply(ResponseBody response) throws Exception {
                        return new ConstantListParser(response.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConstantListParser>() {
                    @Override
                    public void accept(ConstantListParser parser) throws Exception {
                        // Only code 10000 delivers the list; any other code shows the message
                        // parsed from the response.
                        if (parser.getCode() == 10000) {
                            view.showData(parser.getList());
                        } else {
                            view.showError(parser.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network, HTTP and parsing failures all produce the same localized
                        // message.
                        view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        disposables.add(subscription);
    }
}
