/*
 * Keeps bottom-bar icon resources on the device. fetchIcons asks the server for three icon groups,
 * stores each returned entry through ActivityCache when its version differs from the stored update
 * time, and then downloads the files into an icon/<type> folder under the cache directory. getIcon
 * and getTabIcons read the stored entries back later. They hand out file paths only when the
 * current time lies inside the entry's start/end window and the file on disk is larger than 10
 * bytes. One shared instance holds the application context, the downloader and a
 * CompositeDisposable, and dispose cancels pending requests and downloads through them.
 */
package com.teltedor.brasavik.app.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.api.IconService;
import com.teltedor.brasavik.api.response.IconResponse;
import com.teltedor.brasavik.app.main.experience.model.DownloadInfo;
import com.teltedor.brasavik.cache.activity.ActivityCache;
import com.teltedor.brasavik.util.FileDownloader;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.utils.FileCacheUtil;
import com.brasavik.common.utils.LogUtil;
import com.brasavik.common.utils.ResourceUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Desc: 图标缓存
 */
public class IconCache {
    /**
     * Created lazily and read outside the lock in getInstance.
     */
    private static IconCache instance;
    private Context context;
    /**
     * Collects the subscriptions made in fetchIcons so dispose can clear them together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private FileDownloader downloader;

    private IconCache(Context context) {
        // Keeps the application context, so the long-lived instance does not hold a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        downloader = new FileDownloader();
    }

    /**
     * Double-checked creation. The outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the first test from each creating one. The
     * context given on later calls is ignored.
     */
    public static IconCache getInstance(Context context) {
        if (instance == null) {
            synchronized (IconCache.class) {
                if (instance == null) {
                    instance = new IconCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * 下载图标到缓存目录
     */
    private void downloadIcons(final List<IconInfo> icons) {
        // For each entry, builds a DownloadInfo with these parts: the URL is the entry id, the
        // folder is icon/<type> in the cache, and the file name is <type>_<position in list>. For
        // example, the second entry of type 2 goes to icon/2 as 2_1. Downloads are started one
        // after another without waiting for each other.
        int size = icons.size();
        for (int i = 0; i < size; i++) {
            final IconInfo info = icons.get(i);
            final DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setUrl(info.getId() + "");
            String type = info.getType() + "";
            downloadInfo.setSavePath(FileCacheUtil.getCacheDir(context, "icon/" + type).getAbsolutePath());

            int type1 = info.getType();
            if (type1 > 1) {
                downloadInfo.setFileName(info.getType() + "_" + i + "");
            } else {
                downloadInfo.setFileName(info.getType() + "_" + i + "");
            }
            // Nothing is done with the subscription handle or with emitted values. Only completion
            // and the error message are logged, so a failed download leaves no trace besides the
            // log.
            downloader.download(downloadInfo, true, new Observer() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                }

                @Override
                public void onComplete() {
                    LogUtil.log("icon # " + info.getType() + "  ##  download success");
                }

                @Override
                public void onNext(Object value) {
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.log(e.getMessage());
                }
            });
        }
    }

    /**
     * 读取图标信息
     */
    public IconInfo getIcon(int type) {
        // Looks up the stored entries <type>_0 and then <type>_1. It returns the first one that is
        // active now and whose image icon/<type>/<name>.png exists with more than 10 bytes, after
        // writing that image path into the entry's iconColor. Returns null when neither entry
        // qualifies.
        String name;
        for (int index = 0; index < 2; index++) {
            name = type + "_" + index;
            IconInfo iconInfo = ActivityCache.loadActivityInfo(name);
            if (iconInfo != null) {
                long currentTime = System.currentTimeMillis();
                // Both bounds are inclusive: an entry with start 1000 and end 2000 is active at
                // 1000 and at 2000, but not at 2001.
                if (iconInfo.getStartTime() <= currentTime && iconInfo.getEndTime() >= currentTime) {
                    File dir = FileCacheUtil.getCacheDir(context, "icon/" + type);
                    File file = new File(dir.getAbsolutePath(), name + ".png");
                    // Files of 10 bytes or fewer are not used.
                    if (file.exists() && file.length() > 10) {
                        //合法性判断
                        iconInfo.setIconColor(file.getAbsolutePath());
                        return iconInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从网络获取底栏资源
     */
    public void fetchIcons() {
        // Starts three independent requests, for groups 0, 1 and 2. Each subscription goes into
        // disposables so dispose can cancel it.
        for (int i = 0; i < 3; i++) {
            // Copied into a final local so the anonymous functions below can use it as the storage
            // key prefix.
            final int tabIndex = i;
            io.reactivex.disposables.Disposable disposable = Observable.just(i)
                    .flatMap(new Function<Integer, ObservableSource<ResponseBody>>() {
                        @Override
                        public ObservableSource<ResponseBody> apply(Integer type) {
                            // Runs on the io scheduler set by subscribeOn, and the group number is
                            // passed as both request arguments.
                            return ApiClientFactory.create(context, "", IconService.class, false)
                                    .getIcons(type, type);
                        }
                    })
                    .map(new Function<ResponseBody, IconResponse>() {
                        @Override
                        public IconResponse apply(ResponseBody response) throws IOException {
                            // Reads the whole body as a string. An IOException here ends this
                            // chain in the error consumer below.
                            return new IconResponse(response.string());
                        }
                    })
                    .map(new Function<IconResponse, List<IconInfo>>() {
                        @Override
                        public List<IconInfo> apply(IconResponse response) {
                            // Only code 10000 is treated as success.
                            if (response.getCode() == 10000) {
                                List<IconInfo> tabIcons = response.getIcons();
                                // With no icons from the server, a blank IconInfo is stored under
                                // the bare group number, which is the key form getTabIcons reads.
                                if (tabIcons == null || tabIcons.size() == 0) {//服务器资源为空
                                    ActivityCache.saveActivityInfo(tabIndex + "", new IconInfo());
                                    ActivityCache.saveActivityInfo(tabIndex + "", new IconInfo());
                                } else {
                                    int size = tabIcons.size();
                                    for (int i = 0; i < size; i++) {
                                        IconInfo iconInfo = tabIcons.get(i);
                                        if (iconInfo != null) {
                                            // Compares the stored update time for key <group>_<i>
                                            // with the entry's version and saves only when they
                                            // differ. For example, the second entry of group 1
                                            // uses key 1_1.
                                            long updateTime = ActivityCache.getUpdateTime(tabIndex + "_" + i);
                                            if (updateTime != iconInfo.getVersion()) {//需要更新
                                                ActivityCache.saveActivityInfo(tabIndex + "_" + i, iconInfo);
                                            }
                                        } else {
                                            LogUtil.log("parse exception");
                                        }
                                    }
                                    // The whole list, unchanged entries included, goes on to
                                    // downloadIcons.
                                    return tabIcons;
                                }
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//切换回到主线程 处理请求结果
                    .subscribe(new Consumer<List<IconInfo>>() {
                        @Override
                        public void accept(List<IconInfo> response) {
                            // Because of observeOn, downloadIcons is called on the main thread.
                            if (response != null) {
                                downloadIcons(response);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            // Network, parsing and read failures all end here and are only logged.
                            LogUtil.log(e.getMessage());
                        }
                    });
            disposables.add(disposable);
        }
    }

    /**
     * 获取图标路径集合
     */
    public Map<String, String> getTabIcons() {
        // Builds a map for five tabs from the first active entry among keys 0 and 1, using files
        // in icon/2 named by the tabbar_icon_normal and tabbar_icon_selected format strings. For
        // tab n it stores: n for the normal image path, ns for the selected image path, and
        // nn_color and ns_color for the entry's two text colours.
        Map<String, String> resources = new HashMap<>();
        String key;
        for (int index = 0; index < 2; index++) {
            key = index + "";
            IconInfo iconInfo = ActivityCache.loadActivityInfo(key);
            if (iconInfo != null) {
                long currentTime = System.currentTimeMillis();
                if (iconInfo.getStartTime() <= currentTime && iconInfo.getEndTime() >= currentTime) {
                    String name;
                    for (int count = 1; count <= 5; count++) {
                        //判断缓存是否可用
                        File dir = FileCacheUtil.getCacheDir(context, "icon/2");
                        int id = R.string.tabbar_icon_normal;
                        name = String.format(ResourceUtils.getString(context, id), count);
                        File file = new File(dir.getAbsolutePath(), name);
                        // The loop stops at the first tab that is missing a normal image, a
                        // selected image or a colour.
                        if (file.exists() && file.length() > 10) {
                            resources.put(count + "", file.getAbsolutePath());
                            id = R.string.tabbar_icon_selected;
                            name = String.format(ResourceUtils.getString(context, id), count);
                            file = new File(dir.getAbsolutePath(), name);
                            if (file.exists() && file.length() > 10) {
                                resources.put(count + "s", file.getAbsolutePath());
                                // The colours come from the entry itself, so every tab gets the
                                // same pair.
                                if (!TextUtils.isEmpty(iconInfo.getTextColorNormal()) && !TextUtils.isEmpty(iconInfo.getTextColorSelected())) {
                                    resources.put(count + "n_color", iconInfo.getTextColorNormal());
                                    resources.put(count + "s_color", iconInfo.getTextColorSelected());
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    // The map is complete only at 5 tabs × 4 keys = 20 entries. A partial set,
                    // such as 3 tabs filled before a missing file (12 entries), gives null. Once
                    // an active entry is found, the second key is not tried.
                    if (resources.size() != 20) {
                        return null;
                    }
                    return resources;
                }
            }
        }
        return null;
    }

    /**
     * clear disposes the held subscriptions but leaves the composite usable, so fetchIcons can run
     * again afterwards. Downloads already started are cancelled through the downloader.
     */
    public void dispose() {
        disposables.clear();
        downloader.cancelAll();
    }
}
