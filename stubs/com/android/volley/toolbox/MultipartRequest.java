// Stand-in for Volley's multipart add-on request (com.android.volley.toolbox.MultipartRequest), which no Volley
// artifact serves: a POST whose body is the multipart/form-data of its MultipartEntity; the answer is a String.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.entity.MultipartEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class MultipartRequest extends Request<String> {

    private final MultipartEntity multiPartEntity = new MultipartEntity();
    private final Response.Listener<String> listener;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
    }

    public MultipartEntity getMultiPartEntity() {
        return multiPartEntity;
    }

    @Override
    public String getBodyContentType() {
        return multiPartEntity.getContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return multiPartEntity.toByteArray();
        } catch (IOException e) {
            throw new AuthFailureError("cannot read multipart body", e);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
