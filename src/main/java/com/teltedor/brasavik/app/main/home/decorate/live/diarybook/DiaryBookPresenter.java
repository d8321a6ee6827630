/*
 * Fetches diary book data through DiaryRequests and turns each reply into a list of row objects
 * for a DiaryBookView. checkBookExists asks for the user's book, stores its id on the view and
 * then loads the first page; when code 10003 comes back, it sends header and create markers
 * instead. loadFirstPage and loadNextPage both go through loadBookPage and parseBookResponse,
 * which replace or append rows. loadDiaryDetail and submitComment serve diary detail and comments
 * through the same view callbacks. Each response parser returns early once the activity is
 * finishing, and only code 10000 is handled as success.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.diarybook;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.FilterRequests;
import com.teltedor.brasavik.entity.Diary;
import com.teltedor.brasavik.entity.DiaryBook;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.entity.User;
import com.teltedor.brasavik.network2.DiaryRequests;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class DiaryBookPresenter extends BaseRequestManager {

    private FilterRequests repository;
    private DiaryBookView view;

    /**
     * Photos from the last diary detail reply, returned by getDiaryPhotos. This stays null until a
     * reply with a non-null photo list arrives, and only such a reply replaces it.
     */
    private List<PictureSingle> diaryPhotos;

    public DiaryBookPresenter(Context context) {
        super(context);
        repository = new DiaryRequests();
    }

    /**
     * Presenters must be built with this constructor, because the single-argument one leaves view
     * null and every load and parse method calls into it.
     */
    public DiaryBookPresenter(Context context, DiaryBookView view) {
        this(context);
        this.view = view;
    }

    // type 1 loads the first page with the book header, type 2 appends the next page
    private void loadBookPage(final int type) {
        final long bookId = view.getObjectId();
        // A zero or negative id, as when the book check has not yet set one, stops before any
        // request. In the activity, showMessage also resets the refresh layout.
        if (bookId <= 0) {
            view.showMessage("工地直播不存在");
            return;
        }
        int page = 0;
        // The next-page value is the view's current row count, not a page index. For example, a
        // header plus 10 diaries gives 11. pageSize comes from the base class.
        if (type == 2) {
            page = view.getItemCount();
        }

        Request<String> request = repository.getDiaryBookDiaries(bookId, page, pageSize,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseBookResponse(response, type);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showMessage("网络异常");
                    }
                });

        // If sendRequest returns a non-empty body, that body is parsed at once through the same
        // path the network listener uses.
        String body = sendRequest(request);
        if (!TextUtils.isEmpty(body)) {
            parseBookResponse(body, type);
        }
    }

    private void parseDiaryResponse(String response) {
        if (isActivityFinishing()) {
            return;
        }
        HttpResponse<Diary> httpResponse = ResponseParser.parseDiary(response);
        if (httpResponse != null) {
            if ("10000".equals(httpResponse.getCode())) {
                Diary diary = httpResponse.getData();
                // The list order is the diary text, then its photos, then a "title" marker, then
                // its comments.
                List<Object> list = new ArrayList<>();

                list.add(diary.getContent());

                if (diary.getPhotoSingleList() != null) {
                    diaryPhotos = diary.getPhotoSingleList();
                    list.addAll(diaryPhotos);
                }

                list.add("title");
                if (diary.getCommentList() != null) {
                    list.addAll(diary.getCommentList());
                }

                view.showList(list);

            } else {
                view.showMessage(httpResponse.getMsg());
            }

        } else {
            view.showMessage("数据错误");
        }
    }

    private void parseBookResponse(String response, int type) {
        if (isActivityFinishing()) {
            return;
        }
        HttpResponse<DiaryBook> httpResponse = ResponseParser.parseDiaryBook(response);
        if (httpResponse != null) {
            if ("10000".equals(httpResponse.getCode())) {
                DiaryBook diaryBook = httpResponse.getData();
                List<Object> list = new ArrayList<>();

                if (type == 1) {
                    User user = diaryBook.getUser();
                    // Only the first page carries the header. The owner is marked self when their
                    // id matches the logged-in user's id, and the adapter later uses that flag to
                    // show or hide the edit button.
                    boolean isBelongToSelf = user.getId() == getUserId();
                    user.setSelf(isBelongToSelf);
                    list.add(diaryBook);
                }

                List<Diary> diaryList = diaryBook.getDiaryList();
                if (diaryList != null && !diaryList.isEmpty()) {
                    list.addAll(diaryBook.getDiaryList());

                } else if (type == 1) {
                    list.add(diaryBook.getUser().isSelf() ? "write" : "no_data");
                }

                if (type == 1) {
                    view.showList(list);
                    
                } else {
                    view.appendList(list);
                }

            } else {
                view.showMessage(httpResponse.getMsg());
            }

        } else {
            view.showMessage("数据错误");
        }
    }

    private void loadDiaryDetail() {
        final long diaryId = view.getObjectId();

        Request<String> request = repository.getDiaryBookInfo(diaryId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseDiaryResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("网络异常");
            }
        });

        String body = sendRequest(request);
        if (!TextUtils.isEmpty(body)) {
            parseDiaryResponse(body);
        }
    }

    public void submitComment() {
        final long diaryId = view.getObjectId();
        String content = view.getCommentContent();

        // Rejects null or empty text and text made only of spaces and newlines. For example, " \n
        // " becomes empty after both replacements. Tabs are not stripped.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.replaceAll(" ", "")
                .replaceAll("\n", ""))) {
            view.showMessage("内容不能为空");
            return;
        }

        // The comment is attached to the id the view reports, with 0L as the second argument.
        Request<String> request = repository.addComment(diaryId, 0L, content, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isActivityFinishing()) {
                    view.showMessage("");
                    return;
                }
                HttpResponse httpResponse = ResponseParser.parseRaw(response);
                if (httpResponse != null) {
                    if ("10000".equals(httpResponse.getCode())) {
                        view.showError("评论成功");
                        view.onCommentSent();

                    } else if ("11004".equals(httpResponse.getCode())) {
                        // Code 11004 sends the user to the login screen instead of showing a
                        // message.
                        gotoLogin();

                    } else {
                        view.showMessage(httpResponse.getMsg());
                    }
                } else {
                    view.showMessage("数据错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("网络异常");
            }
        });

        // Unlike the page loaders, comments and the book check are queued directly, so no
        // immediate body is parsed.
        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void checkBookExists() {
        Request request = repository.getDiaryStatus(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isActivityFinishing()) {
                    return;
                }
                HttpResponse<Long> httpResponse = ResponseParser.parseDiaryBookId(response);
                if (httpResponse != null) {
                    if ("10000".equals(httpResponse.getCode())) {
                        // The id is set on the view before loadFirstPage because loadBookPage
                        // reads it back through getObjectId.
                        view.setBookId(httpResponse.getData());
                        loadFirstPage();

                    } else if ("10003".equals(httpResponse.getCode())) {
                        // no diary book yet: show the header with a create button
                        List<Object> dataList = new ArrayList<>();
                        dataList.add("header");
                        dataList.add("create");
                        // appendList is used here so the view builds its adapter even when none
                        // exists yet.
                        view.appendList(dataList);

                    } else {
                        view.showMessage(httpResponse.getMsg());
                    }
                } else {
                    view.showMessage("数据错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("网络异常");
            }
        });
        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void loadFirstPage() {
        loadBookPage(1);
    }

    public void loadNextPage() {
        loadBookPage(2);
    }

    public void refreshDetail() {
        loadDiaryDetail();
    }

    public List<PictureSingle> getDiaryPhotos() {
        return diaryPhotos;
    }
}
