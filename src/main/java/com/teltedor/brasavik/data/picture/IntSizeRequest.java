package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for int page/size API requests */
public interface IntSizeRequest {
    /**
     * ListRequestFactory implements this by forwarding both ints unchanged.
     */
    Request getLiveList(int startIndex, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
