/*
 * Declares builders for diary books and their diaries: listing, reading, creating, updating and
 * commenting. Lists take a style and area filter or a diary book id, plus a startIndex/count
 * window. Diaries and diary books are addressed by long ids, and every method returns a Volley
 * Request whose String body goes to the listener.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

/** Interface for filter/query API requests */
public interface FilterRequests {
    Request getDiaryBookList(int style, int area, int startIndex, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request getDiaryBookDiaries(long diarybookId, int startIndex, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * IdRequests declares this exact signature, so one class implementing both interfaces
     * satisfies both with a single method.
     */
    Request addComment(long objectId, long parentId, String content, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request getDiaryBookInfo(long diarybookId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * photoIds is a list of integer ids, and the fee is carried as a float.
     */
    Request addDiary(long diarybookId, String content, float fee, String writeDate, List<Integer> photoIds, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * Takes the same fields as addDiaryBook in the same order, with the target diary book id put
     * first.
     */
    Request updateDiaryBook(long diarybookId, String title, int area, int style, String writeDate, int cityId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request getDiaryStatus(Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request addDiaryBook(String title, int area, int style, String writeDate, int cityId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * Takes only a file path, the same shape as the other upload methods in this package.
     */
    Request uploadCaseImage(String path, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request getDiaryDetail(long diaryId, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
