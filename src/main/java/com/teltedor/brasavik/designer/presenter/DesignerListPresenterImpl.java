/*
 * Loads design cases for a list screen in two ways. loadDesigners queries cases filtered by four
 * counts read from a PhotoFilterMenu, and loadPage fetches the user's favourite ids from a
 * separate service and then asks for those cases by id. Both use the page field: load type 1
 * resets it to 0, any other type advances it by one before the request, and type 2 moves it back
 * when a load returns nothing or fails. Results and messages reach the view on the main thread.
 * Every request is tracked in one CompositeDisposable that onActivityStop clears.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.response.DesignCaseListHandler;
import com.teltedor.brasavik.designer.response.StringListHandler;
import com.teltedor.brasavik.designer.contract.RecommendContract;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.network.UserInfoManager;
import com.teltedor.brasavik.photofilter.PhotoFilterMenu;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.utils.ResourceUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;

public class DesignerListPresenterImpl implements RecommendContract.RecommendPresenter {
    private Context context;
    private RecommendContract.RecommendView view;
    private CompositeDisposable disposables;
    /**
     * Current page index, starting at 0. The callbacks below change it on the main thread, after a
     * request has already used the earlier value.
     */
    private int page;
    private final int pageSize = 20;

    public DesignerListPresenterImpl(Context context, RecommendContract.RecommendView view) {
        this.context = context;
        this.view = view;

        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onActivityStop() {
        this.disposables.clear();
    }

    public void loadDesigners(PhotoFilterMenu menu, final int loadType) {
        // The four counts are passed as the filter arguments of getDesignCases, in this order.
        int style = menu.getStyleCount();
        int color = menu.getColorCount();
        int area = menu.getAreaCount();
        int houseType = menu.getHouseTypeCount();

        // Example: type 1 sets page to 0; a following type 2 sets it to 1 and requests page 1; if
        // page 1 comes back empty, the callback moves it back to 0, so the next load-more asks for
        // page 1 again.
        if (loadType == 1) {
            this.page = 0;
        } else {
            this.page += 1;
        }
        // 使用rxjava2的方式去调用接口
        Disposable disposable = ApiClientFactory.createService(context, "https://designer.example/", DesignerApi.class)
                .getDesignCases(style, color, area, houseType, page, pageSize)
                .map(new Function<ResponseBody, DesignCaseListHandler>() {
                    @Override
                    public DesignCaseListHandler apply(ResponseBody responseBody) throws java.io.IOException,
                            InterruptedIOException, ProtocolException, StreamResetException {
                        DesignCaseListHandler result = new DesignCaseListHandler(responseBody.string());
                        return result;
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DesignCaseListHandler>() {
                    @Override
                    public void accept(DesignCaseListHandler response) {
                        if (response.getCode() == 10000) {
                            List<DesignCaseModel> list = response.getList();
                            // An empty list means different things by mode: on load-more it means
                            // no further data, while on any other type showDesigners(null) is
                            // passed so the view can show an empty list.
                            if (list != null && list.size() > 0) {
                                view.showDesigners(list);
                            } else {
                                if (loadType == 2) {
                                    page--;
                                    view.showLoadMessage((short) 2, ResourceUtils.getString(context, R.string.common_not_more_data));
                                } else {
                                    view.showDesigners(null);
                                }
                            }
                        } else {
                            // The page is moved back only for load-more, because a type 1 load
                            // already restarted at 0.
                            if (loadType == 2) {
                                page--;
                            }
                            view.showLoadMessage((short) 2, response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // This handler does not single out 401, unlike the favourites requests;
                        // every failure here shows the no-network message.
                        if (loadType == 2) {
                            page--;
                        }
                        view.showLoadMessage((short) 2, ResourceUtils.getString(context, R.string.common_default_not_network));
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Adjusts page the same way as loadDesigners, then starts the two-step favourites chain: ids
     * first, then the cases for those ids.
     */
    public void loadPage(short loadType) {
        if (loadType == 1) {
            page = 0;
        } else {
            page++;
        }
        loadDesignerIds(loadType);
    }

    // 加载我收藏的设计大师信息
    private void loadDesignerIds(final short loadType) {
        // The user id is read synchronously from UserInfoManager before the request is built.
        long userID = UserInfoManager.getInstance(this.context).getUserId();
        // 使用rxjava2的方式去调用接口
        Disposable disposable = ApiClientFactory.createService(context, "https://apis.example/", DesignerApi.class)
                .getFavoriteCaseList(userID)
                .map(new Function<ResponseBody, StringListHandler>() {
                    @Override
                    public StringListHandler apply(ResponseBody responseBody) throws java.io.IOException,
                            InterruptedIOException, ProtocolException, StreamResetException {
                        StringListHandler result = new StringListHandler(responseBody.string());
                        return result;
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<StringListHandler>() {
                    @Override
                    public void accept(StringListHandler response) {
                        if (response.getCode() == 10000) {
                            List<String> list = response.getList();
                            if (list != null && list.size() > 0) {
                                // The list's toString output is stripped of its brackets. For
                                // example, ["12","34"] prints as "[12, 34]" and becomes "12, 34",
                                // keeping the comma-space separator.
                                String ids = list.toString()
                                        .replace("[", "")
                                        .replace("]","");
                                // The second request is only started when there is at least one
                                // id, so getCollectionCases never receives an empty id string from
                                // this path.
                                loadDesignersByIds(loadType, ids);
                            } else {
                                // With no favourites, load-more shows the no-more-data text and
                                // moves page back, while any other load type shows the default
                                // empty text.
                                if (loadType == 2) {
                                    page--;
                                    view.showLoadMessage((short) 2, ResourceUtils.getString(context, R.string.common_not_more_data));
                                } else {
                                    view.showLoadMessage((short) 2, ResourceUtils.getString(context, R.string.common_default_empty));
                                }
                            }
                        } else {
                            if (loadType == 2) {
                                page--;
                            }
                            view.showLoadMessage((short) 2, response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (loadType == 2) {
                            page--;
                        }
                        // Here a 401 routes to the login prompt, and any other failure shows the
                        // no-network message.
                        if (throwable instanceof HttpException) {
                            HttpException error = (HttpException)throwable;
                            if (error.code() == 401) {
                                view.onLoginRequired();
                            } else {
                                view.showLoadMessage((short) 2, ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            view.showLoadMessage((short) 2, ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(disposable);
    }


    /**
     * Second step of loadPage, reached only with a non-empty id string; page was already advanced
     * in loadPage, so the same load-more rollback rules apply here.
     */
    private void loadDesignersByIds(final short loadType, String ids) {
        // 使用rxjava2的方式去调用接口
        Disposable disposable = ApiClientFactory.createService(context, "https://designer.example/", DesignerApi.class)
                .getCollectionCases(ids)
                .map(new Function<ResponseBody, DesignCaseListHandler>() {
                    @Override
                    public DesignCaseListHandler apply(ResponseBody responseBody) throws java.io.IOException,
                            InterruptedIOException, ProtocolException, StreamResetException {
                        DesignCaseListHandler result = new DesignCaseListHandler(responseBody.string());
                        return result;
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DesignCaseListHandler>() {
                    @Override
                    public void accept(DesignCaseListHandler response) {
                        if (response.getCode() == 10000) {
                            List<DesignCaseModel> list = response.getList();
                            // Unlike loadDesigners, an empty result on a non-load-more call shows
                            // the default empty message instead of passing null to showDesigners.
                            if (list != null && list.size() > 0) {
                                view.showDesigners(list);
                            } else {
                                if (loadType == 2) {
                                    page--;
                                    view.showLoadMessage((short) 2, ResourceUtils.getString(context, R.string.common_not_more_data));
                                } else {
                                    view.showLoadMessage((short) 2, ResourceUtils.getString(context, R.string.common_default_empty));
                                }
                            }
                        } else {
                            if (loadType == 2) {
                                page--;
                            }
                            view.showLoadMessage((short) 2, response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The rollback comes before the 401 check, so the page is restored even
                        // when the view is sent to login.
                        if (loadType == 2) {
                            page--;
                        }
                        if (throwable instanceof HttpException) {
                            HttpException error = (HttpException)throwable;
                            if (error.code() == 401) {
                                view.onLoginRequired();
                            } else {
                                view.showLoadMessage((short) 2, ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            view.showLoadMessage((short) 2, ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(disposable);
    }
}
