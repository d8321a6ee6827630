/*
 * Loads one topic into an ArticleDetailView and adds, removes or checks the user's favorite for a
 * topic id. Each method builds a request through the LongIdRequests API with Volley success and
 * error listeners, then queues it. ResponseParser parses each reply, only code "10000" counts as
 * success, and some methods react to further codes. Most success listeners return early once the
 * activity is finishing.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs.detail;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.app.main.home.decorate.learn.detail.ArticleDetailView;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.network2.ArtRequests;
import com.teltedor.brasavik.data.picture.LongIdRequests;
import com.teltedor.brasavik.util.ResponseParser;

/**
 * 贴子显示
 */
public class TopicDetailPresenter extends BaseRequestManager {

    private ArticleDetailView view;

    private LongIdRequests api;

    public TopicDetailPresenter(Context context, ArticleDetailView view) {
        super(context);
        this.view = view;
        api = new ArtRequests();
    }

    public void loadTopic(long topicId) {
        // Ids of 0 or below are rejected before any request is made. favoriteTopic and
        // cancelFavorite reject only negative ids.
        if (topicId <= 0) {
            view.showMessage("id 不合法");
            return;
        }
        Request request = api.getArtDetail(topicId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isActivityFinishing()) {
                    return;
                }
                HttpResponse<Topic> data = ResponseParser.parseTopic(response);
                if (data != null && "10000".equals(data.getCode())) {
                    Topic topic = data.getData();
                    // finishWithResult runs on every success reply, even one that carries no topic
                    // and leaves the view's fields unchanged.
                    if (topic != null) {
                        view.setTitle(topic.getTitle());
                        view.setVisitCount(topic.getVisitCount());
                        view.loadContent(topic.getContent());
                    }
                    view.finishWithResult();
                } else {
                    // A parsed failure shows the server's message, and an unparsable reply falls
                    // back to a generic one.
                    view.showMessage(data != null ? data.getMsg() : "加载失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isActivityFinishing()) {
                    return;
                }
                view.showMessage("加载失败");
            }
        });
        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void favoriteTopic(long topicId) {
        if (topicId < 0) {
            view.showToast("帖子不存在");
            return;
        }
        Request request = api.addFavorite(topicId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isActivityFinishing()) {
                    return;
                }
                // Besides success, code 11004 sends the user to login through the inherited
                // gotoLogin and returns before setFavorite. Every other parsed code shows a
                // different toast but still marks the topic as favorited.
                HttpResponse data = ResponseParser.parseRaw(response);
                if (data != null) {
                    if ("10000".equals(data.getCode())) {
                        view.finishWithResult();
                        view.showToast("收藏成功");
                    } else if ("11004".equals(data.getCode())){
                        gotoLogin();
                        return;
                    } else {
                        view.showToast("不能重复收藏");
                    }
                    view.setFavorite(true);
                } else {
                    view.showToast("数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            // Network errors leave the view as it was and show no message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        if (request != null) {
            requestQueue.add(request);
        }
    }

    /**
     * Works like favoriteTopic but removes the favorite, calling setFavorite(false) on every
     * parsed reply except code 11004.
     */
    public void cancelFavorite(long topicId) {
        if (topicId < 0) {
            view.showToast("帖子不存在");
            return;
        }
        Request request = api.deleteFavorite(topicId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isActivityFinishing()) {
                    return;
                }
                HttpResponse data = ResponseParser.parseRaw(response);
                if (data != null) {
                    if ("10000".equals(data.getCode())) {
                        view.finishWithResult();
                        view.showToast("取消成功");
                    } else if ("11004".equals(data.getCode())){
                        gotoLogin();
                        return;
                    } else {
                        view.showToast("不能重复取消");
                    }
                    view.setFavorite(false);
                } else {
                    view.showToast("数据请求失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void checkFavorite(long topicId) {
        Request request = api.checkFavoriteExists(topicId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HttpResponse data = ResponseParser.parseRaw(response);
                // Only code 10006 marks the topic as favorited. Success code 10000, any other
                // code, an unparsable reply or a network error all clear the flag. This listener
                // runs even when the activity is finishing.
                if (data != null && !"10000".equals(data.getCode()) && "10006".equals(data.getCode())) {
                    view.setFavorite(true);
                } else {
                    view.setFavorite(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.setFavorite(false);
            }
        });
        if (request != null) {
            requestQueue.add(request);
        }
    }

}
