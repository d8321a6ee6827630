/*
 * Static helpers kept in one class: queue a package download with the system DownloadManager,
 * compute an MD5 signature over sorted request parameters, show a confirm/cancel dialog, build and
 * cache the fixed stage and style lists, and convert id lists to and from comma-separated text.
 * The stage and style lists are built on first request and then shared by every later caller,
 * including AppInitializer.getStyleName. No method needs another to be called first.
 */
package com.teltedor.brasavik.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.teltedor.brasavik.entity.Text;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 安装包下载、请求签名, 以及装修阶段/风格列表
 */
public class ApkDownloader {

    /**
     * Filled on first use by getStages or getStyles. After that the same mutable list is returned
     * each time, so an edit made by one caller is seen by all of them.
     */
    private static List<Text> stages;
    private static List<Text> styles;

    /**
     * 用系统下载管理器下载安装包
     */
    public static long download(Context context, String url) {
        // Returns -1 for a null context or empty url, and also when no DownloadManager service is
        // available. Otherwise it returns the download id from enqueue.
        if (context == null || TextUtils.isEmpty(url)) {
            return -1;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return -1;
        }
        // The url is trimmed before parsing so leading or trailing whitespace does not reach the
        // request.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url.trim()));
        request.setTitle("下载新版本");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every call targets the same file name in the public downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "brasavik.apk");
        // The package-archive MIME type marks the downloaded file as an installable APK.
        request.setMimeType("application/vnd.android.package-archive");
        return manager.enqueue(request);
    }

    /**
     * 请求签名: 参数(加上 key)按名字排序后拼成 k=v&k=v, 取 md5
     */
    public static String sign(Map<String, Object> params, String key) throws NoSuchAlgorithmException {
        // Changes the caller's map: the key is stored under "key", replaces any existing "key"
        // entry, and stays there after return.
        params.put("key", key);
        StringBuilder sb = new StringBuilder();
        // A TreeMap copy sorts the keys in String order, so {b=2, a=1, key=k} becomes
        // "a=1&b=2&key=k". Values are appended with their toString, and a null value appears as
        // "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so the digest
        // of non-ASCII values depends on that.
        byte[] bytes = digest.digest(sb.toString().getBytes());
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns a signed byte such as -1 into 255, printed "ff". Every byte gives two
            // lowercase digits, so the 16-byte digest always yields 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static void showConfirmDialog(Activity activity, DialogInterface.OnClickListener confirmListener,
                                         DialogInterface.OnCancelListener cancelListener) {
        // Shows nothing for a null or finishing activity, since a dialog cannot be attached to a
        // window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("确定选择吗？")
                .setPositiveButton("确定", confirmListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel rather than dismiss, so the negative button also reaches
                        // cancelListener, just as a back press does.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(cancelListener)
                .show();
    }

    /**
     * 装修阶段
     */
    public static List<Text> getStages() {
        // Ids run from 1 to 18 in list order, so each entry's id is its index plus one.
        if (stages == null) {
            List<Text> list = new ArrayList<>();
            list.add(new Text(1, "房产"));
            list.add(new Text(2, "收房"));
            list.add(new Text(3, "选公司"));
            list.add(new Text(4, "设计"));
            list.add(new Text(5, "预算"));
            list.add(new Text(6, "风水"));
            list.add(new Text(7, "材料"));
            list.add(new Text(8, "开工"));
            list.add(new Text(9, "拆改"));
            list.add(new Text(10, "水电"));
            list.add(new Text(11, "泥瓦"));
            list.add(new Text(12, "木工"));
            list.add(new Text(13, "油漆"));
            list.add(new Text(14, "安装"));
            list.add(new Text(15, "验收"));
            list.add(new Text(16, "保洁"));
            list.add(new Text(17, "软装"));
            list.add(new Text(18, "入住"));
            stages = list;
        }
        return stages;
    }

    /**
     * Returns the same cached list object as getStages.
     */
    public static List<Text> getStageList() {
        return getStages();
    }

    /**
     * 装修风格
     */
    public static List<Text> getStyles() {
        // Ids run from 1 to 14 in list order; AppInitializer.getStyleName searches this list by
        // id.
        if (styles == null) {
            List<Text> list = new ArrayList<>();
            list.add(new Text(1, "简约"));
            list.add(new Text(2, "现代"));
            list.add(new Text(3, "中式"));
            list.add(new Text(4, "欧式"));
            list.add(new Text(5, "美式"));
            list.add(new Text(6, "田园"));
            list.add(new Text(7, "新古典"));
            list.add(new Text(8, "混搭"));
            list.add(new Text(9, "地中海"));
            list.add(new Text(10, "东南亚"));
            list.add(new Text(11, "日式"));
            list.add(new Text(12, "宜家"));
            list.add(new Text(13, "北欧"));
            list.add(new Text(14, "简欧"));
            styles = list;
        }
        return styles;
    }

    /**
     * Returns the same cached list object as getStyles.
     */
    public static List<Text> getStyleList() {
        return getStyles();
    }

    /**
     * [1, 3, 5] -> "1,3,5"
     */
    public static String joinIds(List<Integer> ids) {
        // Null and empty input both give "". TextUtils.join appends each element, so a null
        // element appears as "null".
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", ids);
    }

    /**
     * "1,3,5" -> [1, 3, 5]
     */
    public static List<Integer> parseIds(String text) {
        // Always returns a new list and never null; null or empty text gives an empty list.
        List<Integer> ids = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return ids;
        }
        // split drops trailing empty pieces, and blank or non-numeric pieces are skipped: "1,
        // x,,3," gives [1, 3].
        for (String s : text.split(",")) {
            try {
                ids.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                // 忽略无效id
            }
        }
        return ids;
    }
}
