/*
 * Drives the experience detail screen. loadPage fetches one page of experiences, and downloadItem
 * or downloadFile fetch a file into the cache directory; results reach the view on the main
 * thread. Network requests run on the io scheduler and are tracked in disposables, while downloads
 * go through the shared DownloadManager instance. onActivityStop clears the first and calls
 * cancelAll on the second. Both download methods mirror the URL's directory below the cache
 * directory and refuse any target whose canonical path falls outside it.
 */
package com.teltedor.brasavik.app.main.experience.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.api.ExperienceService;
import com.teltedor.brasavik.api.response.ExperienceListResponse;
import com.teltedor.brasavik.app.main.experience.model.DownloadInfo;
import com.teltedor.brasavik.app.main.experience.model.ExperienceItem;
import com.teltedor.brasavik.contract.ExperienceContract;
import com.teltedor.brasavik.util.DownloadManager;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.http.HttpThrowable;
import com.brasavik.common.utils.FileCacheUtil;
import com.brasavik.common.utils.ResourceUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

public class ExperienceDetailPresenter implements ExperienceContract.ExperienceBaseView {

  private Context context;
  private ExperienceContract.ExperienceView view;
  private CompositeDisposable disposables;

  public ExperienceDetailPresenter(Context context, ExperienceContract.ExperienceView view) {
    this.context = context;
    this.view = view;
    disposables = new CompositeDisposable();
  }

  @Override
  public void onActivityStop() {
    // Calling clear rather than dispose leaves the composite usable, so loadPage can add new
    // requests after the screen restarts.
    disposables.clear();
    DownloadManager.getInstance().cancelAll();
  }

  public void loadPage(int index) {
    Disposable disposable = ApiClientFactory.createService(context,
        "", ExperienceService.class)
        .getExperiences(index, index)
        .map(new Function<ResponseBody, ExperienceListResponse>() {
          @Override
          public ExperienceListResponse apply(ResponseBody responseBody) throws Exception {
            // This map sits upstream of observeOn, so reading the whole body happens on the io
            // thread.
            return new ExperienceListResponse(responseBody.string());
          }
        }).subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ExperienceListResponse>() {
          @Override
          public void accept(ExperienceListResponse response) {
            // 10000: request succeeded
            if (response.getCode() == 10000) {
              view.showExperiences(response.getList(), response.getTitle());
            } else {
              view.showTitle(response.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            // Any failure ends here, including an exception thrown while parsing in the map step,
            // and shows the generic no-network text.
            view.showTitle(ResourceUtils.getString(context, R.string.common_default_not_network));
          }
        });
    disposables.add(disposable);
  }

  public void downloadItem(final ExperienceItem item) {
    // The failed containment check, onError and onComplete each hide this again.
    view.showLoading();
    final DownloadInfo info = new DownloadInfo();
    String url = item.getValue();
    info.setUrl("" + url);
    File cacheDir = FileCacheUtil.getCacheDir(context, "");
    // Without a cache directory, savePath and fileName stay null and the download still starts
    // with only the URL set.
    if (cacheDir != null) {
      // mirror the url's directory below the cache directory
      String cacheDirector = cacheDir.getAbsolutePath();
      // Precondition: url must contain File.separator; otherwise lastIndexOf returns -1 and
      // substring(0, -1) throws. For "a/b/c.zip" with cache "/data/cache", this gives dir
      // "/data/cache/a/b" and fileName "c.zip".
      String unzipDir = url.substring(0, url.lastIndexOf(File.separator));
      File dir = new File(cacheDirector + File.separator + unzipDir);
      String fileName = url.substring(url.lastIndexOf(File.separator) + 1, url.length());
      // This check runs before mkdirs so that no directory is created outside the cache. A value
      // such as "../x/c.zip" resolves to "/data/x/c.zip" and is rejected.
      if (!isInside(cacheDir, new File(dir, fileName))) {
        view.hideLoading();
        return;
      }
      if (!dir.exists()) {
        dir.mkdirs();
      }
      info.setSavePath(dir.getAbsolutePath());
      info.setFileName(fileName);
    }
    DownloadManager.getInstance().download(info, false, new Observer() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(Object o) {
        onProgress((DownloadInfo) o);
      }

      public void onProgress(DownloadInfo info) {

      }

      @Override
      public void onError(Throwable e) {
        view.hideLoading();
        // An HttpThrowable also switches the view to its empty state, and each error then shows
        // its message as the title.
        if (e instanceof HttpThrowable) {
          view.showEmpty();
        }
        view.showTitle(e.getMessage());
      }

      @Override
      public void onComplete() {
        view.hideLoading();
        view.showExperienceDetail(info, item);
      }
    });
  }

  /**
   * Canonical paths resolve ".." and symbolic links before the comparison. Appending the separator
   * stops "/data/cache2" from counting as inside "/data/cache". An IOException counts as outside.
   */
  private static boolean isInside(File base, File target) {
    try {
      String basePath = base.getCanonicalPath();
      String targetPath = target.getCanonicalPath();
      return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Uses the same path layout and check as downloadItem but shows no loading indicator; a rejected
   * path returns silently.
   */
  public void downloadFile(String url) {
    final DownloadInfo info = new DownloadInfo();
    info.setUrl("" + url);
    File cacheDir = FileCacheUtil.getCacheDir(context, "");
    if (cacheDir != null) {
      // mirror the url's directory below the cache directory
      String cacheDirector = cacheDir.getAbsolutePath();
      String unzipDir = url.substring(0, url.lastIndexOf(File.separator));
      File dir = new File(cacheDirector + File.separator + unzipDir);
      String fileName = url.substring(url.lastIndexOf(File.separator) + 1, url.length());
      if (!isInside(cacheDir, new File(dir, fileName))) {
        return;
      }
      if (!dir.exists()) {
        dir.mkdirs();
      }
      info.setSavePath(dir.getAbsolutePath());
      info.setFileName(fileName);
    }
    DownloadManager.getInstance().download(info, false, new Observer() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(Object o) {
        onProgress((DownloadInfo) o);
      }

      public void onProgress(DownloadInfo info) {
        if (info.getTotalSize() != 0) {
          // Multiplying before dividing, in long arithmetic, keeps whole percents: 3 of 8 bytes
          // gives 300 / 8 = 37.
          view.showStep((int) (info.getDownloadedSize() * 100 / info.getTotalSize()));
        }
      }

      @Override
      public void onError(Throwable e) {
        if (e instanceof HttpThrowable) {
          // Unlike downloadItem, an HttpThrowable here hides the empty state before the message is
          // shown.
          view.hideEmpty();
        }
        view.showTitle(e.getMessage());
      }

      @Override
      public void onComplete() {
        view.showExperience(info);
      }
    });
  }
}
