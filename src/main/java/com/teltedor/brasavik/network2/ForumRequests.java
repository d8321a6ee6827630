package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.IdRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class ForumRequests implements IdRequests {
    @Override
    public Request loadByName(String name, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.uploadImageFile(name, listener, errorListener);
    }

    @Override
    public Request loadById(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getTopicDetail(id, listener, errorListener);
    }

    @Override
    public Request loadPaged(long id, int page, int pageSize, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getTopicComments(id, page, pageSize, listener, errorListener);
    }

    @Override
    public Request loadNamed(long id, long entityId, String content, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.addComment("forum", "topic", id, entityId, content, listener, errorListener);
    }

    @Override
    public Request fetchByCode(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.addFavorite("forum", "topic", id, listener, errorListener);
    }

    @Override
    public Request fetchByKey(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.deleteFavorite("forum", "topic", id, listener, errorListener);
    }

    @Override
    public Request fetchByUid(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.checkFavoriteExists("forum", "topic", id, listener, errorListener);
    }
}
