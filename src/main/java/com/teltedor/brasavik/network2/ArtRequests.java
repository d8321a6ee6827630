package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.LongIdRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class ArtRequests implements LongIdRequests {
    @Override
    public Request fetchById(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getArtDetail(id, listener, errorListener);
    }

    @Override
    public Request fetchByCode(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.addFavorite("art", "art", id, listener, errorListener);
    }

    @Override
    public Request fetchByKey(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.deleteFavorite("art", "art", id, listener, errorListener);
    }

    @Override
    public Request fetchByUid(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.checkFavoriteExists("art", "art", id, listener, errorListener);
    }
}
