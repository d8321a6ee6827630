/*
 * Submits a forum post in two stages: first each selected picture is uploaded through
 * ApiRequests.uploadImageFile, then the title and a body built from the text plus one image tag
 * per uploaded URL are sent with ApiRequests.addTopic. Upload callbacks record a result per
 * picture index and call checkUploadsDone, which starts publish only when every index has reported
 * and none failed. Uploaded URLs are cached by local path across submits, so a retry uploads only
 * pictures that have no URL yet. All outcomes go back through PostView.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs.post;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.util.ApiRequests;
import com.teltedor.brasavik.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖
 */

public class PostPresenter extends BaseRequestManager{

    private PostView view;

    private List<String> pendingPaths = new ArrayList<>();
    private List<String> imagePaths;
    /**
     * Picture index to upload outcome for the current attempt; cleared at the start of each
     * submit.
     */
    private ConcurrentHashMap<Integer, Boolean> uploadResults;
    /**
     * Local path to server URL; never cleared, so it carries over between submits on the same
     * presenter.
     */
    private ConcurrentHashMap<String, String> uploadedUrls;

    private StringBuffer contentBuffer;     // 用来存储上传的图片和帖子内容。
    private String title;                   // 帖子标题
    private String postId = "";

    public PostPresenter(Context context) {
        super(context);
        // The context must implement PostView; the activity passes itself.
        view = (PostView) context;
        uploadedUrls = new ConcurrentHashMap<>();
        uploadResults = new ConcurrentHashMap<>();
        contentBuffer = new StringBuffer();
    }

    public final void submit() {
        // Login and network checks come before any state is reset or any field is read.
        if (!hasAccessToken()) {
            view.onNeedLogin();
            return;
        }
        if (!DensityUtils.isNetworkAvailable(context)) {
            view.onPostFailed(context.getResources().getString(R.string.common_network_error));
            return;
        }

        // Reset per-attempt state; uploadedUrls is left as is.
        uploadResults.clear();
        contentBuffer.delete(0,contentBuffer.length());
        // 检测标题
        title = view.getTitleText();
        if (TextUtils.isEmpty(title)) {
            view.onPostFailed("请填写帖子标题");
            return;
        }
        // 检测内容
        String content = view.getContentText();
        if (TextUtils.isEmpty(content)) {
            view.onPostFailed("请填写帖子内容");
            return;
        }
        // The text goes first; image tags are appended after it.
        contentBuffer.append(content);

        // 上传图片
        imagePaths = view.getPictures();
        if (imagePaths.size() == 0) {
            publish();
        } else {
            for (int i = 0; i < imagePaths.size(); i++) {
                final String path = imagePaths.get(i);
                final int pictureIndex = i;
                // A cached URL is reused without a request: its tag is appended at once and
                // checkUploadsDone runs, which publishes here only if this was the last index
                // still missing.
                if (!TextUtils.isEmpty(uploadedUrls.get(path))) {
                    String url = uploadedUrls.get(path);
                    // Each image becomes a line break followed by an img tag whose src is the URL.
                    String imageTag = "<br/>" + " <img src=\"" + url + "\" />";
                    contentBuffer.append(imageTag);
                    // 已上传过的图片直接复用地址
                    uploadResults.put(pictureIndex, true);
                    checkUploadsDone();
                    continue;
                }
                Request request = ApiRequests.uploadImageFile(path, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            int code = res.optInt("code");
                            // 10000 is the success code; the URL is read from data.record.url and
                            // cached under the local path.
                            if (code == 10000) {
                                String url = "";
                                JSONObject data = res.optJSONObject("data");
                                JSONObject rec = data.optJSONObject("record");
                                url = rec.optString("url");
                                String imageTag = "<br/>" + " <img src=\"" + url + "\" />";
                                // Tags are appended in the order responses arrive, so picture
                                // order in the body follows upload completion, not list position.
                                contentBuffer.append(imageTag);
                                uploadedUrls.put(path, url);
                                uploadResults.put(pictureIndex, true);
                                checkUploadsDone();
                            } else {
                                // Any other code counts as a failure for this index.
                                uploadResults.put(pictureIndex, false);
                                checkUploadsDone();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            uploadResults.put(pictureIndex, false);
                            checkUploadsDone();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        uploadResults.put(pictureIndex, false);
                        checkUploadsDone();
                    }
                });
                if (request != null) {
                    requestQueue.add(request);
                }
            }
        }
    }

    private void checkUploadsDone() {
        // Waits until the result count reaches the picture count; because keys are indices, a
        // repeated callback for one index is not counted twice. Example: with 3 pictures and
        // results {0:true, 1:false, 2:true}, the buffer becomes "1  " and the message names
        // zero-based index 1; with all true, publish runs.
        if (uploadResults.size() >= imagePaths.size()) {
            StringBuffer sBuffer = new StringBuffer();
            for (Map.Entry<Integer, Boolean> entry : uploadResults.entrySet()) {
                if (!entry.getValue()) {
                    sBuffer.append(entry.getKey() + "  ");
                }
            }
            if (sBuffer.length() > 0) {
                String formatString = "第 %s张图片上次失败";
                view.onPostFailed(String.format(Locale.CHINESE, formatString, sBuffer.toString()));
            } else {
                publish();
            }
        }
    }

    /**
     * Called directly when there are no pictures, otherwise from checkUploadsDone; sends the
     * stored title, the built body and the post type converted to a string.
     */
    public final void publish() {
        Request request = ApiRequests.addTopic(title, contentBuffer.toString(), view.getPostType() + "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    int code = res.optInt("code");
                    if (code == 10000) {
                        JSONObject data = res.optJSONObject("data");
                        // Stores the new post's id from data.id before reporting success.
                        postId = data.optString("id");
                        view.onPostSuccess();
                    } else {
                        // 11004 opens the login screen and also reports the server's msg as a
                        // failure.
                        if (code == 11004) {
                            view.onNeedLogin();
                        }
                        view.onPostFailed(res.optString("msg"));
                    }
                } catch (JSONException e) {
                    // The response body could not be parsed as JSON.
                    view.onPostFailed("数据错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onPostFailed("网络异常");
            }
        });
        if (request != null) {
            requestQueue.add(request);
        }
    }
}
