package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Extended service data fetching requests */
public interface ExtendedRequests {
    Request loadExtended(int serviceType, int itemId, int categoryId, int sortOrder, int pageIndex, int size, boolean isDesc, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request loadExtendedShort(int categoryId, int sortOrder, int pageIndex, int size, boolean isDesc, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request loadById(long id, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
