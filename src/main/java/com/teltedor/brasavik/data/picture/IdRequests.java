/*
 * Declares builders for topic comments, topic detail, image upload and favorites, all keyed by
 * long ids. Comment lists also take a start/count window.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for ID-based API requests */
public interface IdRequests {
    Request getTopicComments(long topicId, int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * Shares its signature with FilterRequests.addComment, so one implementation can serve both.
     */
    Request addComment(long objectId, long parentId, String content, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request getTopicDetail(long topicId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request uploadImageFile(String path, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * The three favorite methods match LongIdRequests member for member.
     */
    Request addFavorite(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request deleteFavorite(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request checkFavoriteExists(long objectId, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
