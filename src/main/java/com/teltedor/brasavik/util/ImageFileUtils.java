/*
 * File helpers for camera and crop images and for showing cache size: create an empty image file,
 * sum the size of a directory tree, empty a directory, and format a byte count. getDirSize and
 * deleteDir walk the tree recursively through listFiles.
 */
package com.teltedor.brasavik.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 拍照/裁剪用的图片文件, 缓存目录大小
 */
public class ImageFileUtils {

    /**
     * 在程序图片目录下新建一个空的 jpg 文件
     */
    public static File createImageFile(Context context) {
        // Prefers app-specific external storage, which is null when unavailable, and otherwise
        // falls back to an "images" folder in internal storage.
        File dir = context.getExternalFilesDir("images");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            // createNewFile returns false when the name is already taken. The exists check still
            // returns that file in that case.
            if (file.createNewFile() || file.exists()) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Also accepts a plain file and returns its length. A directory whose listFiles returns null
     * counts as 0.
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有内容
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // Deletes children depth-first but keeps dir itself. The result of each delete is ignored,
        // so the return value only says that dir existed.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                }
                file.delete();
            }
        }
        return true;
    }

    public static String formatSize(Long size) {
        long bytes = size == null ? 0 : size;
        DecimalFormat format = new DecimalFormat("0.00");
        // Boundary examples: 1023 gives "1023B", 1536 gives "1.50KB", and 1048576 gives "1.00MB".
        // DecimalFormat rounds half-even to two places, and null counts as 0.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return format.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024 * 1024 * 1024) {
            return format.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return format.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }
}
