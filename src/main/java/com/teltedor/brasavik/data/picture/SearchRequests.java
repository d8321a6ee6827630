/*
 * Declares builders for user detail, app release info, profile change and avatar upload.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for search API requests */
public interface SearchRequests {
    /**
     * Same signature as ItemRequests.getUserDetail.
     */
    Request getUserDetail(long userId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request getAppReleaseInfo(Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * The sex parameter is a String, not an enum or int.
     */
    Request changeUserInfo(String nickname, int cityId, String sex, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request uploadAvatar(String path, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
