/*
 * Declares builders for house layout requests. Own layouts are listed by a start/count window, and
 * search adds a query string and an orderby code. Attachment upload and layout update each take a
 * single path string. Every method returns a Volley Request, and its body reaches the listener as
 * a String.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for detail API requests */
public interface DetailRequests {
    Request getOwnHouseLayouts(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request searchHouseLayouts(String query, int orderby, int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request uploadAttachment(String path, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request updateHouseLayout(String houseFpath, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
