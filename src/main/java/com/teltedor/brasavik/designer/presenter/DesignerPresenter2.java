/*
 * Drives the designer case screens: each public method builds a DesignerApi service through
 * ApiClientFactory on one of two hosts, runs the request, reads the whole response body into a
 * parser on an RxJava io thread, then hands the result to a view on the Android main thread. Each
 * of the three constructors binds one of three view types and leaves the other two null, so a
 * caller may only use the methods that report to the view it supplied. Most handlers treat
 * response code 10000 as success, route an HTTP 401 to the view's login callback and show a
 * network-unavailable string for any other error. Every subscription goes into one
 * CompositeDisposable that onActivityStop clears, and loadPage keeps a page index across calls to
 * page through comments.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.response.CaseCountParser;
import com.teltedor.brasavik.designer.response.CommentListParser;
import com.teltedor.brasavik.designer.response.DesignCaseDetailHandler;
import com.teltedor.brasavik.designer.response.DesignCaseSummaryHandler;
import com.teltedor.brasavik.designer.response.StringListHandler;
import com.teltedor.brasavik.designer.contract.DesignerContract;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.teltedor.brasavik.designer.data.model.DesignStatsModel;
import com.teltedor.brasavik.network.UserInfoManager;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.ResourceUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.io.IOException;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计师主页展现层实现类
 */
public class DesignerPresenter2 implements DesignerContract.DesignerPresenter {

    /**
     * View for the comment list; only the first constructor sets it, and loadPage is the only
     * method that reports to it.
     */
    private DesignerContract.DesignerInfoView listView;
    /**
     * Holds the Disposable of every request started here, so one clear can cancel them all
     * together; each constructor creates its own instance.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions;

    /**
     * View for the case detail screen; only the second constructor sets it. The like, favorite,
     * comment, status-check, detail and count methods all report to it.
     */
    private DesignerContract.DesignerActionView detailView;

    /**
     * View for the recommended-cases list; only the third constructor sets it, and only
     * loadRecommendedCases uses it.
     */
    private DesignerContract.DesignerCaseView sideView;

    /**
     * Zero-based page of comments last requested. loadPage resets or advances it before each
     * request, and steps it back when a type 2 request yields nothing, so the next type 2 request
     * asks for the same page again.
     */
    private int pageIndex;
    /**
     * Number of comments asked for per page; sent unchanged with every comment request.
     */
    private final int pageSize = 20;

    /**
     * Used to build each service, to look up the current user id and to load the localized error
     * strings.
     */
    private Context context;

