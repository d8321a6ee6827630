/*
 * Gathers a post's text and images from a LiveWriteView, shrinks each image on a background
 * thread, uploads the images one request each, then posts the text with the ids the server
 * returned. loadImages starts ImagePrepareTask. Its background step reads and compresses the
 * paths, and its main-thread step calls uploadImages. Each accepted upload feeds onImageUploaded,
 * which calls submitContent once it holds as many ids as there are paths. The imagePaths and
 * imageIds fields carry this state between the steps.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.write;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.network2.DiaryRequests;
import com.teltedor.brasavik.data.picture.FilterRequests;
import com.teltedor.brasavik.util.BitmapUtils;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class LiveWritePresenter extends BaseRequestManager {

    private LiveWriteView view;
    /**
     * Builds both the image upload requests and the final diary request; set by the one-argument
     * constructor, which the view constructor also runs.
     */
    private FilterRequests requestApi;

    /**
     * Paths read from the view and rewritten in place to compressed copies; its size is how many
     * ids must arrive before the post is sent.
     */
    private List<String> imagePaths;
    /**
     * Server ids of uploaded images, appended as responses arrive, so their order need not follow
     * the paths.
     */
    private List<Integer> imageIds;

    public LiveWritePresenter(Context context) {
        super(context);
        requestApi = new DiaryRequests();
    }

    public LiveWritePresenter(Context context, LiveWriteView view) {
        this(context);
        this.view = view;
    }

    private void onImageUploaded(int id) {
        // A non-positive id is not stored, so the id count cannot reach the path count and the
        // content is not posted.
        if (id <= 0) {
            view.showError("图片上传失败");
        } else {
            if (imageIds == null) {
                imageIds = new ArrayList<>();
            }
            imageIds.add(id);

            // With 3 paths, the third stored id makes both sizes 3 and triggers the post; earlier
            // ids only accumulate.
            if (imagePaths.size() == imageIds.size()) {
                submitContent();
            }
        }
    }

    private void uploadImages(List<String> imagePaths) {
        if (imagePaths != null && !imagePaths.isEmpty()) {
            // Drops ids from an earlier run so only this run's uploads are counted against the
            // paths.
            if (imageIds != null) {
                imageIds.clear();
            }
            for (String imagePath : imagePaths) {
                Request<String> request = requestApi.uploadCaseImage(imagePath, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Once isActivityFinishing reports true, the response is dropped and the
                        // view is left untouched.
                        if (isActivityFinishing())
                            return;

                        HttpResponse<Integer> httpResponse = ResponseParser.parseRecordId(response);
                        if (httpResponse != null) {
                            // Only the code string 10000 counts as success; any other code shows
                            // the server's own message.
                            if ("10000".equals(httpResponse.getCode())) {
                                onImageUploaded(httpResponse.getData());
                            } else {
                                view.showError(httpResponse.getMsg());
                            }
                        } else {
                            view.showError("数据错误");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showError("网络异常");
                    }
                });
                if (request != null) {
                    // Same tag as the final post, so cancelUpload removes every pending request of
                    // this flow.
                    request.setTag("photo_upload");
                    requestQueue.add(request);
                }
            }
        } else {
            submitContent();
        }
    }

    /**
     * Changes the list in place with set, so it must be mutable; a path whose bitmap fails to
     * load, or whose copy gets no path back, keeps its original entry.
     */
    private void compressImages(List<String> paths) {
        if (paths == null)
            return;
        int length = paths.size();
        for (int i = 0; i < length; i++) {
            String path = paths.get(i);

            Bitmap bitmap = BitmapUtils.loadBitmap(path, 800, 800);
            if (bitmap == null)
                continue;
            String scaledPath = BitmapUtils.saveBitmap(context, bitmap);
            bitmap.recycle();
            if (!TextUtils.isEmpty(scaledPath)) {
                paths.set(i, scaledPath);
            }
        }
    }

    private void submitContent() {
        long id = view.getDiaryBookId();
        String content = view.getContent();
        String stage = view.getStage();
        int type = view.getType();
        if (!TextUtils.isEmpty(content)) {
            // content made only of spaces and line breaks counts as empty
            String testContent = content.replaceAll(" ", "");
            // For two spaces, a newline and a space, removing spaces leaves only the newline, and
            // removing that leaves an empty string, so the post is rejected.
            if (TextUtils.isEmpty(testContent.replaceAll("\n", ""))) {
                view.showError("内容不能为空");
                return;
            }

            // Content is sent as typed, not stripped; imageIds is still null if this presenter has
            // never stored an id.
            Request<String> request = requestApi.addDiary(id, content, type, stage, imageIds,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (isActivityFinishing())
                                return;

                            HttpResponse<?> httpResponse = ResponseParser.parseRaw(response);
                            if (httpResponse != null) {
                                if ("10000".equals(httpResponse.getCode())) {
                                    view.onSubmitSuccess();
                                } else {
                                    view.showError(httpResponse.getMsg());
                                }
                            } else {
                                view.showError("数据错误");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            view.showError("网络异常");
                        }
                    });
            if (request != null) {
                request.setTag("photo_upload");
                requestQueue.add(request);
            }
        } else {
            view.showError("内容不能为空");
        }
    }

    /**
     * Also cancels a pending final post, since it carries the same tag as the uploads.
     */
    public void cancelUpload() {
        requestQueue.cancelAll("photo_upload");
    }

    private class ImagePrepareTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... dummyVoids) {
            // Runs off the main thread, so getImagePaths must work when called from a background
            // thread.
            imagePaths = view.getImagePaths();
            compressImages(imagePaths);
            return null;
        }

        @Override
        protected void onPostExecute(Void dummyVoid) {
            super.onPostExecute(dummyVoid);
            // Runs on the main thread after compression, so uploads start only once every path has
            // been processed.
            uploadImages(imagePaths);
        }
    }

    public void loadImages() {
        ImagePrepareTask imagePrepareTask = new ImagePrepareTask();
        // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queuing it
        // behind them.
        imagePrepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
