package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.FilterRequests;
import com.teltedor.brasavik.util.ApiRequests;

import java.util.List;

public class DiaryRequests implements FilterRequests {
    @Override
    public Request loadById(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getDiaryBookInfo(id, listener, errorListener);
    }

    @Override
    public Request loadFiltered(long id, String s, float rank, String image, List<Integer> tags, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.addDiary(id, s, rank, image, tags, listener, errorListener);
    }

    @Override
    public Request loadQuad(int listing, int diary, int page, int pageSize, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getDiaryBookList(listing, diary, page, pageSize, listener, errorListener);
    }

    @Override
    public Request loadIntRange(long id, int page, int pageSize, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getDiaryBookDiaries(id, page, pageSize, listener, errorListener);
    }

    @Override
    public Request loadNamed(long id, long diaryId, String content, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.addComment("riji", "diary", id, diaryId, content, listener, errorListener);
    }

    @Override
    public Request loadByName(String name, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.uploadCaseImage(name, listener, errorListener);
    }

    @Override
    public Request loadMixed(String address, int holder, int stage, String description, int privacy, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.addDiaryBook(address, holder, stage, description, privacy, listener, errorListener);
    }

    @Override
    public Request loadAll(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getDiaryStatus(listener, errorListener);
    }

    @Override
    public Request loadScoped(long id, String address, int stage, int type, String description, int username, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.updateDiaryBook(id, address, stage, type, description, username, listener, errorListener);
    }

    @Override
    public Request fetchById(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getDiaryDetail(id, listener, errorListener);
    }
}
