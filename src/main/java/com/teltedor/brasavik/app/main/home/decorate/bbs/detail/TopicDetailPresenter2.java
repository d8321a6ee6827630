/*
 * Runs the topic detail screen: it loads a topic and its comments into one list for the view,
 * pages in more comments, toggles the favorite state and posts replies with optional pictures.
 * Requests are built by the forum request object and go through the shared request queue, and each
 * Volley callback passes parsed results back to the TopicDetailView. Loading is chained: a topic
 * response resets the list to the topic alone and then requests the first comment page. Posting
 * with pictures is also chained: uploadPhotos compresses the chosen files off the main thread,
 * uploads each one, and submitComment runs only once every upload has returned a URL.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.IdRequests;
import com.teltedor.brasavik.network2.ForumRequests;
import com.teltedor.brasavik.entity.Comment;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.util.BitmapUtils;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailPresenter2 extends BaseRequestManager {

    private TopicDetailView view;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves both view and
     * api null, and every request method uses them.
     */
    private IdRequests api;

    /**
     * Display list for the adapter: the topic at index 0, followed by the first comment page. It
     * is created on the first topic response and cleared on each later one.
     */
    private List<Object> items;
    /**
     * Paths of the pictures being posted, set in the background task. compressImages rewrites
     * entries in place to point at the compressed copies.
     */
    private List<String> imagePaths;
    /**
     * URLs returned in the current batch, in arrival order. The list is cleared at the start of
     * each upload round, and its size is compared with imagePaths to tell when every upload is
     * done.
     */
    private List<String> uploadedUrls;

    public TopicDetailPresenter2(Context context) {
        super(context);
    }

    public TopicDetailPresenter2(Context context, TopicDetailView detailView) {
        this(context);
        this.view = detailView;
        this.api = new ForumRequests();
    }

    // Scales the selected images down in the background, then uploads them
    private class ImageCompressTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on a pool thread, so it only gathers and compresses the files; the uploads start in
         * onPostExecute on the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            imagePaths = view.getPictures();
            compressImages(imagePaths);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            uploadImages(imagePaths);
        }

    }

    /**
     * An empty URL stops the batch with an error and is not counted, so the size check below
     * cannot match and the comment is not sent.
     */
    private void onImageUploaded(String url) {
        if (TextUtils.isEmpty(url)) {
            view.showError("图片上传失败");
            return;
        }
        if (uploadedUrls == null) {
            uploadedUrls = new ArrayList<>();
        }
        uploadedUrls.add(url);
        // Submit once every selected image has been uploaded
        if (imagePaths.size() == uploadedUrls.size()) {
            submitComment();
        }
    }

    /**
     * Adds one img tag per uploaded URL after the text, in upload order. For example, "Nice" with
     * two URLs becomes Nice followed by two img elements; with no URLs the text comes back
     * unchanged.
     */
    private String appendImageTags(String text) {
        StringBuffer content = new StringBuffer(text);
        if (uploadedUrls != null && uploadedUrls.size() > 0) {
            for (int i = 0; i < uploadedUrls.size(); i++) {
                content.append("<img src=\"" + uploadedUrls.get(i) + "\">");
            }
        }
        return content.toString();
    }

    private void loadTopic(final long topicId) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String json) {
                handleTopicResponse(topicId, json);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError("");
            }
        };
        // A non-empty string returned by sendRequest is handled right away, in addition to
        // whatever the listener later receives.
        String json = sendRequest(api.getTopicDetail(topicId, listener, errorListener));
        if (!TextUtils.isEmpty(json)) {
            handleTopicResponse(topicId, json);
        }
    }

    // mode 1 loads the first page after the topic, mode 2 loads the next page
    private void loadCommentPage(final long topicId, final int mode) {
        // The page stays 0 for the first load. For more comments, the number the view already
        // shows is passed as the page value, with 10 comments per request, so 25 shown comments
        // sends 25.
        int page = 0;
        if (mode == 2) {
            page = view.getCommentCount();
        }
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                handleCommentResponse(json, mode);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError("");
            }
        };
        String json = sendRequest(api.getTopicComments(topicId, page, 10, listener, errorListener));
        if (!TextUtils.isEmpty(json)) {
            handleCommentResponse(json, mode);
        }
    }

    /**
     * Asks whether uid is already in the favorites and updates the favorite toggle. Only a parsed
     * response whose code is 10006 turns the toggle on; any other code, a parse failure or a
     * network error turns it off.
     */
    public void checkUserBanned(long uid) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                HttpResponse response = ResponseParser.parseRaw(json);
                if (response != null) {
                    if (!"10000".equals(response.getCode()) && "10006".equals(response.getCode())) {
                        view.setFavorite(true);
                        return;
                    }
                }
                view.setFavorite(false);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.setFavorite(false);
            }
        };
        // A null request from the api sends nothing and leaves the toggle as it was.
        Request request = api.checkFavoriteExists(uid, listener, errorListener);
        if (request != null) {
            requestQueue.add(request);
        }
    }

    /**
     * Adds the current topic to the favorites; a negative topic id is rejected before any request
     * is sent.
     */
    public void favoriteTopic() {
        long topicId = view.getTopicId();
        if (topicId < 0) {
            view.showMessage("帖子不存在");
            return;
        }
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                if (isActivityFinishing()) {
                    return;
                }
                HttpResponse response = ResponseParser.parseRaw(json);
                if (response != null) {
                    // Code 10000 finishes the screen with a result and marks the topic as
                    // favorited, and 11004 goes to login. Any other code still shows the topic as
                    // favorited.
                    if ("10000".equals(response.getCode())) {
                        view.finishWithResult();
                        view.showMessage("收藏成功");
                        view.setFavorite(true);
                    } else if ("11004".equals(response.getCode())) {
                        gotoLogin();
                    } else {
                        view.showMessage("不能重复收藏");
                        view.setFavorite(true);
                    }
                } else {
                    view.showMessage("数据请求失败");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError("");
            }
        };
        Request request = api.addFavorite(topicId, listener, errorListener);
        if (request != null) {
            requestQueue.add(request);
        }
    }

    /**
     * Works like favoriteTopic but uses deleteFavorite: success, or any code other than 11004,
     * leaves the toggle off.
     */
    public void unfavoriteTopic() {
        long topicId = view.getTopicId();
        if (topicId < 0) {
            view.showMessage("帖子不存在");
            return;
        }
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                if (isActivityFinishing()) {
                    return;
                }
                HttpResponse response = ResponseParser.parseRaw(json);
                if (response != null) {
                    if ("10000".equals(response.getCode())) {
                        view.finishWithResult();
                        view.showMessage("取消成功");
                        view.setFavorite(false);
                    } else if ("11004".equals(response.getCode())) {
                        gotoLogin();
                    } else {
                        view.showMessage("不能重复取消");
                        view.setFavorite(false);
                    }
                } else {
                    view.showMessage("数据请求失败");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError("");
            }
        };
        Request request = api.deleteFavorite(topicId, listener, errorListener);
        if (request != null) {
            requestQueue.add(request);
        }
    }

    /**
     * Sends the reply with the topic id, the id being replied to and the trimmed input, plus img
     * tags for any URLs already uploaded. uploadImages calls it directly when there are no
     * pictures.
     */
    public void submitComment() {
        final long topicId = view.getTopicId();
        final long commentId = view.getReplyToId();
        final String content = view.getCommentText().trim();
        final Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String json) {
                if (isActivityFinishing()) {
                    return;
                }
                // Send is re-enabled on every response that passes the finishing check, before the
                // result is examined.
                view.setSendEnabled(true);
                HttpResponse response = ResponseParser.parseRaw(json);
                if (response != null) {
                    if ("10000".equals(response.getCode())) {
                        view.showMessage("评论成功");
                        // On success, the next comment page is fetched to append the new reply,
                        // and then the input and the chosen pictures are cleared.
                        loadCommentPage(view.getTopicId(), 2);
                        view.setCommentText("");
                        view.clearPictures();
                    } else if ("11004".equals(response.getCode())) {
                        gotoLogin();
                    } else {
                        view.showMessage("评论失败");
                    }
                } else {
                    view.showMessage("评论失败");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("评论失败");
                view.setSendEnabled(true);
            }
        };
        String text = "";
        if (!TextUtils.isEmpty(content)) {
            text = content;
        }
        text = appendImageTags(text);
        Request request = api.addComment(topicId, commentId, text, listener, errorListener);
        if (request != null) {
            // The button is disabled only once a request exists, so a null request never leaves it
            // switched off.
            view.setSendEnabled(false);
            requestQueue.add(request);
        }
    }

    public void refreshTopic() {
        loadTopic(view.getTopicId());
    }

    public void loadMoreComments() {
        loadCommentPage(view.getTopicId(), 2);
    }

    /**
     * The response is dropped once the screen is finishing. Otherwise, a parsed code 10000
     * rebuilds items as just this topic and chains to the first comment page.
     */
    private void handleTopicResponse(long topicId, String json) {
        if (isActivityFinishing()) {
            return;
        }
        HttpResponse<Topic> response = ResponseParser.parseTopic(json);
        if (response != null && "10000".equals(response.getCode())) {
            Topic topic = response.getData();
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();
            items.add(topic);
            loadCommentPage(topicId, 1);
        } else {
            // On failure, the msg field of the raw JSON is shown, or the generic service error
            // string when the body does not parse as a JSON object.
            try {
                JSONObject obj = new JSONObject(json);
                view.showError(obj.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
                view.showError(context.getString(R.string.common_service_error));
            }
        }
    }

    private void handleCommentResponse(final String json, int mode) {
        if (isActivityFinishing()) {
            return;
        }
        HttpResponse<List<Comment>> response = ResponseParser.parseCommentList(json);
        if (response != null && "10000".equals(response.getCode())) {
            // Mode 1 appends to items, which the topic response has just set up, and shows the
            // whole list.
            if (mode == 1) {
                items.addAll(response.getData());
                view.showTopics(items);
            } else {
                List<Object> list = new ArrayList<>();
                List<Comment> comments = response.getData();
                // An empty or missing page shows the no-more-data message and leaves the list as
                // it is.
                if (comments == null || comments.size() <= 0) {
                    view.showError(context.getString(R.string.common_not_more_data));
                } else {
                    list.addAll(comments);
                    view.appendComments(list);
                    view.finishWithResult();
                }
            }
        } else {
            view.showError("请求失败");
        }
    }

    /**
     * Decodes each file within 800 by 800, saves it through BitmapUtils and recycles the bitmap.
     * An entry keeps its original path when decoding or saving fails.
     */
    private void compressImages(List<String> imagePaths) {
        if (imagePaths == null) {
            return;
        }
        int count = imagePaths.size();
        for (int i = 0; i < count; i++) {
            String imagePath = imagePaths.get(i);
            Bitmap bitmap = BitmapUtils.decodeBitmap(imagePath, 800, 800);
            if (bitmap != null) {
                String path = BitmapUtils.saveBitmap(context, bitmap);
                bitmap.recycle();
                if (!TextUtils.isEmpty(path)) {
                    imagePaths.set(i, path);
                }
            }
        }
    }

    /**
     * Each request carries the photo_upload tag so cancelUploads can drop the whole batch, and
     * responses come back one at a time through onImageUploaded.
     */
    private void uploadImages(List<String> imagePaths) {
        if (imagePaths != null && !imagePaths.isEmpty()) {
            if (uploadedUrls != null) {
                uploadedUrls.clear();
            }
            for (String imagePath : imagePaths) {
                Response.Listener<String> listener = new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        HttpResponse<String> response = ResponseParser.parseUrl(json);
                        if (response != null) {
                            if ("10000".equals(response.getCode())) {
                                onImageUploaded(response.getData());
                            } else {
                                view.showError(response.getMsg());
                            }
                        } else {
                            view.showError("数据错误");
                        }
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showError("网络异常");
                    }
                };
                Request request = api.uploadImageFile(imagePath, listener, errorListener);
                if (request != null) {
                    request.setTag("photo_upload");
                    requestQueue.add(request);
                }
            }
        } else {
            // With no pictures, the comment is sent straight away.
            submitComment();
        }
    }

    /**
     * Entry point for posting with pictures: it clears earlier URLs, then compresses and uploads
     * on the AsyncTask thread pool executor.
     */
    public void uploadPhotos() {
        if (uploadedUrls != null) {
            uploadedUrls.clear();
        }
        new ImageCompressTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelUploads() {
        requestQueue.cancelAll("photo_upload");
    }

    @Override
    public void start() {
        // Starts the shared request queue; requests added while it is stopped wait until it
        // starts.
        requestQueue.start();
    }

    @Override
    public void stop() {
        requestQueue.stop();
    }

}
