package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

/** Interface for filter/query API requests */
public interface FilterRequests {
    Request loadQuad(int slot1, int slot2, int slot3, int slot4, Response.Listener<String> l, Response.ErrorListener el);
    Request loadIntRange(long id, int min, int max, Response.Listener<String> l, Response.ErrorListener el);
    Request loadNamed(long id, long id2, String name, Response.Listener<String> l, Response.ErrorListener el);
    Request loadById(long id, Response.Listener<String> l, Response.ErrorListener el);
    Request loadFiltered(long userId, String sortType, float score, String order, List<Integer> tagIds, Response.Listener<String> l, Response.ErrorListener el);
    Request loadScoped(long id, String storeId, int companyId, int storeId2, String name, int size, Response.Listener<String> l, Response.ErrorListener el);
    Request loadAll(Response.Listener<String> l, Response.ErrorListener el);
    Request loadMixed(String keyword, int status, int cityId, String type, int storeId, Response.Listener<String> l, Response.ErrorListener el);
    Request loadByName(String name, Response.Listener<String> l, Response.ErrorListener el);
    Request fetchById(long id, Response.Listener<String> l, Response.ErrorListener el);
}