    /**
     * 设计师主页构造函数
     *
     * @param context  上下文
     * @param listView 设计师信息控制类
     */
    public DesignerPresenter2(Context context, DesignerContract.DesignerInfoView listView) {
        // Binds the comment list view; the detail and case views stay null, so only loadPage may
        // be called on a presenter built this way.
        this.context = context;
        this.listView = listView;
        this.subscriptions = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * 设计师主页构造函数
     *
     * @param context    上下文
     * @param detailView 活动详情控制类
     */
    public DesignerPresenter2(Context context, DesignerContract.DesignerActionView detailView) {
        // Binds the case detail view; listView and sideView stay null, so loadPage and
        // loadRecommendedCases must not be called on this instance.
        this.context = context;
        this.detailView = detailView;
        this.subscriptions = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Binds the recommended-cases view; only loadRecommendedCases reports to it, and the other two
     * views stay null.
     */
    public DesignerPresenter2(Context context, DesignerContract.DesignerCaseView sideView) {
        this.context = context;
        this.sideView = sideView;
        this.subscriptions = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityStop() {
        // clear disposes every pending request, so no callback reaches a stopped view, but unlike
        // dispose it leaves the container usable, so requests started after the screen resumes are
        // still tracked and cancelled on the next stop.
        subscriptions.clear();
    }

    /**
     * Loads one page of comments for the case id into listView. Example: a type 1 call sets
     * pageIndex to 0 and asks for page 0; a following type 2 call raises it to 1; if page 1 comes
     * back empty, pageIndex drops back to 0, so the next type 2 call asks for page 1 again. A type
     * other than 1 or 2 still advances the index but is never rolled back.
     */
    public void loadPage(final short type, int id) {
        // type 1 starts over from the first page, any other type moves on to the next one
        if (type == 1) {
            pageIndex = 0;
        } else {
            pageIndex++;
        }
        // A fresh service is created on each call. Because subscribeOn precedes observeOn, both
        // the network call and the map below run on the io scheduler, and only the consumers run
        // on the main thread.
        Disposable disposable = ApiClientFactory
                .createService(context, "https://studio.example/", DesignerApi.class)
                .getCaseComments(id, pageIndex, pageSize)
                .map(new Function<ResponseBody, CommentListParser>() {
                    @Override
                    public CommentListParser apply(ResponseBody body) throws IOException {
                        // Reads the whole body as one string; an IOException here skips the
                        // success consumer and goes to the error consumer below.
                        return new CommentListParser(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommentListParser>() {
                    @Override
                    public void accept(CommentListParser handler) {
                        // 10000 is the success code; any other code carries a server message that
                        // is shown as is.
                        if (handler.getCode() == 10000) {
                            List<CommentModel> modelList = handler.getList();
                            // A null or empty list on a type 2 request means there is no next
                            // page, so the index is stepped back and a no-more-data message is
                            // shown; on a type 1 request, or any other type, the default empty
                            // text is shown instead.
                            if (modelList != null && modelList.size() > 0) {
                                listView.showCommentList(modelList);
                            } else {
                                if (type == 2) {
                                    pageIndex--;
                                    listView.showLoadState((short) 2, ResourceUtils.getString(context, R.string.common_not_more_data));
                                } else {
                                    listView.showLoadState((short) 2, ResourceUtils.getString(context, R.string.common_default_empty));
                                }
                            }
                        } else {
                            // A rejected request also gives back the page it had advanced to when
                            // it was a type 2 request.
                            if (type == 2) {
                                pageIndex--;
                            }
                            listView.showLoadState((short) 2, handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Stepped back before the message is chosen, so every failure path for
                        // type 2 leaves pageIndex where it was before this call.
                        if (type == 2) {
                            pageIndex--;
                        }
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            // 401 means the request was not authorized
                            if (exception.code() == 401) {
                                listView.onLoginRequired();
                            } else {
                                // Any HTTP status other than 401, and any other throwable, such as
                                // a read failure in the map step, shows the same
                                // network-unavailable string.
                                listView.showLoadState((short) 2, ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            listView.showLoadState((short) 2, ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        // Registered so that onActivityStop can cancel the request while it is still in flight.
        subscriptions.add(disposable);
    }

    @Override
    public void likeCase(long id) {
        // Every outcome, success, server error or exception, calls hideLoading before reporting,
        // so each showLoading here is paired with exactly one hide.
        detailView.showLoading();
        // The user id is read at call time, so a change of login between calls is reflected; it is
        // sent with the case id to the gateway host.
        long userId = UserInfoManager.getInstance(context).getUserId();
        Disposable disposable = ApiClientFactory
                .createService(context, "https://gateway.example/", DesignerApi.class)
                .likeDesignerCase(userId, id)
                .map(new Function<ResponseBody, StringListHandler>() {
                    @Override
                    public StringListHandler apply(ResponseBody body) throws IOException {
                        return new StringListHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StringListHandler>() {
                    @Override
                    public void accept(StringListHandler handler) {
                        detailView.hideLoading();
                        if (handler.getCode() == 10000) {
                            handler.getData();
                            detailView.onCaseLiked();
                        } else {
                            detailView.onLikeFailed(handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailView.hideLoading();
                        // Same error mapping as the other actions: 401 asks the view to log in,
                        // and anything else reports a like failure with the network-unavailable
                        // string.
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            if (exception.code() == 401) {
                                detailView.onLoginRequired();
                            } else {
                                detailView.onLikeFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            detailView.onLikeFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        subscriptions.add(disposable);
    }

    @Override
    public void postComment(long caseId, String content) {
        // The loading indicator is hidden again in both consumers before the outcome is reported.
        detailView.showLoading();
        // Builds a body of the form {"caseId":..,"content":..}; with Android's JSONObject, a null
        // content drops the content key rather than writing null.
        JSONObject object = new JSONObject();
        String json;
        try {
            object.put("caseId", caseId);
            object.put("content", content);
            json = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the JSON throws, the request is still sent, with an empty string as the
            // body.
            json = "";
        }
        // The string is encoded as UTF-8 to match the declared JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        Disposable disposable = ApiClientFactory
                .createService(context, "https://studio.example/", DesignerApi.class)
                .addCaseComment(requestBody)
                .map(new Function<ResponseBody, HttpResult<String>>() {
                    @Override
                    public HttpResult<String> apply(ResponseBody body) throws IOException {
                        // Only the code and message of the parsed result are read; no payload is
                        // passed to the view.
                        return new HttpResult<>(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) {
                        detailView.hideLoading();
                        // Success only tells the view that the comment was posted; refreshing the
                        // comment list is left to the caller, for example through loadPage.
                        if (result.getCode() == 10000) {
                            detailView.onCommentPosted();
                        } else {
                            detailView.onPostCommentFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailView.hideLoading();
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            if (exception.code() == 401) {
                                detailView.onLoginRequired();
                            } else {
                                detailView.onPostCommentFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            detailView.onPostCommentFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        subscriptions.add(disposable);
    }

    @Override
    public void unlikeCase(long id) {
        // Mirrors likeCase on the gateway host with the same user id lookup, loading pairing and
        // error mapping, but reports to the unlike callbacks.
        detailView.showLoading();
        long userId = UserInfoManager.getInstance(context).getUserId();
        Disposable disposable = ApiClientFactory
                .createService(context, "https://gateway.example/", DesignerApi.class)
                .unlikeDesignerCase(userId, id)
                .map(new Function<ResponseBody, StringListHandler>() {
                    @Override
                    public StringListHandler apply(ResponseBody body) throws IOException {
                        return new StringListHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StringListHandler>() {
                    @Override
                    public void accept(StringListHandler handler) {
                        detailView.hideLoading();
                        // Unlike likeCase, the handler's data is not read on success; only the
                        // code decides the outcome.
                        if (handler.getCode() == 10000) {
                            detailView.onCaseUnliked();
                        } else {
                            detailView.onUnlikeFailed(handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailView.hideLoading();
                        // A 401 asks the view to log in; every other failure reports an unlike
                        // failure with the network-unavailable string.
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            if (exception.code() == 401) {
                                detailView.onLoginRequired();
                            } else {
                                detailView.onUnlikeFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            detailView.onUnlikeFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * Asks whether the current user has commented on the case, with no loading indicator. Any
     * server error or exception reports false rather than an error, so the view cannot tell "not
     * commented" from "check failed".
     */
    @Override
    public void checkCommented(final long id) {
        long userId = UserInfoManager.getInstance(context).getUserId();
        // Here the case id goes before the user id in the call, the opposite order from the like
        // and favorite calls.
        Disposable disposable = ApiClientFactory
                .createService(context, "https://gateway.example/", DesignerApi.class)
                .isCaseCommented(id, userId)
                .map(new Function<ResponseBody, StringListHandler>() {
                    @Override
                    public StringListHandler apply(ResponseBody body) throws IOException {
                        return new StringListHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StringListHandler>() {
                    @Override
                    public void accept(StringListHandler handler) {
                        if (handler.getCode() == 10000) {
                            // The list is matched as strings: "" + id turns the long into its
                            // decimal text, so for id 42 the check looks for the entry "42", and a
                            // numeric 42 in the list would not match.
                            List ids = handler.getList();
                            detailView.setCommented(ids.contains("" + id));
                        } else {
                            detailView.setCommented(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailView.setCommented(false);
                    }
                });
        subscriptions.add(disposable);
    }

    @Override
    public void favoriteCase(long id) {
        // Like likeCase, but calls the favorite endpoint and reports to the favorite callbacks;
        // hideLoading runs on every outcome.
        detailView.showLoading();
        long userId = UserInfoManager.getInstance(context).getUserId();
        Disposable disposable = ApiClientFactory
                .createService(context, "https://gateway.example/", DesignerApi.class)
                .updateFavoriteCase(userId, id)
                .map(new Function<ResponseBody, StringListHandler>() {
                    @Override
                    public StringListHandler apply(ResponseBody body) throws IOException {
                        return new StringListHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StringListHandler>() {
                    @Override
                    public void accept(StringListHandler handler) {
                        detailView.hideLoading();
                        if (handler.getCode() == 10000) {
                            handler.getData();
                            detailView.onCaseFavorited();
                        } else {
                            detailView.onFavoriteFailed(handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailView.hideLoading();
                        // 401 asks the view to log in; any other error reports a favorite failure
                        // with the network-unavailable string.
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            if (exception.code() == 401) {
                                detailView.onLoginRequired();
                            } else {
                                detailView.onFavoriteFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            detailView.onFavoriteFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        subscriptions.add(disposable);
    }

    @Override
    public void unfavoriteCase(long id) {
        // Mirror of favoriteCase on the unfavorite endpoint, reporting to the unfavorite
        // callbacks; the response data is not read.
        detailView.showLoading();
        long userId = UserInfoManager.getInstance(context).getUserId();
        Disposable disposable = ApiClientFactory
                .createService(context, "https://gateway.example/", DesignerApi.class)
                .unfavoriteCase(userId, id)
                .map(new Function<ResponseBody, StringListHandler>() {
                    @Override
                    public StringListHandler apply(ResponseBody body) throws IOException {
                        return new StringListHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StringListHandler>() {
                    @Override
                    public void accept(StringListHandler handler) {
                        detailView.hideLoading();
                        if (handler.getCode() == 10000) {
                            detailView.onCaseUnfavorited();
                        } else {
                            detailView.onUnfavoriteFailed(handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailView.hideLoading();
                        // 401 routes to login; every other failure reports an unfavorite failure
                        // with the network-unavailable string.
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            if (exception.code() == 401) {
                                detailView.onLoginRequired();
                            } else {
                                detailView.onUnfavoriteFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            detailView.onUnfavoriteFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        subscriptions.add(disposable);
    }

    @Override
    public void checkFavorited(final long id) {
        // Same pattern as checkCommented: no loading indicator, the id is matched as its decimal
        // string, and any failure reports false.
        long userId = UserInfoManager.getInstance(context).getUserId();
        Disposable disposable = ApiClientFactory
                .createService(context, "https://gateway.example/", DesignerApi.class)
                .getFavoriteCase(userId, id)
                .map(new Function<ResponseBody, StringListHandler>() {
                    @Override
                    public StringListHandler apply(ResponseBody body) throws IOException {
                        return new StringListHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StringListHandler>() {
                    @Override
                    public void accept(StringListHandler handler) {
                        if (handler.getCode() == 10000) {
                            List ids = handler.getList();
                            // For id 7 the view is told true only if the returned list holds the
                            // string "7".
                            detailView.setFavorited(ids.contains("" + id));
                        } else {
                            detailView.setFavorited(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailView.setFavorited(false);
                    }
                });
        subscriptions.add(disposable);
    }

    @Override
    public void checkLiked(final long id) {
        // Reads liked state through the getFavoriteDesignerCase endpoint and reports it with
        // setLiked; like the other checks, any error or non-10000 code reports false.
        long userId = UserInfoManager.getInstance(context).getUserId();
        Disposable disposable = ApiClientFactory
                .createService(context, "https://gateway.example/", DesignerApi.class)
                .getFavoriteDesignerCase(userId, id)
                .map(new Function<ResponseBody, StringListHandler>() {
                    @Override
                    public StringListHandler apply(ResponseBody body) throws IOException {
                        return new StringListHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StringListHandler>() {
                    @Override
                    public void accept(StringListHandler handler) {
                        if (handler.getCode() == 10000) {
                            List ids = handler.getList();
                            // The id is turned into its decimal string before the lookup, as in
                            // the other two checks.
                            detailView.setLiked(ids.contains("" + id));
                        } else {
                            detailView.setLiked(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailView.setLiked(false);
                    }
                });
        subscriptions.add(disposable);
    }

    @Override
    public void loadDesignDetail(int id) {
        // Loads one case's detail into detailView; the single id is passed as both request
        // parameters.
        detailView.showLoading();
        Disposable disposable = ApiClientFactory
                .createService(context, "https://studio.example/", DesignerApi.class)
                .getDesignCaseDetail(id, id)
                .map(new Function<ResponseBody, DesignCaseDetailHandler>() {
                    @Override
                    public DesignCaseDetailHandler apply(ResponseBody body) throws IOException {
                        return new DesignCaseDetailHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignCaseDetailHandler>() {
                    @Override
                    public void accept(DesignCaseDetailHandler handler) {
                        detailView.hideLoading();
                        // On success the parsed model goes to the view; otherwise the server
                        // message is shown as a detail error.
                        if (handler.getCode() == 10000) {
                            detailView.showDesignDetail(handler.getModel());
                        } else {
                            detailView.showDesignDetailError(handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailView.hideLoading();
                        detailView.hideLoading();
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            // 401 asks the view to log in; other failures show the
                            // network-unavailable string as a detail error.
                            if (exception.code() == 401) {
                                detailView.onLoginRequired();
                            } else {
                                detailView.showDesignDetailError(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            detailView.showDesignDetailError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadDesignInfo(int id) {
        // Same parsing and view callbacks as loadDesignDetail but through getOwnerCaseDetail, so
        // the view gets the same showDesignDetail or error call whichever of the two loads
        // answered.
        detailView.showLoading();
        Disposable disposable = ApiClientFactory
                .createService(context, "https://studio.example/", DesignerApi.class)
                .getOwnerCaseDetail(id)
                .map(new Function<ResponseBody, DesignCaseDetailHandler>() {
                    @Override
                    public DesignCaseDetailHandler apply(ResponseBody body) throws IOException {
                        return new DesignCaseDetailHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignCaseDetailHandler>() {
                    @Override
                    public void accept(DesignCaseDetailHandler handler) {
                        detailView.hideLoading();
                        // 10000 shows the model; any other code shows the server message.
                        if (handler.getCode() == 10000) {
                            detailView.showDesignDetail(handler.getModel());
                        } else {
                            detailView.showDesignDetailError(handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailView.hideLoading();
                        detailView.hideLoading();
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            // 401 routes to login; everything else shows the network-unavailable
                            // string.
                            if (exception.code() == 401) {
                                detailView.onLoginRequired();
                            } else {
                                detailView.showDesignDetailError(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            detailView.showDesignDetailError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        subscriptions.add(disposable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadCaseCounts(long id) {
        // Fetches the case's count statistics from the gateway host without a loading indicator.
        Disposable disposable = ApiClientFactory
                .createService(context, "https://gateway.example/", DesignerApi.class)
                .getCaseCounts(id)
                .map(new Function<ResponseBody, CaseCountParser>() {
                    @Override
                    public CaseCountParser apply(ResponseBody body) throws IOException {
                        return new CaseCountParser(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CaseCountParser>() {
                    @Override
                    public void accept(CaseCountParser parser) {
                        // The response code is not checked here: a non-null model is always shown,
                        // and a null model tells the view that there are no stats.
                        DesignStatsModel model = parser.getModel();
                        if (model != null) {
                            detailView.showDesignStats(model);
                        } else {
                            detailView.onDesignStatsEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        detailView.setCommented(false);
                    }
                });
        subscriptions.add(disposable);
    }

    public void loadRecommendedCases() {
        // Loads the recommended-cases list into sideView from the studio host; there is no loading
        // indicator and no paging.
        Disposable disposable = ApiClientFactory
                .createService(context, "https://studio.example/", DesignerApi.class)
                .getRecommendedCases()
                .map(new Function<ResponseBody, DesignCaseSummaryHandler>() {
                    @Override
                    public DesignCaseSummaryHandler apply(ResponseBody body) throws IOException {
                        return new DesignCaseSummaryHandler(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignCaseSummaryHandler>() {
                    @Override
                    public void accept(DesignCaseSummaryHandler handler) {
                        // On 10000 the parsed list is passed on as is; any other code shows the
                        // server message as an error.
                        if (handler.getCode() == 10000) {
                            sideView.showRecommendedCases(handler.getList());
                        } else {
                            sideView.showRecommendedCasesError(handler.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            // 401 asks the view to log in; any other error shows the
                            // network-unavailable string.
                            if (exception.code() == 401) {
                                sideView.onLoginRequired();
                            } else {
                                sideView.showRecommendedCasesError(ResourceUtils.getString(context, R.string.common_default_not_network));
                            }
                        } else {
                            sideView.showRecommendedCasesError(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        // Tracked like every other request, so onActivityStop also cancels this one.
        subscriptions.add(disposable);
    }


}
