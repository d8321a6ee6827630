package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.IdRequests;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements IdRequests for forum topics. Image upload, topic detail and paged comment listing
 * forward their arguments unchanged. Adding a comment and the three favorite calls each fill in
 * the fixed pair "forum" and "topic" in front of the caller's values, so callers pass only ids,
 * content and listeners.
 */
public class ForumRequests implements IdRequests {
    @Override
    public Request uploadImageFile(String path, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.uploadImageFile(path, listener, errorListener);
    }

    @Override
    public Request getTopicDetail(long topicId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getTopicDetail(topicId, listener, errorListener);
    }

    @Override
    public Request getTopicComments(long topicId, int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getTopicComments(topicId, start, count, listener, errorListener);
    }

    @Override
    public Request addComment(long objectId, long parentId, String content, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.addComment("forum", "topic", objectId, parentId, content, listener, errorListener);
    }

    @Override
    public Request addFavorite(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.addFavorite("forum", "topic", objectId, listener, errorListener);
    }

    @Override
    public Request deleteFavorite(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.deleteFavorite("forum", "topic", objectId, listener, errorListener);
    }

    @Override
    public Request checkFavoriteExists(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.checkFavoriteExists("forum", "topic", objectId, listener, errorListener);
    }
}
