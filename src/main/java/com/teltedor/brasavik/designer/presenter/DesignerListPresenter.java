/*
 * Loads package goods lists, the goods for a single item and name–value detail rows for the
 * designer list view, and submits a designer request body as a temporary order. Every request runs
 * its HTTP call and body parsing on an io thread and reports on the main thread. Subscriptions
 * share one CompositeDisposable that onActivityStop clears. Load failures, whether a server code
 * other than 10000 or a thrown error, go through showStatus with the value 2 and a message. The
 * save path reports through onSaveSuccess, onSaveFailed or onLoginRequired. No method here shows
 * or hides a loading indicator.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.response.PackageListParser;
import com.teltedor.brasavik.designer.contract.DesignerListContract;
import com.teltedor.brasavik.designer.data.model.DesignerJsonBody;
import com.teltedor.brasavik.designer.data.model.NameValueListParser;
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

public class DesignerListPresenter implements DesignerListContract.ListPresenter {

    private Context context;
    private DesignerListContract.DesignerListView view;

    /**
     * Tracks every request started by this presenter so that all of them can be cancelled at once.
     */
    private CompositeDisposable disposables;

    /**
     * 构造方法
     */
    public DesignerListPresenter(Context context, DesignerListContract.DesignerListView view) {
        this.context = context;
        this.view = view;

        disposables=new CompositeDisposable();
    }

    @Override
    public void onActivityStop() {
        // Disposes pending requests so that their consumers never reach a stopped view; the
        // composite still accepts new subscriptions afterwards.
        disposables.clear();
    }

    /**
     * 载入item详情内容
     */
    public void loadItem(int id) {
        // Requests the goods for one id. Each call builds a fresh service and a new subscription,
        // and earlier calls are not cancelled.
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getPackageGoodsWithDesigner(id)
                .map(new Function<ResponseBody, PackageListParser>() {
                    @Override
                    public PackageListParser apply(ResponseBody response) throws Exception {
                        // Uses the same PackageListParser as loadList, so both deliver getList()
                        // to showData in the same form.
                        return new PackageListParser(response.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PackageListParser>() {
                    @Override
                    public void accept(PackageListParser parser) throws Exception {
                        // Only code 10000 passes the list on; any other code becomes showStatus
                        // with 2 and the message from the response.
                        if (parser.getCode() == 10000) {
                            view.showData(parser.getList());
                        } else {
                            view.showStatus((short) 2, parser.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Uses the same status value 2 as a rejected code, but with the localized
                        // network message in place of a server message.
                        view.showStatus((short) 2, ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        disposables.add(subscription);
    }

    /**
     * Serializes the body on the caller's thread, then sends it through createTempOrder. Unlike
     * the save in DesignerDataPresenter, it touches no loading indicator.
     */
    public void saveItem(DesignerJsonBody designerBody) {
        String requestBody = designerBody.toJson();
        // Sent as JSON with an explicit UTF-8 charset.
        RequestBody request = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBody);
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .createTempOrder(request)
                .map(new Function<ResponseBody, HttpResult>() {
                    @Override
                    public HttpResult apply(ResponseBody body) throws Exception {
                        return new HttpResult<>(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) throws Exception {
                        // Code 10000 reports success; any other code hands the message from the
                        // response to onSaveFailed.
                        if (result.getCode() == 10000) {
                            view.onSaveSuccess();
                        } else {
                            view.onSaveFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an HttpException, raised by the Retrofit adapter for a non-2xx
                        // response, carries a status code. A 401 leads to onLoginRequired. Any
                        // other status, for example 403, and any non-HTTP error, such as a
                        // timeout, end in onSaveFailed with the network string.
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

    /**
     * 载入列表网络
     */
    public void loadList() {
        // Loads the full list with no argument and shares its parsing and reporting with loadItem.
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getPackageGoodsDetail()
                .map(new Function<ResponseBody, PackageListParser>() {
                    @Override
                    public PackageListParser apply(ResponseBody response) throws Exception {
                        return new PackageListParser(response.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PackageListParser>() {
                    @Override
                    public void accept(PackageListParser parser) throws Exception {
                        if (parser.getCode() == 10000) {
                            view.showData(parser.getList());
                        } else {
                            view.showStatus((short) 2, parser.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.showStatus((short) 2, ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        disposables.add(subscription);
    }

    public void loadDetail(int id) {
        // Uses a NameValueListParser, and on code 10000 sends its list to showDetail rather than
        // showData, so detail rows and package lists reach separate view methods.
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getSelectPackageDetail(id)
                .map(new Function<ResponseBody, NameValueListParser>() {
                    @Override
                    public NameValueListParser apply(ResponseBody response) throws Exception {
                        return new NameValueListParser(response.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NameValueListParser>() {
                    @Override
                    public void accept(NameValueListParser parser) throws Exception {
                        if (parser.getCode() == 10000) {
                            view.showDetail(parser.getList());
                        } else {
                            view.showStatus((short) 2, parser.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Writes the stack trace to standard error before reporting; no other
                        // handler here does.
                        throwable.printStackTrace();
                        view.showStatus((short) 2, ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        disposables.add(subscription);
    }
}
