/*
 * Volley string request tied to the session stored under a preference key, "sessionId_login"
 * unless another key is given. Every constructor ends in the key/method/url one, which records the
 * listeners and key and sets the retry policy; the body variants then set a string body sent as
 * UTF-8. getHeaders restores the key's session and adds its cookie, the fixed headers and
 * no-cache. When saveCookies is set, parseNetworkResponse stores the response cookies and saves
 * the session id under the same key before parsing.
 */
package com.teltedor.brasavik.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SessionStringRequest extends StringRequest {
	
	private boolean saveCookies;
	private SessionManager session;
	private String body;
	private String key;
	private ErrorListener errorListener;
	/**
	 * Kept here because deliverResponse is overridden and calls the listener itself.
	 */
	private Listener<String> listener;
	
	public SessionStringRequest(String url, Listener<String> listener, ErrorListener errorListener) {
		this("sessionId_login", Request.Method.GET, url, listener, errorListener);
	}

	public SessionStringRequest(int method, String url, String body, Listener<String> listener, ErrorListener errorListener) {
		this("sessionId_login", method, url, listener, errorListener);
		this.body = body;
	}
	
	public SessionStringRequest(String sessionKey, String url, Listener<String> listener, ErrorListener errorListener){
		this(sessionKey, Request.Method.GET, url, listener, errorListener);
	}
	
	/**
	 * The only constructor that sets saveCookies, and it always uses the login key; a login POST
	 * built with it saves the returned session id under "sessionId_login".
	 */
	public SessionStringRequest(int method, String url, String body, Listener<String>listener, ErrorListener errorListener, boolean saveCookies) {
		this(method, url, body, listener, errorListener);
		this.saveCookies = saveCookies;
	}

	public SessionStringRequest(String sessionKey, int method, String url, String body, Listener<String> listener, ErrorListener errorListener) {
		this(sessionKey, method, url, listener, errorListener);
		this.body = body;
	}
	
	public SessionStringRequest(String sessionKey, int method, String url, Listener<String> listener, ErrorListener errorListener){
		super(method, url, listener, errorListener);
		this.session = SessionManager.getInstance();
		this.listener = listener;
		this.errorListener = errorListener;
		this.key = sessionKey;
		// 50 s timeout and zero retries, so a failed request is reported once and not sent again.
		this.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
	} 
	
    @Override
    protected void deliverResponse(String response) {
    	// With a null listener, delivery does nothing.
    	if(listener != null) {
    		listener.onResponse(response);
    	}
    }
    
    @Override
    public byte[] getBody() {
        try {
            // A null or empty body sends no body bytes; otherwise the string goes out encoded as
            // UTF-8.
            return !TextUtils.isEmpty(body) ? body.getBytes("utf-8") : null;
        } catch (UnsupportedEncodingException uee) {
        	uee.printStackTrace();
            return null;
        }
    }
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();

        if ((headers == null) || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        headers.put("Cache-Control", "no-cache");
        
        // Runs on every call, so the shared manager holds this key's id by the time applyHeaders
        // reads it.
        session.restoreSession(key);
        session.applyHeaders(headers);
        
        return headers;
    }

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		if (saveCookies) {
			// The order matters: persistSession saves whatever id the manager holds, which
			// storeCookies has just replaced if the response had a sessionid cookie.
			session.storeCookies(response.headers);
			session.persistSession(key);
		}
		return super.parseNetworkResponse(response);
	}
}
