/*
 * Returns a cache directory, preferring external cache storage and falling back to internal cache
 * when external storage is unavailable.
 */
package com.brasavik.common.utils;

import android.content.Context;

import java.io.File;

public final class FileCacheUtil {

    private FileCacheUtil() {
    }

    /**
     * 应用缓存目录下的子目录，不存在时创建
     */
    public static File getCacheDir(Context context, String name) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        // A null or empty name returns the cache root itself. The mkdirs result is ignored, so the
        // File is returned whether or not creation succeeded.
        File dir = name == null || name.length() == 0 ? root : new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
