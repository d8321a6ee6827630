/*
 * Declares builders to submit an evaluation and to read procedure or site detail.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for range API requests */
public interface RangeRequests {
    /**
     * Scores and impressions are ints, while procedure and user are long ids.
     */
    Request submitEvaluation(int score, String content, int impression, long procedureId, long evaluatedUser, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * The three long ids are positional: procedure, then owner, then foreman.
     */
    Request getProcedureDetail(long procedureId, long ownerId, long foremanId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request getSiteDetail(long siteId, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
