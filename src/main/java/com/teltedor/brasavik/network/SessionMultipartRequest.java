/*
 * Volley multipart request that always sends the session saved under the "sessionId_login" key,
 * with a 50 s timeout and no retries. getHeaders swaps a missing or empty header map for a mutable
 * one, restores that session through the shared SessionManager, and then lets the manager add the
 * Cookie and fixed headers. Cookies in the response are not stored.
 */
package com.teltedor.brasavik.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.MultipartRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 多媒体文件请求
 * 
 */
public class SessionMultipartRequest extends MultipartRequest {
	
	private SessionManager session;
	
	public SessionMultipartRequest(String url, Listener<String> listener,
            ErrorListener errorListener) {
        super(url, listener, errorListener);
        
        session = SessionManager.getInstance();
        
        setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
    }
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();

        if ((headers == null) || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        // Restoring first sets the manager's current id to the login session, which applyHeaders
        // then writes.
        session.restoreSession("sessionId_login");
        session.applyHeaders(headers);
        
        if (getUrl().equals("http://www.decorapp.example/attachment/img/upload/")) {
        	for (Entry<String, String> entry : headers.entrySet()) {
        	}
        }
        
        return headers;
    }
}
