/*
 * Volley image request that carries the session saved under a given preference key. getHeaders
 * restores that key's session through the shared SessionManager, adds no-cache, and lets the
 * manager add the Cookie and fixed headers. When saveCookies is set, parseNetworkResponse first
 * hands the response cookies to the manager and writes the resulting session id back under the
 * same key, then decodes the bitmap.
 */
package com.teltedor.brasavik.network;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.widget.ImageView.ScaleType;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.ImageRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载图片的请求
 * 
 */
public class SessionImageRequest extends ImageRequest {
	
	private boolean saveCookies = false;
	private SessionManager session;
	private String key;

	public SessionImageRequest(String sessionKey, String url, Listener<Bitmap> listener,
			int maxWidth, int maxHeight, Config decodeConfig,
			ErrorListener errorListener) {
		// Images are scaled with CENTER; the retry policy gives a 50 s timeout and zero retries,
		// so a failed load is reported once.
		super(url, listener, maxWidth, maxHeight, ScaleType.CENTER, decodeConfig,
				errorListener);
		session = SessionManager.getInstance();
		this.key = sessionKey;
		setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
	}
	
	public SessionImageRequest(String sessionKey, String url, Listener<Bitmap> listener,
			int maxWidth, int maxHeight, Config decodeConfig,
			ErrorListener errorListener, boolean saveCookies) {
		this(sessionKey, url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
		this.saveCookies = saveCookies;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();

        // Volley's default headers can be an immutable empty map, so a fresh HashMap takes its
        // place before anything is put into it.
        if ((headers == null) || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        headers.put("Cache-Control", "no-cache");
        
        // The restore has to come first: applyHeaders reads the id the shared manager currently
        // holds, which a request for another key may have set.
        session.restoreSession(key);
        session.applyHeaders(headers);
        
        return headers;
    }
	
	@Override
	protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		if (saveCookies) {
			session.storeCookies(response.headers);
			session.persistSession(key);
		}
		return super.parseNetworkResponse(response);
	}

}
