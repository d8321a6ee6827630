package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.SearchRequests;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements SearchRequests by forwarding user-profile changes, avatar upload, release-info lookup
 * and user detail lookup to ApiRequests and returning each Request it builds.
 */
public class NoticeRequests implements SearchRequests {
    @Override
    public Request changeUserInfo(String nickname, int cityId, String sex, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.changeUserInfo(nickname, cityId, sex, listener, errorListener);
    }

    @Override
    public Request uploadAvatar(String path, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.uploadAvatar(path, listener, errorListener);
    }

    @Override
    public Request getAppReleaseInfo(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getAppReleaseInfo(listener, errorListener);
    }

    @Override
    public Request getUserDetail(long userId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getUserDetail(userId, listener, errorListener);
    }
}
