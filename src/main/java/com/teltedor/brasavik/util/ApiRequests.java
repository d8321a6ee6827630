/*
 * Builds Volley request objects for the app's backend endpoints and for one WeChat OAuth token
 * call; each static factory turns its arguments into a URL or a form string and wraps it in a
 * session-aware request type, and the caller adds the result to a queue. Reads put their
 * parameters in the URL query, writes pass an ampersand-joined string to SessionStringRequest with
 * Method.POST, uploads fill a SessionMultipartRequest entity, and images go through
 * createImageRequest. Most validating factories report bad arguments by calling the error listener
 * with a null error right away and returning null, so callers must null-check the result before
 * queueing it. getLiveList, getBaseDetail and getHouseList route their parameters through
 * buildSignedQuery, which puts a sign value first and URL-encodes string values. Some requests
 * carry a named session key, and the captcha image, mobile verification and username check share
 * the same one.
 */
package com.teltedor.brasavik.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.entity.MultipartEntity;
import com.teltedor.brasavik.BrasavikApplication;
import com.teltedor.brasavik.network.SessionImageRequest;
import com.teltedor.brasavik.network.SessionMultipartRequest;
import com.teltedor.brasavik.network.SessionStringRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Has no fields and keeps no state between calls; every method is static and returns a new request
 * object, or null when its own argument check fails.
 */
