/*
 * Drives the diary edit form: it loads an existing diary book into a DiaryEditView, validates the
 * form, and sends either a create or an update request. It also supplies the fixed list of styles.
 * Every network call gets a Volley request from diaryService and adds it to the inherited
 * requestQueue only when the service returns one. The callbacks stop early when
 * isActivityFinishing() is true and otherwise report through the view. The view must be set
 * through the two-argument constructor before loadDiary or either submit method runs, since each
 * of them reads from it first.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.edit;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.DiaryBook;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Text;
import com.teltedor.brasavik.network2.DiaryRequests;
import com.teltedor.brasavik.data.picture.FilterRequests;
import com.teltedor.brasavik.util.AppInitializer;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class DiaryEditPresenter extends BaseRequestManager {
    private DiaryEditView view;
    /**
     * Declared as FilterRequests but filled with a DiaryRequests in the constructor; it builds the
     * detail, add and update requests used below.
     */
    private FilterRequests diaryService;
    /**
     * Built lazily by getStyleTexts and reused afterwards, so it stays null until the list is
     * first asked for.
     */
    private List<Text> styleTexts;

    /**
     * Leaves view null, so an instance made this way suits only calls that never touch the view,
     * such as getStyleTexts and findTextById.
     */
    public DiaryEditPresenter(Context context) {
        super(context);
        diaryService = new DiaryRequests();
    }


    public DiaryEditPresenter(Context context, DiaryEditView view) {
        this(context);
        this.view = view;
    }


    public String getStyleName(int styleId) {
        return AppInitializer.getCityName(styleId);
    }

    public void loadDiary() {
        // An id of zero or below is rejected locally and no request is sent; for example 0 stops
        // here while 12 goes on to the request.
        long diaryBookId = view.getDiaryBookId();
        if (diaryBookId <= 0) {
            view.showError("工地直播不存在");
            return;
        }

        Request<?> request = diaryService.getDiaryDetail(diaryBookId, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (isActivityFinishing()) {
                    return;
                }
                HttpResponse<DiaryBook> result = ResponseParser.parseDiaryBookDetail(response);
                if (result != null) {
                    // Only a code string equal to "10000" fills the form; any other code shows the
                    // message from the response, and a null parse result shows a fixed error.
                    if ("10000".equals(result.getCode())) {
                        // Images are cleared with an empty page argument before the loaded title,
                        // area, style, write time and city are copied into the view; the title
                        // goes through showMessage.
                        view.clearImages("");
                        DiaryBook diaryBook = result.getData();
                        view.showMessage(diaryBook.getTitle());
                        // The area is cast to int, so a fractional value such as 88.6 would become
                        // 88.
                        view.setArea((int) diaryBook.getArea());
                        view.setStyleId(diaryBook.getStyleId());
                        view.setWriteTime(diaryBook.getWriteTime());
                        view.setCityId(diaryBook.getCityId());
                    } else {
                        view.showError(result.getMsg());
                    }

                } else {
                    view.showError("数据错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                view.showError("网络异常");
            }
        });

        // The service may return no request; in that case nothing is queued and no callback runs.
        if (request != null)
            requestQueue.add(request);
    }

    public void submitNewDiary() {
        // All form values are read before validation, so the checks below work on one snapshot of
        // the view.
        String title = view.getDiaryTitle();
        int area = view.getArea();
        int styleId = view.getStyleId();
        String writeTime = view.getWriteTime();
        int cityId = view.getCityId();
        if (TextUtils.isEmpty(title)) {
            view.showError("标题不能为空");
            return;
        }
        // Rejects a plain space or a newline anywhere in the title; other whitespace such as a tab
        // passes this check.
        if (title.contains(" ") || title.contains("\n")) {
            view.showError("标题不能有特殊字符或空格");
            return;
        }
        // The area must lie in 30..500 inclusive: 30 and 500 pass, while 29 and 501 are rejected.
        if (area < 30 || area > 500) {
            view.showError("面积请选30-500之间");
            return;
        }

        // Style, write time and city are sent without checks; only the title and area are
        // validated.
        Request<?> request = diaryService.addDiaryBook(title, area, styleId, writeTime, cityId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isActivityFinishing()) {
                    return;
                }
                HttpResponse<Long> result = ResponseParser.parseDiaryBookId(response);
                if (result != null) {
                    // On this code the view's onSaved is called; the id parsed from the response
                    // is not used here.
                    if ("10000".equals(result.getCode())) {
                        view.onSaved();
                    } else {
                        view.showError(result.getMsg());
                    }
                } else {
                    view.showError("数据错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                view.showError("网络异常");

            }
        });

        if (request != null)
            requestQueue.add(request);
    }

    public void submitDiaryUpdate() {
        long diaryId = view.getDiaryBookId();
        String title = view.getDiaryTitle();
        int area = view.getArea();
        int styleId = view.getStyleId();
        String writeTime = view.getWriteTime();
        int cityId = view.getCityId();
        // The id check comes before the title and area checks, so a missing id is reported even
        // when those fields are also invalid.
        if (diaryId <= 0) {
            view.showError("工地直播不存在");
            return;
        }

        if (TextUtils.isEmpty(title)) {
            view.showError("标题不能为空");
            return;
        }
        if (title.contains(" ") || title.contains("\n")) {
            view.showError("标题不能有特殊字符或空格");
            return;
        }
        if (area < 30 || area > 500) {
            view.showError("面积请选30-500之间");
            return;
        }

        // Uses the same title and area rules as submitNewDiary, but the request also carries
        // diaryId to name the existing book.
        Request<?> request = diaryService.updateDiaryBook(diaryId, title, area, styleId, writeTime, cityId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isActivityFinishing()) {
                    return;
                }
                HttpResponse<Long> result = ResponseParser.parseDiaryBookId(response);
                if (result != null) {
                    if ("10000".equals(result.getCode())) {

                        view.onSaved();
                    } else {

                        view.showError(result.getMsg());
                    }
                } else {

                    view.showError("数据错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                view.showError("网络异常");
            }
        });

        if (request != null)
            requestQueue.add(request);
    }

    /**
     * Builds the fourteen styles, ids 1 to 14, once and returns the same list object on every
     * call, so a caller that changes it also changes what later calls and findTextById see.
     */
    public List<Text> getStyleTexts() {
        if (styleTexts == null) {
            styleTexts = new ArrayList<>();
            styleTexts.add(new Text(1, "简约"));
            styleTexts.add(new Text(2, "现代"));
            styleTexts.add(new Text(3, "中式"));
            styleTexts.add(new Text(4, "欧式"));
            styleTexts.add(new Text(5, "美式"));
            styleTexts.add(new Text(6, "田园"));
            styleTexts.add(new Text(7, "新古典"));
            styleTexts.add(new Text(8, "混搭"));
            styleTexts.add(new Text(9, "地中海"));
            styleTexts.add(new Text(10, "东南亚"));
            styleTexts.add(new Text(11, "日式"));
            styleTexts.add(new Text(12, "宜家"));
            styleTexts.add(new Text(13, "北欧"));
            styleTexts.add(new Text(14, "简欧"));
        }
        return styleTexts;
    }

    /**
     * Searches the style list by id and the first match wins; an unknown id such as 0 or 15 yields
     * an empty string.
     */
    public String findTextById(int id) {
        List<Text> texts = getStyleTexts();
        String result = "";
        // 用 for-each 遍历列表中的元素
        for (Text text : texts) {
            if (text.getId() == id) {
                result = text.getText();
                break;
            }
        }
        return result;
    }

}
