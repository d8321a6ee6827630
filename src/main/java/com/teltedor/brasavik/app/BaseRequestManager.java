/*
 * Base for network managers. sendRequest enqueues a Volley request when the device is online and
 * otherwise answers from the queue's disk cache. Subclasses also get stored token and user-id
 * lookups, a jump to the login screen, and start, stop and release calls that control the queue
 * and clear the RxJava disposables.
 */
package com.teltedor.brasavik.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.brasavik.common.store.TokenStore;

import io.reactivex.disposables.CompositeDisposable;

import java.io.UnsupportedEncodingException;

public abstract class BaseRequestManager {
    protected Context context;
    protected RequestQueue requestQueue;
    protected PreferenceHelper preferences;
    protected CompositeDisposable disposables;
    protected int pageSize = 30;

    public BaseRequestManager(Context context) {
        this.context = context;
        // The second argument, 50 * 1024 * 1024 = 52,428,800 bytes, sets the size of the disk
        // cache that offline reads come from.
        requestQueue = Volley.newRequestQueue(context, 50 * 1024 * 1024);
        preferences = PreferenceHelper.getInstance();
        disposables = new CompositeDisposable();
    }

    public boolean hasAccessToken() {
        String accessToken = TokenStore.get("access_token");
        return !TextUtils.isEmpty(accessToken);
    }

    private String getCachedResponse(Request request) {
        Cache cache = requestQueue.getCache();
        // Looks up the entry stored under the request's cache key and decodes its bytes as UTF-8;
        // returns null when nothing was cached.
        Cache.Entry entry = cache.get(request.getCacheKey());
        String response = null;
        if (entry != null) {
            try {
                response = new String(entry.data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Online, this returns null and the response arrives later through the request's own listener;
     * offline, it returns the cached body, or null if there is none.
     */
    protected String sendRequest(Request request) {
        if (DensityUtils.isNetworkConnected(context)) {
            requestQueue.add(request);
            return null;
        } else {
            return getCachedResponse(request);
        }
    }

    /**
     * stop halts the queue and clears the subscriptions, while release only clears the
     * subscriptions and leaves the queue running.
     */
    public void stop() {
        requestQueue.stop();
        disposables.clear();
    }

    public void start() {
        requestQueue.start();
    }

    public void release() {
        disposables.clear();
    }

    protected long getUserId() {
        preferences.init(context);
        // Returns 0 when no user id has been saved.
        return preferences.getLong("user_id", 0L);
    }

    public boolean isActivityFinishing() {
        // The context passed to the constructor must be an Activity; any other context throws
        // ClassCastException here.
        return ((Activity) context).isFinishing();
    }

    protected void gotoLogin() {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        context.startActivity(loginIntent);
    }
}
