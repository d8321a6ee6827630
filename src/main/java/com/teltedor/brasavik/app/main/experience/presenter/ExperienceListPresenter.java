/*
 * Loads the file list for the experience screen and marks each file as downloaded when a file of
 * that name already exists in the cache directory, then hands the list to the view. Outcomes that
 * are not a list reach the view through showResult with a number: 2 for an empty list or a server
 * message, and 3 for a failed request. The single network subscription is held in disposables and
 * cleared in onActivityStop.
 */
package com.teltedor.brasavik.app.main.experience.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.api.ExperienceService;
import com.teltedor.brasavik.api.response.FileListResponse;
import com.teltedor.brasavik.app.main.experience.model.ExperienceFile;
import com.teltedor.brasavik.contract.ListContract;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.utils.FileCacheUtil;
import com.brasavik.common.utils.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

public class ExperienceListPresenter implements ListContract.ListBaseView {

  private Context context;
  private ListContract.ListView view;
  private String saveDir;
  private CompositeDisposable disposables;

  public ExperienceListPresenter(Context context, ListContract.ListView view) {
    this.context = context;
    this.view = view;
    // Resolved once, with a trailing separator, so refresh can append file names directly.
    // getCacheDir must not return null here, because its result is dereferenced at once.
    saveDir = FileCacheUtil.getCacheDir(this.context, "").getAbsolutePath() + File.separator;
    disposables = new CompositeDisposable();
  }

  @Override
  public void onActivityStop() {
    disposables.clear();
  }

  @Override
  public void refresh() {
    Disposable disposable = ApiClientFactory.createService(context,
        "", ExperienceService.class)
        .getFiles()
        .map(new Function<ResponseBody, FileListResponse>() {
          @Override
          public FileListResponse apply(ResponseBody responseBody) throws Exception {
            return new FileListResponse(responseBody.string());
          }
        }).subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<FileListResponse>() {
          @Override
          public void accept(FileListResponse response) {
            // 10000: request succeeded
            if (response.getCode() == 10000) {
              List<ExperienceFile> items = response.getList();
              // A null list and an empty one are treated alike.
              if (items == null || items.size() == 0) {
                view.showResult(2, ResourceUtils.getString(context, R.string.common_default_empty));
              } else {
                for (ExperienceFile file : items) {
                  // These existence checks run on the main thread, after observeOn, one per file.
                  File f = new File(saveDir + file.getFileName());
                  file.setDownloaded(f.exists());
                }
                view.showItems(items);
              }
            } else {
              view.showResult(2, response.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            // Covers network failures and any exception from parsing the body in the map step.
            view.showResult(3, ResourceUtils.getString(context, R.string.common_default_not_network));
          }
        });
    disposables.add(disposable);
  }
}
