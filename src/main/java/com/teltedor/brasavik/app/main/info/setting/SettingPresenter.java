/*
 * Presenter for the settings screen. On construction it builds the fixed button list, hands it to
 * the view, and starts measuring the cache directory in the background. Cache clearing deletes the
 * cache directory and Glide's disk cache off the main thread, then clears Glide's memory cache and
 * measures again, so the "清除缓存" row's hint follows the disk state. The buttons list is shared with
 * the view's adapter; the tasks edit its entries in place and then ask the view to refresh.
 * Helpers for logout and for opening the app's store page are called by the activity.
 */
package com.teltedor.brasavik.app.main.info.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.bumptech.glide.Glide;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.ButtonInfo;
import com.teltedor.brasavik.network.SessionManager;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ImageFileUtils;
import com.brasavik.common.store.TokenStore;
import com.brasavik.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingPresenter extends BaseRequestManager {

    /**
     * The same list instance is handed to the view, and CacheSizeTask mutates its entries.
     * Replacing it without calling showButtons again would leave the screen showing the old list.
     */
    private List<ButtonInfo> buttons;
    private SettingView view;

    public SettingPresenter(Context context, SettingView view) {
        super(context);
        this.view = view;
        // showButtons runs before loadCacheSize so that the adapter exists when CacheSizeTask
        // later calls refreshList.
        this.view.showButtons(createButtons());
        loadCacheSize();
    }

    private List<ButtonInfo> createButtons() {
        buttons = new ArrayList<>();
        buttons.add(new ButtonInfo(0, false, "推荐给好友", "",
                null, 0, DensityUtils.dpToPx(56.0F), 4));
        buttons.add(new ButtonInfo(0, false, "给个好评吧", "",
                null, DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(56.0F), 4));
        buttons.add(new ButtonInfo(0, false, "关于我们", "",
                null, 0, DensityUtils.dpToPx(56.0F), 4));
        // "0B" is only a placeholder hint until CacheSizeTask replaces it with the measured size.
        buttons.add(new ButtonInfo(0, false, "清除缓存", "0B",
                null, DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(56.0F), 5));
        // The version row's hint is the app's version name from ResourceUtils.
        buttons.add(new ButtonInfo(0, false, "版本检测", ResourceUtils.getVersionName(context),
                null, DensityUtils.dpToPx(8.0F), DensityUtils.dpToPx(56.0F), 5));
        return buttons;
    }

    public Intent getMarketIntent(Context context) {
        String url = "market://details?id=" + context.getPackageName();
        Uri uri = Uri.parse(url);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Returns true only when at least one activity resolves the intent. For example, with no
     * app-store app installed, the query returns an empty list, this returns false, and the
     * activity falls back to a web page.
     */
    public boolean isIntentHandled(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_INTENT_FILTERS);
        return (list != null && !list.isEmpty());
    }

    /**
     * Overwrites the stored login and profile values with empty strings or zeros and commits them
     * in one edit. It then removes the access token and calls restoreSession with the login
     * session key.
     */
    public void clearUserData() {
        preferences.edit(context);
        preferences.put("sessionId_login", "");
        preferences.put("user_id", 0L);
        preferences.put("user_real_name", "");
        preferences.put("user_message_count", 0);
        preferences.put("user_role", "");
        preferences.put("user_avatar_url", "");
        preferences.put("user_nick_name", "");
        preferences.put("user_city_id", 0);
        preferences.put("user_sex", "");
        preferences.put("user_avatar_url", "");
        preferences.put("user_password", "");
        preferences.commit();
        TokenStore.remove("access_token");
        SessionManager.getInstance().restoreSession("sessionId_login");
    }

    public void loadCacheSize() {
        CacheSizeTask task = new CacheSizeTask();
        // Uses the shared thread pool rather than the default serial executor, so measuring can
        // overlap with other tasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void clearCache() {
        ClearCacheTask clearCacheTask = new ClearCacheTask();
        clearCacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ImageLoader2.getInstance().clearCache(context);
    }

    /**
     * Sums the cache directory size off the main thread. onPostExecute then runs on the main
     * thread and writes the formatted size into the "清除缓存" button's hint.
     */
    private class CacheSizeTask extends AsyncTask<Void, Void, Long> {
        @Override
        protected Long doInBackground(Void... voids) {
            return ImageFileUtils.getDirSize(context.getCacheDir());
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // Skips the update if the list was never built; only the first button with the
            // matching label is updated.
            if (buttons == null) return;
            for (ButtonInfo info : buttons) {
                if ("清除缓存".equals(info.getText())) {
                    info.setHint(ImageFileUtils.formatSize(aLong));
                    view.refreshList();
                    return;
                }
            }
        }
    }

    private class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            ImageFileUtils.deleteDir(context.getCacheDir());
            // Glide's disk cache is cleared here on the background thread, while its memory cache
            // is cleared in onPostExecute on the main thread, as Glide requires for each.
            Glide.get(context).clearDiskCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Glide.get(context).clearMemory();
            view.showMessage("清除成功");
            loadCacheSize(); //刷新显示的缓存大小
        }
    }
}
