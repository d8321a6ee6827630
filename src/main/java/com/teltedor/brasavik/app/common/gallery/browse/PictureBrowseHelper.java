/*
 * Loads one local picture off the main thread, scaled against the screen size, and hands the
 * result to a PictureBrowseView. The constructor starts the load at once with the view's path.
 * onPostExecute then reports either the bitmap followed by onLoadComplete, or an error message.
 * release cancels the task.
 */
package com.teltedor.brasavik.app.common.gallery.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.teltedor.brasavik.util.BitmapUtils;
import com.teltedor.brasavik.util.DensityUtils;

/**
 * 按屏幕尺寸在后台解码本地图片
 */
public class PictureBrowseHelper {

    private PictureBrowseView view;
    private LoadTask task;

    public PictureBrowseHelper(Context context, PictureBrowseView view) {
        this.view = view;
        task = new LoadTask();
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, view.getPath());
    }

    public void release() {
        if (task != null) {
            // cancel(true) interrupts the worker, and a cancelled AsyncTask skips onPostExecute,
            // so the view gets no callback after release.
            task.cancel(true);
            task = null;
        }
    }

    private class LoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            // A null or empty path skips decoding and is reported to the view as a load failure.
            if (TextUtils.isEmpty(params[0])) {
                return null;
            }
            return BitmapUtils.decodeSampledBitmap(params[0], DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight());
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                view.showError("图片加载失败");
            } else {
                view.showBitmap(bitmap);
                view.onLoadComplete();
            }
        }
    }
}
