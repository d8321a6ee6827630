package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.response.DesignHomeParser;
import com.teltedor.brasavik.designer.response.PackageDetailParser;
import com.teltedor.brasavik.designer.contract.DesignDetailContract;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.utils.ResourceUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class DesignerPresenter implements DesignDetailContract.DesignDetailPresenter {

    private Context context;
    private DesignDetailContract.DesignDetailView view;

    private CompositeDisposable disposables;

    public DesignerPresenter(Context context, DesignDetailContract.DesignDetailView view) {
        this.context = context;
        this.view = view;

        this.disposables=new CompositeDisposable();
    }

    @Override
    public void onActivityStop() {
        disposables.c();
    }

    /**
     * 请求网络
     */
    @Override
    public void loadPage(int designerId) {
        view.onRetry();
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getConstantPackages(designerId, designerId)
                .map(new Function<ResponseBody, DesignHomeParser>() {
                    @Override
                    public DesignHomeParser apply(ResponseBody response) throws Exception {
                        return new DesignHomeParser(response.string());
                    }
                })
                .b(Schedulers.a())
                .c(Schedulers.a())
                .a(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignHomeParser>() {
                    @Override
                    public void accept(DesignHomeParser parser) throws Exception {
                        view.onDismiss2();
                        if (parser.getCode() == 10000) {
                            view.showData(parser.getResult());
                        } else {
                            view.showError(parser.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onDismiss2();
                        if (throwable instanceof HttpException) {
                            int code = ((HttpException) throwable).code();
                            switch (code) {
                                case 401:
                                    view.onViewReady();
                                    break;
                            }
                        } else {
                            view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.a(subscription);
    }

    @Override
    public void loadProfile() {
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getOptionalPackages()
                .map(new Function<ResponseBody, PackageDetailParser>() {
                    @Override
                    public PackageDetailParser apply(ResponseBody response) throws Exception {
                        return new PackageDetailParser(response.string());
                    }
                })
                .b(Schedulers.a())
                .c(Schedulers.a())
                .a(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PackageDetailParser>() {
                    @Override
                    public void accept(PackageDetailParser parser) throws Exception {
                        view.onDismiss2();
                        if (parser.getCode() == 10000) {
                            view.showData(parser.getResult());
                        } else {
                            view.showError(parser.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.onDismiss2();
                        view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        disposables.a(subscription);
    }
}
