/*
 * Saves the image of the gallery page on screen and reports the outcome to a PictureBrowseView.
 * saveImage starts an AsyncTask: onPreExecute captures a bitmap from the current view on the UI
 * thread, doInBackground writes and recycles it, and onPostExecute shows either the saved path or
 * a failure message.
 */
package com.teltedor.brasavik.app.main.info.design.detail.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.util.BitmapUtils;

public class SaveImagePresenter extends BaseRequestManager {

    private PictureBrowseView view;

    public SaveImagePresenter(Context context) {
        super(context);
    }

    public SaveImagePresenter(Context context, PictureBrowseView view) {
        this(context);
        // The view must be set for saving to work; with the one-argument constructor it stays null
        // and every view call in the task fails.
        this.view = view;
    }


    public void saveImage() {
        new SaveBitmapTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SaveBitmapTask extends AsyncTask<Void, Void, Void> {

        Bitmap bitmap = null;
        String savedPath = null;
        @Override
        protected Void doInBackground(Void... params) {
            // If no bitmap was captured (for example, no current page) or it was already recycled,
            // nothing is saved; savedPath stays null and the failure message is shown.
            if (bitmap != null&&!bitmap.isRecycled()) {
                savedPath = BitmapUtils.saveImage(context, bitmap);
                bitmap.recycle();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!TextUtils.isEmpty(savedPath)) {
                view.showMessage("保存成功，" + savedPath);
            } else {
                view.showMessage("保存失败");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background step, so the view is read there and only
            // the bitmap crosses threads.
            bitmap = BitmapUtils.getBitmap(view.getCurrentView());
        }
    }
}
