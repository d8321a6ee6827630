/*
 * Drives the designer detail screen: it loads the designer's packages and optional packages, and
 * reads or changes whether the current user follows the designer. Package loads use one base host
 * and follow requests use another, and each call builds its service through ApiClientFactory. All
 * three follow operations funnel into requestFollow, which parses a string list and sets the label
 * through showCollectStatus. Work runs on io threads, view calls run on the main thread, and every
 * subscription goes into one CompositeDisposable that onActivityStop clears.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.response.DesignHomeParser;
import com.teltedor.brasavik.designer.response.PackageDetailParser;
import com.teltedor.brasavik.designer.response.StringListHandler;
import com.teltedor.brasavik.network.UserInfoManager;
import com.teltedor.brasavik.designer.contract.DesignDetailContract;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.utils.ResourceUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observable;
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

    /**
     * Shared by the package loads and the follow requests, so a single clear() cancels all of
     * them.
     */
    private CompositeDisposable disposables;

    public DesignerPresenter(Context context, DesignDetailContract.DesignDetailView view) {
        this.context = context;
        this.view = view;

        this.disposables=new CompositeDisposable();
    }

    @Override
    public void onActivityStop() {
        // Cancels every pending load and follow request; the composite remains usable for later
        // calls.
        disposables.clear();
    }

    /**
     * 请求网络
     */
    @Override
    public void loadPage(int designerId) {
        // Raised here and lowered in both handlers before any data or error is shown.
        view.showLoading();
        // The designer id is passed as both arguments of getConstantPackages.
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getConstantPackages(designerId, designerId)
                .map(new Function<ResponseBody, DesignHomeParser>() {
                    @Override
                    public DesignHomeParser apply(ResponseBody response) throws Exception {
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
                        // A 401 status from an HttpException leads to onLoginRequired. Any other
                        // status, for example 404, and any non-HTTP error show the localized
                        // network message.
                        if (throwable instanceof HttpException) {
                            int code = ((HttpException) throwable).code();
                            switch (code) {
                                case 401:
                                    view.onLoginRequired();
                                    break;
                                default:
                                    view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                                    break;
                            }
                        } else {
                            view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(subscription);
    }

    @Override
    public void loadProfile() {
        // Raises no loading indicator, yet both handlers call hideLoading, in the same way as
        // loadPage's handlers.
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .getOptionalPackages()
                .map(new Function<ResponseBody, PackageDetailParser>() {
                    @Override
                    public PackageDetailParser apply(ResponseBody response) throws Exception {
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
                        // Code 10000 passes the optional-package detail to showData; any other
                        // code shows the message from the response.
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

    /**
     * 查询是否已关注该设计师（未登录时显示“关注”）
     */
    public void loadFollowState(int designerId) {
        // A user id of 0 or below is handled without a request: for example, userId 0 sets the
        // label to 关注 and returns at once.
        long userId = UserInfoManager.getInstance(context).getUserId();
        if (userId <= 0) {
            view.showCollectStatus("关注");
            return;
        }
        // The designer id is sent as a string. The value true passed here is used only when the
        // response contains no list.
        requestFollow(ApiClientFactory.createService(context, "https://apis.example/", DesignerApi.class)
                .getFavoriteDesigner(userId, String.valueOf(designerId)), designerId, true);
    }

    /**
     * 关注设计师
     */
    public void follow(int designerId) {
        long userId = UserInfoManager.getInstance(context).getUserId();
        // Sends the id exactly as UserInfoManager returns it. true becomes the shown state if the
        // response carries no list.
        requestFollow(ApiClientFactory.createService(context, "https://apis.example/", DesignerApi.class)
                .updateFavoriteDesigner(userId, String.valueOf(designerId)), designerId, true);
    }

    /**
     * 取消关注设计师
     */
    public void unfollow(int designerId) {
        long userId = UserInfoManager.getInstance(context).getUserId();
        // false is the fallback here, so a response without a list shows 关注.
        requestFollow(ApiClientFactory.createService(context, "https://apis.example/", DesignerApi.class)
                .unfavoriteDesigner(userId, String.valueOf(designerId)), designerId, false);
    }

    /**
     * 查询或修改关注：查询时按返回的id列表判断，修改成功后显示新的状态
     */
    private void requestFollow(Observable<ResponseBody> request, final int designerId, final boolean followed) {
        // Shared by the query, follow and unfollow requests. The observable arrives already built,
        // so this method only adds parsing, threading and result handling.
        Disposable subscription = request
                .map(new Function<ResponseBody, StringListHandler>() {
                    @Override
                    public StringListHandler apply(ResponseBody response) throws Exception {
                        return new StringListHandler(response.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StringListHandler>() {
                    @Override
                    public void accept(StringListHandler handler) throws Exception {
                        if (handler.getCode() == 10000) {
                            // The list takes precedence over the flag when it is present. For
                            // example, with designerId 42 and list ["7","42"] the label is 已关注;
                            // with an empty list it is 关注; with a null list the label follows the
                            // flag passed in.
                            boolean isFollowed = followed;
                            if (handler.getList() != null) {
                                isFollowed = handler.getList().contains(String.valueOf(designerId));
                            }
                            view.showCollectStatus(isFollowed ? "已关注" : "关注");
                        } else {
                            view.showError(handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A 401 status leads to onLoginRequired; every other failure, HTTP or not,
                        // shows the localized network message.
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                            view.onLoginRequired();
                        } else {
                            view.showError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        // Added to the shared composite so that onActivityStop can cancel follow requests along
        // with the page loads.
        disposables.add(subscription);
    }
}
