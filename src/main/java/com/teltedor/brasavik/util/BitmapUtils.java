/*
 * Static bitmap helpers: decode a file at a reduced power-of-two sample size, draw a view into a
 * new bitmap, compress to JPEG bytes, and save JPEG files to the cache, external cache, public
 * pictures directory or a per-resource cache file. Many public methods are aliases that forward to
 * one implementation. Every file write goes through writeFile, which returns the absolute path or
 * null.
 */
package com.teltedor.brasavik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码、压缩、保存
 */
public class BitmapUtils {

    /**
     * 按目标尺寸采样解码本地图片
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Expects positive reqWidth and reqHeight. Doubles the sample size while one more halving
        // would keep both sides at least the requested size: for 4000x3000 with 1000x1000
        // requested, size 2 gives 2000x1500 and is kept, then 1000x750 fails on height, so the
        // result is 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The second pass decodes the pixels at that sample size and gives null if the file cannot
        // be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Alias of decodeSampledBitmap, as are loadBitmap and loadScaledBitmap.
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static Bitmap loadScaledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    /**
     * 把 view 当前的内容画成 bitmap
     */
    public static Bitmap getBitmap(View view) {
        // A view not yet laid out has zero size; it gets null instead of a call that
        // Bitmap.createBitmap would reject.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createBitmap(View view) {
        return getBitmap(view);
    }

    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Recycled only after compress, while the pixels are still needed; with recycle true the
        // caller must not use the bitmap again.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
        return toByteArray(bitmap, recycle);
    }

    /**
     * 保存到程序缓存目录, 返回文件路径
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Saved under cacheDir/images with a millisecond-based file name.
        return saveToDir(new File(context.getCacheDir(), "images"), bitmap);
    }

    public static String saveToCache(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap);
    }

    public static String saveToLocalFile(Context context, Bitmap bitmap) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir gives null when external storage is unavailable, so the internal
        // cache is used instead.
        return saveToDir(new File(dir != null ? dir : context.getCacheDir(), "images"), bitmap);
    }

    /**
     * 保存到相册目录, 返回文件路径
     */
    public static String saveBitmap(Bitmap bitmap) {
        // Saved into a brasavik folder inside the shared Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "brasavik");
        return saveToDir(dir, bitmap);
    }

    public static String saveImage(Context context, Bitmap bitmap) {
        // The context is not used; this forwards to saveBitmap(Bitmap).
        return saveBitmap(bitmap);
    }

    /**
     * 把图片资源写到本地文件(分享时需要本地路径)
     */
    public static String getResourceImagePath(Context context, int resId) {
        File file = new File(context.getCacheDir(), "res_" + resId + ".jpg");
        // An existing file is reused, so each resId is decoded and written only once until the
        // cache is cleared.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return null;
        }
        String path = writeFile(file, bitmap);
        // The decoded bitmap belongs only to this method, so it is recycled whether or not the
        // write succeeded.
        bitmap.recycle();
        return path;
    }

    private static String saveToDir(File dir, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Gives null only when the directory is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Files are named <current milliseconds>.jpg; the returned path is the caller's only way
        // to find the new file.
        return writeFile(new File(dir, System.currentTimeMillis() + ".jpg"), bitmap);
    }

    private static String writeFile(File file, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The path is returned whenever opening, compressing and flushing throw no
            // IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally so the file handle is released on both paths.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
