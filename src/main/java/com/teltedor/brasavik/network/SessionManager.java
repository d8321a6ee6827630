/*
 * Holds one current session id in memory and moves it between PreferenceHelper storage and HTTP
 * headers for the Session*Request classes. restoreSession loads the id saved under a key, and
 * applyHeaders writes it into the outgoing Cookie header along with fixed app headers.
 * storeCookies takes a new id, and a user id, from a Set-Cookie response header, and
 * persistSession saves the current id under a key. Because the instance is shared, the id is
 * whatever was last restored or stored, so callers restore just before applying.
 */
package com.teltedor.brasavik.network;

import android.text.TextUtils;

import com.teltedor.brasavik.BrasavikApplication;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.brasavik.common.http.ApiClientFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * this is the interface given to the request which can associate with the
 * session Id stored in the <code>SharedPreferences</code>.
 * 
 */
public class SessionManager {
	
	static private SessionManager instance;
	private PreferenceHelper store;
	private String sessionId;
	
	
	private SessionManager(){
		store = PreferenceHelper.getInstance();
	}
	
	static public SessionManager getInstance(){
	    if (instance == null) {
	        synchronized(SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
	    }
		return instance;
	}
	
	public void restoreSession(String sessionKey){
		store.load(BrasavikApplication.context);
		// The current id is the fallback, so a key with nothing stored leaves the in-memory id as
		// it was rather than clearing it.
		sessionId = store.getString(sessionKey, sessionId);
	}
	
	public void saveSession(String sessionKey, String sessionId){
		this.sessionId = sessionId;
		store.edit(BrasavikApplication.context);
		store.putString(sessionKey, this.sessionId);
		store.commit();
	}
	
	final public void storeCookies(Map<String, String> responseHeaders){
		if (responseHeaders.containsKey("Set-Cookie")){
		    // A Set-Cookie without sessionid is ignored entirely, including any user info in it.
		    if (!responseHeaders.get("Set-Cookie").contains("sessionid")) {
                return;
            }

			String cookie = responseHeaders.get("Set-Cookie");
			if (cookie.length() > 0) {
				// Splits on semicolons and keeps the last segment containing each marker;
				// "sessionid=abc; Path=/" gives sess "sessionid=abc" and a session id of "abc".
				String[] cookies = cookie.split(";");
				String sess = null;
				String user = null;
				for (String key : cookies) {
					if (key.contains("sessionid")) {
						sess = key;
					}
					if (key.contains("userinfo=")) {
						user = key;
					}
				}
				if (sess != null) {
					sessionId = parseValue(sess);
				}
				// Called even when no userinfo segment was found; saveUserId returns early for
				// null.
				saveUserId(user);
			}
		}
	}

	public void saveUserId(String info) {
		if (TextUtils.isEmpty(info) || !info.contains("user_id")) {
            return;
        }

		try {
			// The value is URL-decoded twice and its prefix removed, then split into &-separated
			// pairs; the first pair that mentions user_id is parsed as a long and stored.
			info = URLDecoder.decode(URLDecoder.decode(info, "utf-8"), "utf-8").replace("userinfo=", "");
			String[] infos = info.split("&");
			for (String v : infos) {
				if (v.contains("user_id")) {
					long userId = Long.parseLong(parseValue(v));
					store.putLong("user_id", userId);
					break;
				}
			}

			store.commit();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private String parseValue(String s) {
		String[] ss = s.split("=");
		// Returns the text between the first and second '=', or an empty string when there is no
		// '='; "a=b" gives "b" and "a" gives "".
		return ss.length > 1 ? ss[1] : "";
	}
	
	public void persistSession(String sessionKey){
		store.edit(BrasavikApplication.context);
		store.putString(sessionKey, sessionId);
		store.commit();
	}
	
	final public void applyHeaders(Map<String, String> headers) {
        String sessionId = this.sessionId;
        // The Cookie header is set only when there is an id; an existing Cookie value is kept,
        // after the session pair and a ';'.
        if (!TextUtils.isEmpty(sessionId) && sessionId.length() > 0) {
            StringBuilder buffer = new StringBuilder();

            buffer.append("sessionid");
            buffer.append("=").append(sessionId);

            if (headers.containsKey("Cookie")) {
                buffer.append(";");
                buffer.append(headers.get("Cookie"));
            }
            headers.put("Cookie", buffer.toString());
        }

        // These three headers go on every request, with or without a session.
        headers.put("AppInfo", ApiClientFactory.defaultToken);
        headers.put("x-requested-with", "XMLHttpRequest");
        headers.put("Accept-Language", "en-CN;q=1, zh-Hans-CN;q=0.9");
	}
}
