package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.StringPairRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class UserRequestFactory implements StringPairRequests {

    @Override
    public Request loadFiltered(String name, String mobile, int source, String receiver,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.signUp(name, mobile, source, receiver, listener, errorListener);
    }

    @Override
    public Request loadByName(String phone, String name, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.verifyMobile(phone, name, listener, errorListener);
    }

    @Override
    public Request loadByPair(String code, String phone, String password,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.resetPassword(code, phone, password, listener, errorListener);
    }
}
