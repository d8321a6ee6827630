/*
 * Submits a review of a design order. The comment model is serialized, given an extra anonymous
 * flag, posted as JSON, and the parsed reply reaches the view as success, failure or a login
 * prompt. The subscription is kept in a CompositeDisposable that onActivityStop clears.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.contract.CommentContract;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.http.HttpResult;
import com.brasavik.common.utils.ResourceUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 评价设计订单
 */
public class CommentPresenterImpl implements CommentContract.CommentPresenter {

    private Context context;
    private CommentContract.CommentView view;

    private CompositeDisposable disposables;

    public CommentPresenterImpl(Context context, CommentContract.CommentView view) {
        this.context = context;
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onActivityStop() {
        // clear() disposes the current subscriptions but keeps the container usable, so submit
        // still works after the page comes back.
        disposables.clear();
    }

    /**
     * 提交评价：订单 id、评分、内容、是否匿名
     */
    public void submit(CommentModel comment) {
        String json = comment.toJson();
        // The toJson output is parsed again to add the anonymous field; if parsing fails, the
        // original string is sent without that field.
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("anonymous", comment.anonymous);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody request = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        // The request and the body parsing in map run on the io scheduler, and results arrive on
        // the main thread, where the view can be touched.
        Disposable subscription = ApiClientFactory.createService(context, "https://designer.decor-app.example/", DesignerApi.class)
                .addDesignerComment(request)
                .map(new Function<ResponseBody, HttpResult<String>>() {
                    @Override
                    public HttpResult<String> apply(ResponseBody body) throws Exception {
                        // HttpResult catches its own JSON errors, so a malformed reply arrives
                        // here with code -1 and the parser message instead of as an error.
                        return new HttpResult<>(body.string());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) throws Exception {
                        // Only code 10000 counts as success; any other code passes the server's
                        // message on to the view.
                        if (result.getCode() == 10000) {
                            view.onCommentSuccess();
                        } else {
                            view.onCommentFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An HTTP 401 asks the user to log in; every other error, including a
                        // connection failure, shows the generic no-network text.
                        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                            view.onLoginRequired();
                        } else {
                            view.onCommentFailed(ResourceUtils.getString(context, R.string.common_default_not_network));
                        }
                    }
                });
        disposables.add(subscription);
    }
}
