/*
 * Implements FilterRequests by forwarding each diary call to ApiRequests in its declared parameter
 * order and returning the Request built there. The reads are a diary book, its diaries paged by
 * startIndex and count, book lists filtered by style and area, a single diary and a status query.
 * The writes are adding or updating a book, adding a diary with photo ids, uploading a case image
 * and adding a comment. Only addComment supplies arguments of its own.
 */
package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.FilterRequests;
import com.teltedor.brasavik.util.ApiRequests;

import java.util.List;

public class DiaryRequests implements FilterRequests {
    @Override
    public Request getDiaryBookInfo(long diarybookId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getDiaryBookInfo(diarybookId, listener, errorListener);
    }

    @Override
    public Request addDiary(long diarybookId, String content, float fee, String writeDate, List<Integer> photoIds, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.addDiary(diarybookId, content, fee, writeDate, photoIds, listener, errorListener);
    }

    @Override
    public Request getDiaryBookList(int style, int area, int startIndex, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getDiaryBookList(style, area, startIndex, count, listener, errorListener);
    }

    @Override
    public Request getDiaryBookDiaries(long diarybookId, int startIndex, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getDiaryBookDiaries(diarybookId, startIndex, count, listener, errorListener);
    }

    @Override
    public Request addComment(long objectId, long parentId, String content, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.addComment("riji", "diary", objectId, parentId, content, listener, errorListener);
    }

    @Override
    public Request uploadCaseImage(String path, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.uploadCaseImage(path, listener, errorListener);
    }

    @Override
    public Request addDiaryBook(String title, int area, int style, String writeDate, int cityId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.addDiaryBook(title, area, style, writeDate, cityId, listener, errorListener);
    }

    @Override
    public Request getDiaryStatus(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getDiaryStatus(listener, errorListener);
    }

    @Override
    public Request updateDiaryBook(long diarybookId, String title, int area, int style, String writeDate, int cityId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.updateDiaryBook(diarybookId, title, area, style, writeDate, cityId, listener, errorListener);
    }

    @Override
    public Request getDiaryDetail(long diaryId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getDiaryDetail(diaryId, listener, errorListener);
    }
}