public class ApiRequests {
    /**
     * Pages through a list using start_index as the offset and count as the page size.
     */
    public static Request getOwnDesigns(int start, int count,
                                        Listener<String> listener,
                                        ErrorListener errorListener) {
        // With %s the int arguments are rendered through toString, so start 20 and count 10 give
        // start_index=20&count=10 in ASCII digits whatever the default locale; the %d conversions
        // used elsewhere format digits with the default locale's symbols.
        String args = String.format(Locale.getDefault(), "start_index=%s&count=%s", start, count);
        String url = "http://m.decor.example/uc/design/own/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Combines paging with a city filter; start 0, count 20 and city_id 12 give
     * start_index=0&count=20&city_id=12.
     */
    public static Request getSjsList(int start, int count, int city_id,
                                     Listener<String> listener,
                                     ErrorListener errorListener) {
        // Paging goes through %s and the city through %d, so only city_id depends on the locale's
        // digit formatting.
        String args = String.format(Locale.getDefault(), "start_index=%s&count=%s&city_id=%d", start, count, city_id);
        String url = "http://m.decor.example/pro/api/sjs/list/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Unlike the other list calls, this one sends its paging values through the signing helper,
     * and unlike getBaseDetail and getHouseList it adds no timestamp to the signed map.
     */
    public static Request getLiveList(int startIndex, int count, Listener<String> listener, ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("start_index", startIndex);
        params.put("count", count);
        // The result starts with sign= and the two paging entries follow in the HashMap's
        // iteration order, which is unspecified, so their order in the URL may vary between runs.
        String args = buildSignedQuery(params);
        String url = "http://m.decor.example/shigong/live/";
        String requestUrl = url + "?" + args;
        SessionStringRequest request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * The page argument is sent under the key start_index, so callers pass an offset rather than a
     * page number despite the parameter's name.
     */
    public static Request getAppList(int page, int count,
                                     Listener<String> listener,
                                     ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "start_index=%d&count=%d", page, count);
        String url = "http://m.decor.example/app/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * The id string is inserted into the query verbatim, so it must already be URL-safe; an id
     * such as 42 gives id=42.
     */
    public static Request getSjsDetail(String id,
                                       Listener<String> listener,
                                       ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "id=%s", id);
        String url = "http://m.decor.example/pro/api/sjs/detail/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Lists articles for one tag; a null or empty tag still sends tag_name with an empty value
     * rather than omitting the key.
     */
    public static Request getArticleListByTag(int start, int count, String tag,
                                              Listener<String> listener,
                                              ErrorListener errorListener) {
        String data = null;
        // TextUtils.isEmpty covers both null and "", which keeps URLEncoder.encode from ever
        // receiving null here.
        if (TextUtils.isEmpty(tag)) {
            data = String.format(Locale.getDefault(), "start_index=%d&count=%d&tag_name=", start, count);
        } else {
            try {
                // URLEncoder turns spaces into + and non-ASCII characters into percent-escaped
                // UTF-8 bytes, so the tag "living room" becomes tag_name=living+room.
                data = String.format(Locale.getDefault(), "start_index=%d&count=%d&tag_name=%s", start, count,
                        URLEncoder.encode(tag, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String url = "http://m.decor.example/art/list/";
        String requestUrl = url + "?" + data;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Uses a 1-based-looking page number rather than an offset, built by plain concatenation, so
     * page 3 gives page=3 in ASCII digits.
     */
    public static Request getRecommendList(int page,
                                           Listener<String> listener,
                                           ErrorListener errorListener) {
        String data = "page=" + page;
        String url = "http://m.decor.example/xzx/api/recommend/";
        String requestUrl = url + "?" + data;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * A long id is formatted with %d, so 9876543210 is sent in full without grouping separators.
     */
    public static Request getSiteDetail(long siteId,
                                        Listener<String> listener,
                                        ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "site_id=%d", siteId);
        String url = "http://m.decor.example/ihome/api/site/detail/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Takes no parameters; what comes back depends only on the session that SessionStringRequest
     * attaches.
     */
    public static Request getFreshMessages(Listener<String> listener,
                                           ErrorListener errorListener) {
        String url = "http://m.decor.example/message/fresh/";
        String requestUrl = url;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Always appends top=1 after the paging values; groupId 7, start 0, count 15 give
     * group_id=7&start_index=0&count=15&top=1.
     */
    public static Request getGroupTopics(long groupId, int start, int count,
                                         Listener<String> listener,
                                         ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "group_id=%d&start_index=%d&count=%d&top=1", groupId, start, count);
        String url = "http://m.decor.example/forum/group/topics/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Parameterless request whose result is determined by the session alone.
     */
    public static Request getHouseDetail(Listener<String> listener,
                                         ErrorListener errorListener) {
        String url = "http://m.decor.example/ihome/api/house/detail/";
        String requestUrl = url;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * The long case id is formatted through %s, so it goes out as Long.toString in ASCII digits.
     */
    public static Request getCaseDetail(long cid,
                                        Listener<String> listener,
                                        ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "cid=%s", cid);
        String url = "http://m.decor.example/tuce/case/detail/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Parameterless read; the response body is handed to the listener as a raw string for the
     * caller to parse.
     */
    public static Request getApplyCount(Listener<String> listener,
                                        ErrorListener errorListener) {
        String url = "http://m.decor.example/zxxq/apply/count/";
        String requestUrl = url;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Article detail lookup keyed by a long id formatted with %d.
     */
    public static Request getArtDetail(long id,
                                       Listener<String> listener,
                                       ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "id=%d", id);
        String url = "http://m.decor.example/art/detail/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Signed lookup on the 3d host; the three string ids and a timestamp all go into the map
     * before signing.
     */
    public static Request getBaseDetail(String houseId, String userId, String cityId,
                                        Listener<String> listener,
                                        ErrorListener errorListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("city_id", cityId);
        params.put("id", houseId);
        // Wall-clock milliseconds go in before buildSignedQuery runs, so the timestamp is part of
        // the map that sign receives and is also sent in the query as a plain number.
        params.put("timestamp", System.currentTimeMillis());
        params.put("user_id", userId);
        String args = buildSignedQuery(params);
        String url = "http://3d.decor.example/aijiajia/open/house/basedetail/";
        String requestUrl = url + "?" + args;
        SessionStringRequest request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Builds a filtered, paged house list whose ten parameters are all signed together; cityId is
     * dereferenced by equals, so it must be non-null.
     */
    public static Request getHouseList(int type, int pageSize, String cityId, String areaId, String keyword,
                                       String houseType, String totalPrice, int page, String moreOption,
                                       Listener<String> listener,
                                       ErrorListener errorListener) {
        // 区域与城市相同时不按区域筛选
        String area = cityId.equals(areaId) ? "" : areaId;
        // A null keyword is normalised to "" so the keyword entry is a String and gets URL-encoded
        // to an empty value instead of being appended as a non-string.
        String key = TextUtils.isEmpty(keyword) ? "" : keyword;
        // String values such as area_id, keyword and total_price are URL-encoded by the helper,
        // while page, page_size, type and the Long timestamp are appended through their toString.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("area_id", area);
        params.put("city_id", cityId);
        params.put("house_type", houseType);
        params.put("keyword", key);
        params.put("more_option", moreOption);
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("timestamp", System.currentTimeMillis());
        params.put("total_price", totalPrice);
        params.put("type", type);
        // The signed query is computed from this exact set of keys, so adding or renaming an entry
        // changes what is passed to sign as well as what is sent.
        String args = buildSignedQuery(params);
        String url = "http://3d.decor.example/aijiajia/open/houses/list/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Detail lookup whose id string is inserted verbatim into the query.
     */
    public static Request getGzDetail(String id,
                                      Listener<String> listener,
                                      ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "id=%s", id);
        String url = "http://m.decor.example/pro/api/gz/detail/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Reads comments for the same id scheme that getGzDetail uses, against a sibling endpoint.
     */
    public static Request getGzComments(String id,
                                        Listener<String> listener,
                                        ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "id=%s", id);
        String url = "http://m.decor.example/pro/api/gz/comments/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Parameterless index request; all context comes from the session.
     */
    public static Request getIndex(Listener<String> listener,
                                   ErrorListener errorListener) {
        String url = "http://m.decor.example/ihome/api/index/";
        String requestUrl = url;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Free-text article search; the query is URL-encoded, so "oak floor" is sent as
     * query=oak+floor.
     */
    public static Request searchArticles(int start, int count, String query,
                                         Listener<String> listener,
                                         ErrorListener errorListener) {
        String data = null;
        try {
            // Unlike getArticleListByTag there is no empty check, so callers should pass a
            // non-null query.
            data = String.format(Locale.getDefault(), "start_index=%d&count=%d&query=%s", start, count,
                    URLEncoder.encode(query, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://m.decor.example/art/search/";
        String requestUrl = url + "?" + data;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Topic detail keyed by a long id formatted with %d.
     */
    public static Request getTopicDetail(long topicId,
                                         Listener<String> listener,
                                         ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "id=%d", topicId);
        String url = "http://m.decor.example/forum/topic/detail/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Reads comments through the generic comment list endpoint, pinning the target type to
     * app_label=forum and model=topic.
     */
    public static Request getTopicComments(long topicId, int start, int count,
                                           Listener<String> listener,
                                           ErrorListener errorListener) {
        // This is the same app_label, model and object_id triple that addComment sends, so
        // addComment("forum", "topic", topicId, ...) targets the list read here.
        String args = String.format(Locale.getDefault(), "app_label=forum&model=topic&object_id=%d&start_index=%d&count=%d",
                topicId, start, count);
        String url = "http://m.decor.example/comment/list/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Same paging pattern as getOwnDesigns but on the 3d host, with %s keeping the digits ASCII.
     */
    public static Request getOwnHouseLayouts(int start, int count,
                                             Listener<String> listener,
                                             ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "start_index=%s&count=%s", start, count);
        String url = "http://3d.decor.example/homeapp/houselayout/own/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * A null or empty q is sent as query= with no value, while other text is URL-encoded; orderby
     * does not appear in the query.
     */
    public static Request searchHouseLayouts(String q, int orderby,
                                             int start, int count,
                                             Listener<String> listener,
                                             ErrorListener errorListener) {
        String args = null;
        try {
            // Charset names are case-insensitive, so "utf-8" selects the same encoder as "UTF-8"
            // in the other methods.
            args = String.format(Locale.getDefault(), "start_index=%s&count=%s&query=%s", start, count,
                    TextUtils.isEmpty(q) ? "" : URLEncoder.encode(q, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = "http://3d.decor.example/homeapp/houselayout/search/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Note that the format string places readed before category even though the method takes
     * category first; start 0, count 20, category 2, readed 0 give
     * start_index=0&count=20&readed=0&category=2.
     */
    public static Request getOwnMessages(int start, int count, int category, int readed,
                                         Listener<String> listener,
                                         ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "start_index=%d&count=%d&readed=%d&category=%d",
                start, count, readed, category);
        String url = "http://m.decor.example/message/api/get_own/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Pages the session user's topic comments using %s for the offset and size.
     */
    public static Request getOwnTopicComments(int start, int count,
                                              Listener<String> listener,
                                              ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "start_index=%s&count=%s", start, count);
        String url = "http://m.decor.example/uc/api/topic/comment/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Parameterless read of the full theme list.
     */
    public static Request getThemeList(Listener<String> listener,
                                       ErrorListener errorListener) {
        String url = "http://m.decor.example/forum/theme/list/";
        String requestUrl = url;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Mixes an id with paging; themeId 4, start 10, count 10 give id=4&start_index=10&count=10.
     */
    public static Request getThemeDetail(int themeId, int start, int count,
                                         Listener<String> listener,
                                         ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "id=%d&start_index=%d&count=%d", themeId, start, count);
        String url = "http://m.decor.example/forum/theme/detail/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Paged list of favourite topics with the shared start_index/count pattern.
     */
    public static Request getFavoriteTopics(int start, int count,
                                            Listener<String> listener,
                                            ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "start_index=%s&count=%s", start, count);
        String url = "http://m.decor.example/uc/api/topic/favorite/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Same paging pattern as getFavoriteTopics for articles.
     */
    public static Request getFavoriteArticles(int start, int count,
                                              Listener<String> listener,
                                              ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "start_index=%s&count=%s", start, count);
        String url = "http://m.decor.example/uc/art/favorite/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * The id becomes a path segment rather than a query value, so id "123" yields the design path
     * followed by 123/ with a trailing slash.
     */
    public static Request getDesignPage(String id,
                                        Listener<String> listener,
                                        ErrorListener errorListener) {
        String url = "http://3d.decor.example/design/";
        String requestUrl = url + id + "/";
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Paged list of posted topics with the shared start_index/count pattern.
     */
    public static Request getPostedTopics(int start, int count,
                                          Listener<String> listener,
                                          ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "start_index=%s&count=%s", start, count);
        String url = "http://m.decor.example/uc/api/topic/post/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Sends title, content and groupId as a form body by POST; the values are joined between the
     * fixed keys exactly as given.
     */
    public static Request addTopic(String title, String content, String groupId,
                                   Listener<String> listener,
                                   ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "title=%s&content=%s&group_id=%s", title, content, groupId);
        // This write goes to the www host while most reads use the m host.
        String url = "http://www.decor.example/forum/topic/add/";
        String requestUrl = url;
        Request request = new SessionStringRequest(Request.Method.POST, requestUrl, args, listener, errorListener);
        return request;
    }

    /**
     * POST with a single order_id field formatted from a long.
     */
    public static Request confirmConstruct(long orderId,
                                           Listener<String> listener,
                                           ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "order_id=%d", orderId);
        String url = "http://www.decor.example/uc/service/construct/confirm/";
        Request request = new SessionStringRequest(Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * Takes no arguments; the app name and platform are fixed in the query.
     */
    public static Request getAppReleaseInfo(Listener<String> listener,
                                            ErrorListener errorListener) {
        String url = " http://master.decor.example/yunying/app_release/info/";
        String args = "app_name=homeapp&app_type=android";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Differs from getCaseDetail in both endpoint and parameter name, taking a string id under the
     * key id rather than a long under cid.
     */
    public static Request getCaseDetailById(String id,
                                            Listener<String> listener,
                                            ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "id=%s", id);
        String url = "http://m.decor.example/case/detail/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Adds an order code after the city filter; start 0, count 20, city 12, order 1 give
     * start_index=0&count=20&city_id=12&order=1.
     */
    public static Request getGzList(int start, int count, int city_id, int order,
                                    Listener<String> listener,
                                    ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "start_index=%s&count=%s&city_id=%d&order=%d", start, count, city_id, order);
        String url = "http://m.decor.example/pro/api/gz/list/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }
    /**
     * POST with the message id as the only body field.
     */
    public static Request deleteMessage(String msgID,
                                        Listener<String> listener,
                                        ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "id=%s", msgID);
        String url = "http://m.decor.example/message/delete/";
        String requestUrl = url;
        Request request = new SessionStringRequest(Request.Method.POST, requestUrl, args, listener, errorListener);
        return request;
    }

    /**
     * POST that sends a file path string as the house_fpath field, not the file content.
     */
    public static Request updateHouseLayout(String house_fpath,
                                            Listener<String> listener,
                                            ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "house_fpath=%s", house_fpath);
        String url = "http://m.decor.example/ihome/api/houselayout/update/";
        String requestUrl = url;
        Request request = new SessionStringRequest(Request.Method.POST, requestUrl, args, listener, errorListener);
        return request;
    }

    /**
     * Loads the verification image under the session key sessionId_verify, the same key that
     * verifyMobile and checkUsername pass, so the three requests share that key.
     */
    public static Request getCaptcha(Listener<Bitmap> listener,
                                     ErrorListener errorListener) {
        String url = "http://m.decor.example/verifycode/image/show/";
        String requestUrl = url + "?code_type=word";
        // Caps decoding at 100 by 100 and passes needCookies as true, unlike getLoginCaptcha.
        Request request = createImageRequest("sessionId_verify", requestUrl, 100, 100, listener, errorListener, true);
        return request;
    }

    /**
     * Delegates to createImageRequest with the key sessionId_login and needCookies false, letting
     * the caller choose the URL and size bounds.
     */
    public static Request getLoginCaptcha(String url, int width, int height, Listener<Bitmap> listener, ErrorListener errorListener) {
        return createImageRequest("sessionId_login", url, width, height, listener, errorListener, false);
    }
    /**
     * Posts a diary entry; negative ids or fees and empty content or date are rejected before any
     * request is built.
     */
    public static Request addDiary(long diarybook_id, String content, float fee, String write_date, List<Integer> photo_ids,
                                   Listener<String> listener,
                                   ErrorListener errorListener) {
        // The id 0 and a fee of 0 are accepted, because only values below zero fail.
        if (diarybook_id < 0 || TextUtils.isEmpty(content) || fee < 0 || TextUtils.isEmpty(write_date)) {
            if (errorListener != null) {
                // The error listener is invoked on the calling thread with a null VolleyError, so
                // handlers must not dereference the error.
                errorListener.onErrorResponse(null);
            }
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("diarybook_id=").append(diarybook_id);
        sb.append("&content=").append(content);
        // StringBuilder appends the float through Float.toString, so 1500f becomes 1500.0 and
        // 12000000f becomes 1.2E7.
        sb.append("&fee=").append(fee);
        sb.append("&write_date=").append(write_date);
        if (photo_ids != null && !photo_ids.isEmpty()) {
            // Arrays.toString renders [12, 34] as "[12, 34]" and removing spaces leaves "[12,34]",
            // so the field is sent as photo_ids=[12,34].
            String id = Arrays.toString(photo_ids.toArray(new Integer[photo_ids.size()])).replace(" ", "");
            Log.i("HttpApi", "id=" + id);
            // A null or empty list leaves out the photo_ids field entirely rather than sending an
            // empty one.
            sb.append("&photo_ids=").append(id);
        }
        String url = "http://m.decor.example/riji/diary/add/";
        Request request = new SessionStringRequest(Request.Method.POST, url, sb.toString(), listener, errorListener);
        return request;
    }

    /**
     * Updates a diary book with the same fields as addDiaryBook plus its id; zero ids and zero
     * area or style codes pass the check.
     */
    public static Request updateDiaryBook(long diarybook_id, String title, int area, int style, String write_date, int city_id,
                                          Listener<String> listener, ErrorListener errorListener) {
        if (diarybook_id < 0 || TextUtils.isEmpty(title) || area < 0 || style < 0 || TextUtils.isEmpty(write_date) || city_id < 0) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        // All values are joined verbatim; diarybook_id 5, title "Kitchen", area 2, style 3, date
        // and city 12 give diarybook_id=5&title=Kitchen&area=2&style=3&write_date=...&city_id=12.
        String args = String.format(
                Locale.getDefault(),
                "diarybook_id=%d&title=%s&area=%d&style=%d&write_date=%s&city_id=%d",
                diarybook_id, title, area, style, write_date, city_id
        );
        String url = "http://m.decor.example/riji/diarybook/update/";
        Request request = new SessionStringRequest(Request.Method.POST, url, args, listener, errorListener);
        return request;
    }
    /**
     * Rejects negative filter codes, then picks between two endpoints with the same query layout.
     */
    public static Request getCaseList(int houseType, int areaType, int styleType, int colorType, int startIndex, int count,
                                      boolean isUc,Listener<String> listener, ErrorListener errorListener) {
        if (houseType < 0 || areaType < 0 || styleType < 0 || colorType < 0) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        // isUc true selects the uc endpoint and false the general list endpoint; both receive
        // identical parameters.
        String url = isUc ? "http://m.decor.example/uc/tu/case/" : "http://m.decor.example/tuce/case/list/";
        // rich=1 is always sent, after the four filter codes and before the paging values.
        String args = String.format(Locale.getDefault(), "house_type=%d&area_type=%d&style_type=%d&color_type=%d&rich=1&start_index=%d&count=%d",
                houseType, areaType, styleType, colorType, startIndex, count);
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }
    /**
     * Filters diary books by style and area codes, rejecting negative values through the error
     * listener.
     */
    public static Request getDiaryBookList(int style, int area, int startIndex, int count, Listener<String> listener, ErrorListener errorListener) {
        if (style < 0 || area < 0) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(), "style=%d&area=%d&start_index=%d&count=%d", style, area, startIndex, count);
        String url = "http://m.decor.example/riji/api/diarybook/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }
    /**
     * Unlike most validating factories, a non-positive userId returns null without calling the
     * error listener, so the caller sees no callback at all.
     */
    public static Request getUserDetail(long userId, Listener<String> listener, ErrorListener errorListener) {
        if (userId <= 0) return null;
        String args = String.format(Locale.getDefault(), "user_id=%d", userId);
        String url = "http://m.decor.example/account/user/detail/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }
    /**
     * Maps styleType to designStyle and roomType to areaType, and sends rowCount as count.
     */
    public static Request getDesignList(int page, int rowCount, int styleType, int roomType, Listener<String> listener, ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(),
                "page=%d&count=%d&designStyle=%d&areaType=%d",
                page, rowCount, styleType, roomType);
        String url = "http://m.decor.example/pano/design_list/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;

    }

    /**
     * Always sends info=1 and cover=1 alongside the diary book id and paging values.
     */
    public static Request getDiaryBookDiaries(long diarybook_id, int start_index, int count, Listener<String> listener, ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "diarybook_id=%d&start_index=%d&count=%d&info=1&cover=1",
                diarybook_id, start_index, count);
        String url = "http://m.decor.example/riji/api/diarybook/diary/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Procedure detail needs all three ids together; none of them is range-checked here.
     */
    public static Request getProcedureDetail(long procedureId, long ownerId, long foremanId, Listener<String> listener, ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "procedure_id=%d&owner_id=%d&foreman_id=%d", procedureId, ownerId, foremanId);
        String url = "http://m.decor.example/ihome/api/procedure/detail/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }
    /**
     * Parameterless status read for the session user's diary.
     */
    public static Request getDiaryStatus(Listener<String> listener, ErrorListener errorListener) {
        String url = "http://m.decor.example/riji/diarybook/status/";
        Request request = new SessionStringRequest(url, listener, errorListener);
        return request;
    }

    /**
     * Despite the get prefix, this sends diarybook_id as a POST body; negative ids are rejected
     * through the error listener.
     */
    public static Request getDiaryBookInfo(long diarybook_id, Listener<String> listener, ErrorListener errorListener) {
        if (diarybook_id < 0) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(), "diarybook_id=%d", diarybook_id);
        String url = "http://m.decor.example/riji/diarybook/info/";
        Request request = new SessionStringRequest(Request.Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * GET lookup of one diary by its long id.
     */
    public static Request getDiaryDetail(long diary_id, Listener<String> listener, ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "diary_id=%d", diary_id);
        String url = "http://m.decor.example/riji/api/diarybook/diary/detail/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * 用户注册接口
     *
     * @param username   手机号
     * @param password   密码
     * @param userType   用户类型
     * @param verifyCode 验证码
     */
    public static Request signUp(String username, String password, int userType, String verifyCode, Listener<String> listener, ErrorListener errorListener) {
        // On empty input this only logs and returns null without calling the error listener;
        // userType is not checked.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(verifyCode)) {
            Log.i("HttpApi", "register, param is error.");
            return null;
        }
        String args = String.format(Locale.getDefault(), "username=%s&password=%s&utype=%d&verifycode=%s",
                username, password, userType, verifyCode);
        // The https scheme here matches resetPassword, while most other endpoints use http.
        String url = "https://m.decor.example/account/signup/";
        // The trailing true argument is passed only by signUp, resetPassword and openLogin among
        // these factories.
        Request request = new SessionStringRequest(Request.Method.POST, url, args, listener, errorListener, true);
        return request;
    }

    /**
     * POST that marks one message with its category; msgId is sent as given.
     */
    public static Request readMessage(String msgId, int category, Listener<String> listener, ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "id=%s&category=%d", msgId, category);
        String url = "http://m.decor.example/message/read/";
        Request request = new SessionStringRequest(Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * Posts a comment against any object named by an app label and model, optionally as a reply.
     */
    public static Request addComment(String appName, String modelName, long objectId, long parentId, String content, Listener<String> listener, ErrorListener errorListener) {
        // Negative ids are rejected, while zero is allowed and treated below as "no parent".
        if (objectId < 0 || parentId < 0) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("app_label=").append(appName);
        sb.append("&model=").append(modelName);
        sb.append("&object_id=").append(objectId);
        // A parentId of 0 omits parent_id so the comment is top-level; parentId 57 adds
        // &parent_id=57 before the content.
        if (parentId > 0) sb.append("&parent_id=").append(parentId);
        sb.append("&content=").append(content);
        String url = "http://m.decor.example/comment/add/";
        Request request = new SessionStringRequest(Request.Method.POST, url, sb.toString(), listener, errorListener);
        return request;
    }

    /**
     * Requires a nickname and sex string and a non-negative city id before posting the profile
     * change.
     */
    public static Request changeUserInfo(String nickname, int city_id, String sex, Listener<String> listener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(nickname) || city_id < 0 || TextUtils.isEmpty(sex)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(), "nick_name=%s&city_id=%d&sex=%s", nickname, city_id, sex);
        String url = "http://m.decor.example/account/setting/change_userinfo/";
        Request request = new SessionStringRequest(Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * Adds a favourite for the object identified by appLabel, model and object_id.
     */
    public static Request addFavorite(String appLabel, String model, long object_id, Listener<String> listener, ErrorListener errorListener) {
        // The analytics event is recorded before the id check, so rejected calls are counted as
        // well.
        MobclickAgent.onEvent(BrasavikApplication.appContext, "add_favorite");
        if (object_id < 0) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(), "app_label=%s&model=%s&object_id=%d", appLabel, model, object_id);
        String url = "http://m.decor.example/favorite/api/add/";
        Request request = new SessionStringRequest(Method.POST, url, args, listener, errorListener);
        return request;
    }
    /**
     * Mirror of addFavorite against the delete endpoint, with the same early analytics event and
     * id check.
     */
    public static Request deleteFavorite(String appLabel, String model, long object_id, Listener<String> listener, ErrorListener errorListener) {
        MobclickAgent.onEvent(BrasavikApplication.appContext, "delete_favorite");
        if (object_id < 0) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(), "app_label=%s&model=%s&object_id=%d", appLabel, model, object_id);
        String url = "http://m.decor.example/favorite/api/delete/";
        Request request = new SessionStringRequest(Method.POST, url, args, listener, errorListener);
        return request;
    }
    /**
     * Sends the same triple as addFavorite but as a GET query and without any argument check.
     */
    public static Request checkFavoriteExists(String appLabel, String model, long object_id, Listener<String> listener, ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "app_label=%s&model=%s&object_id=%d", appLabel, model, object_id);
        String url = "http://m.decor.example/favorite/api/exists/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }
    /**
     * Rejects negative type and style codes, then maps the value 0 of each to -1 before sending.
     */
    public static Request getDesignCaseImages(int type, int style, int page, int count, Listener<String> listener, ErrorListener errorListener) {
        if (type < 0 || style < 0) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        // type 0 and style 3 become type=-1&style=3, while positive codes pass through unchanged.
        if(style == 0) style = -1;
        if(type ==0 ) type = -1;
        // Logged at error level, so the parameters show up even when lower log levels are
        // filtered.
        Log.e("HttpApi", "photoNewSingleList: spaceType："+type +"---styleType："+style
                +"---page："+page+"---count："+count);
        // The count argument is sent under the key size, not count.
        String args = String.format(Locale.getDefault(), "type=%d&style=%d&page=%d&size=%d", type, style, page, count);
        String url = "http://designer.decor.example/api/designhome/designcase/getImages";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Requires name and mobile and a non-negative city id; service_type is always 0.
     */
    public static Request submitApply(String name, String mobile, int city_id, int page_id, Listener<String> listener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(name) || city_id < 0 || TextUtils.isEmpty(mobile)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(), "name=%s&mobile=%s&city_id=%d&service_type=0&page_id=%d", name, mobile, city_id, page_id);
        String url = "http://m.decor.example/zxxq/apply/submit/";
        Request request = new SessionStringRequest(Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * Rejects a negative city or area and an empty mobile number before posting.
     */
    public static Request submitQuote(int city_id, int area, String mobile, int pageId, Listener<String> listener, ErrorListener errorListener) {
        if (city_id < 0 || area < 0 || TextUtils.isEmpty(mobile)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(), "city_id=%d&area=%d&mobile=%s&page_id=%d", city_id, area, mobile, pageId);
        String url = "http://m.decor.example/baojia/quote/";
        Request request = new SessionStringRequest(Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * Shares the sessionId_verify key with getCaptcha, passed as the first constructor argument
     * ahead of the method.
     */
    public static Request verifyMobile(String mobile, String verifyCode, Listener<String> listener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifyCode)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(), "mobile=%s&verifycode=%s", mobile, verifyCode);
        String url = "http://m.decor.example/verifycode/mobile/create/";
        // This is the only POST here that passes a session key to SessionStringRequest.
        Request request = new SessionStringRequest("sessionId_verify", Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * Same validation and https form as signUp, except a failure is reported through the error
     * listener.
     */
    public static Request resetPassword(String username, String password, String verifyCode, Listener<String> listener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(verifyCode)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(), "username=%s&password=%s&verifycode=%s", username, password, verifyCode);
        String url = "https://m.decor.example/account/reset_password/";
        Request request = new SessionStringRequest(Method.POST, url, args, listener, errorListener, true);
        return request;
    }

    /**
     * Central image factory; getCaptcha and getLoginCaptcha delegate here, and a null or empty URL
     * is rejected through the error listener.
     */
    public static Request createImageRequest(String sessionKey, String url, int maxWidth, int maxHeight, Listener<Bitmap> listener, ErrorListener errorListener, boolean needCookies) {
        if (TextUtils.isEmpty(url)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        // ARGB_4444 stores each pixel in 2 bytes, half of ARGB_8888, so a 100 by 100 captcha needs
        // about 20,000 bytes of pixel data.
        SessionImageRequest request = new SessionImageRequest(sessionKey, url, listener, maxWidth, maxHeight, Bitmap.Config.ARGB_4444, errorListener, needCookies);
        return request;
    }

    /**
     * 保存房屋信息接口
     *
     * @param realName         真实姓名
     * @param mobile           手机号
     * @param areaId           地区id
     * @param community        小区
     * @param houseArea        面积
     * @param houseType        户型
     * @param budget           预算
     * @param decorateDate     装修时间
     * @param decorateStyle    装修风格
     * @param decoratePosition 装修进程
     */
    public static Request saveHouse(String realName, String mobile, int areaId, String community, int houseArea, int houseType, int budget, String decorateDate, int decorateStyle, int decoratePosition,
                                    Listener<String> listener, ErrorListener errorListener) {
        // Only the three string fields are checked; the int fields are sent whatever their values.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(community)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        // decoratePosition is sent under the key decorate_stage, and page_id is always the fixed
        // value in the argument list, not a caller argument.
        String args = String.format(Locale.getDefault(), "realname=%s&mobile=%s&area_id=%d&community=%s&house_area=%d&house_type=%d&budget=%d&decorate_date=%s&decorate_style=%d&decorate_stage=%d&page_id=%d",
                realName, mobile, areaId, community, houseArea, houseType, budget, decorateDate, decorateStyle, decoratePosition, 500101);
        String url = "http://m.decor.example/ihome/api/house/save/";
        Request request = new SessionStringRequest(Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * Checks content and the two ids; score and impression are sent unchecked.
     */
    public static Request submitEvaluation(int score, String content, int impression, long procedureId,
                                           long evaluatedUser,
                                           Listener<String> listener,
                                           ErrorListener errorListener) {
        if (TextUtils.isEmpty(content) || procedureId < 0 || evaluatedUser < 0) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(), "score=%d&content=%s&impression=%d&procedure_id=%d&evaluated_user=%d", score, content, impression, procedureId, evaluatedUser);
        String url = "http://www.decor.example/uc/service/construct/evaluate/";
        Request request = new SessionStringRequest(Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * Uses start rather than start_index for the offset; siteId 3, start 0, count 10 give
     * site_id=3&start=0&count=10.
     */
    public static Request getForemanList(long siteId, int start, int count,
                                         Listener<String> listener,
                                         ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "site_id=%d&start=%d&count=%d", siteId, start, count);
        String url = "http://m.decor.example/ihome/api/construct/foreman/list/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Creates a diary book; the field checks match updateDiaryBook minus the id.
     */
    public static Request addDiaryBook(String title, int area, int style, String write_date, int city_id,
                                       Listener<String> listener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(title) || area < 0 || style < 0 || TextUtils.isEmpty(write_date) || city_id < 0) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(),
                "title=%s&area=%d&style=%d&write_date=%s&city_id=%d",
                title, area, style, write_date, city_id
        );
        String url = "http://m.decor.example/riji/diarybook/add/";
        Request request = new SessionStringRequest(Request.Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * Uploads one file as the multipart part upfile plus a data_type=json string part; only an
     * empty path is rejected, and the file's existence is not checked here.
     */
    public static Request uploadAttachment(String path,
                                           Listener<String> listener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(path)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String url = "http://www.decor.example/attachment/img/upload/";
        SessionMultipartRequest request = new SessionMultipartRequest(url, listener, errorListener);
        // The entity is filled after the request is constructed, so parts must be added before the
        // caller queues the request.
        MultipartEntity entity = request.getMultiPartEntity();
        entity.addFilePart("upfile", new File(path));
        entity.addStringPart("data_type", "json");

        // No retry policy is set, so this upload keeps whatever default the request type uses.
        return request;
    }

    /**
     * Uploads the avatar as upfile alone, without the data_type part.
     */
    public static Request uploadAvatar(String path, Listener<String> listener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(path)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String url = "http://m.decor.example/account/setting/avatar_upload/";
        SessionMultipartRequest request = new SessionMultipartRequest(url, listener, errorListener);
        MultipartEntity entity = request.getMultiPartEntity();
        entity.addFilePart("upfile", new File(path));
        // Volley's DefaultRetryPolicy takes timeout, retry count and backoff, so this is a single
        // attempt with a 50,000 ms timeout and the 1.0 multiplier never applies.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
        return request;
    }

    /**
     * Same endpoint and parts as uploadAttachment, but with data_type added before the file and
     * the single-attempt 50-second policy.
     */
    public static Request uploadImageFile(String path, Listener<String> listener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(path)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String url = "http://www.decor.example/attachment/img/upload/";
        SessionMultipartRequest request = new SessionMultipartRequest(url, listener, errorListener);
        MultipartEntity entity = request.getMultiPartEntity();
        entity.addStringPart("data_type", "json");
        entity.addFilePart("upfile", new File(path));
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
        return request;
    }

    /**
     * Uploads to a separate endpoint with the same single-attempt policy as the other image
     * uploads.
     */
    public static Request uploadCaseImage(String path, Listener<String> listener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(path)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String url = "http://m.decor.example/tuce/img/upload/";
        SessionMultipartRequest request = new SessionMultipartRequest(url, listener, errorListener);
        MultipartEntity entity = request.getMultiPartEntity();
        // Both title and describe are filled with the file path string itself.
        entity.addStringPart("title",path);
        entity.addStringPart("describe",path);
        entity.addStringPart("data_type", "json");
        entity.addFilePart("upfile", new File(path));
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0F));
        return request;
    }

    /**
     * Rejects a null or empty query through the error listener, then URL-encodes it.
     */
    public static Request searchCommunities(String query, int start, int count, Listener<String> listener, ErrorListener errorListener) {
        if(TextUtils.isEmpty(query)){
            if(errorListener!=null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = null;
        try {
            // start 0, count 10 and query "Sun Park" give start_index=0&count=10&query=Sun+Park.
            args = String.format(Locale.getDefault(),"start_index=%d&count=%d&query=%s",start,count,URLEncoder.encode(query, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://www.decor.example/location/community/search/";
        String requestUrl = url + "?" + args;
        Request request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Posts a third-party login with no argument check.
     */
    public static SessionStringRequest openLogin(int supplier, String uid, String token, String openid, String nickname,
                                                 Listener<String> listener, ErrorListener errorListener) {
        // The values map to the keys by position: uid fills tokenkey, token fills access_token,
        // openid fills uid and nickname fills uname.
        String args = String.format(Locale.getDefault(), "supplier=%d&tokenkey=%s&access_token=%s&uid=%s&uname=%s",
                supplier, uid, token, openid, nickname);
        String url = "http://m.decor.example/account/app/open/login/";
        SessionStringRequest request = new SessionStringRequest(Request.Method.POST, url, args, listener, errorListener, true);
        return request;
    }

    /**
     * Builds a GET to WeChat's OAuth access-token endpoint, exchanging an authorization code with
     * grant_type=authorization_code; all three values must be non-empty.
     */
    public static SessionStringRequest getWeixinAccessToken(String appId, String secret, String code,
                                                            Listener<String> listener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(secret) || TextUtils.isEmpty(code)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        // The values are inserted unencoded, so appId, secret and code must already be URL-safe.
        String requestUrl = String.format(Locale.getDefault(), "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                appId, secret, code);

        SessionStringRequest request = new SessionStringRequest(requestUrl, listener, errorListener);
        return request;
    }

    /**
     * Same body layout and key mapping as openLogin, but without the trailing true constructor
     * flag.
     */
    public static SessionStringRequest bindOpenAccount(int supplier, String uid, String token, String openid, String nickname,
                                                       Listener<String> listener, ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "supplier=%d&tokenkey=%s&access_token=%s&uid=%s&uname=%s",
                supplier, uid, token, openid, nickname);
        String url = "http://m.decor.example/account/open/bind/";
        SessionStringRequest request = new SessionStringRequest(Request.Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * Sends only the supplier code; the account being unbound comes from the session.
     */
    public static SessionStringRequest unbindOpenAccount(int supplier, Listener<String> listener, ErrorListener errorListener) {
        String args = String.format(Locale.getDefault(), "supplier=%d", supplier);
        String url = "http://m.decor.example/account/open/unbind/";
        SessionStringRequest request = new SessionStringRequest(Request.Method.POST, url, args, listener, errorListener);
        return request;
    }

    /**
     * GET query keyed by username that passes the sessionId_verify key, like getCaptcha and
     * verifyMobile.
     */
    public static SessionStringRequest checkUsername(String username, Listener<String> listener, ErrorListener errorListener) {
        if (TextUtils.isEmpty(username)) {
            if (errorListener != null) errorListener.onErrorResponse(null);
            return null;
        }
        String args = String.format(Locale.getDefault(), "username=%s", username);
        String url = "http://www.decor.example/account/check_username/";
        String requestUrl = url + "?" + args;
        SessionStringRequest request = new SessionStringRequest("sessionId_verify", requestUrl, listener, errorListener);
        return request;
    }

    /**
     * 为请求参数生成签名
     *
     * @param params 请求参数
     * @return URL查询字符串，以sign开头，使用"&"分隔，字符串值经Url编码；签名失败时为null
     */
    private static String buildSignedQuery(Map<String, Object> params) {
        // sb stays null unless sign succeeds, which is how the method tells the caller that
        // signing failed.
        StringBuilder sb = null;
        try {
            // The signature is computed over the full map as the caller filled it, timestamp
            // included, before anything is removed or encoded.
            String signValue = ApkDownloader.sign(params, "YOUR_SIGN_KEY");
            // Removes any entry under the key "key" from the caller's own map, so such an entry
            // never reaches the query string.
            params.remove("key");
            sb = new StringBuilder();
            // sign is always the first pair, while the remaining pairs follow in HashMap order.
            sb.append("sign=").append(signValue);
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Only String values are URL-encoded; numbers are safe to append as their
                // toString.
                if (entry.getValue() instanceof String) {
                    try {
                        // An encoding failure here skips that one pair and keeps the rest, though
                        // UTF-8 is always available.
                        sb.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode((String) entry.getValue(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Integer and Long values are appended directly, so a page of 2 becomes
                    // &page=2.
                    sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // A missing digest algorithm leaves sb null and the method returns null.
            e.printStackTrace();
        }
        return sb != null ? sb.toString() : null;
    }
}
