/*
 * Loads designer lists for a search screen and hands them to the view on the Android main thread.
 * loadDesignerPage queries designers using two counts read from a PhotoFilterMenu, in pages of 20.
 * loadPage chains two requests: first the current user's favourite designer ids from the apis
 * host, then those designers' records from the designer host. Both entry points share the page
 * counter: mode 1 resets it to 0 and any other mode advances it by one. In mode 2, each empty,
 * unsuccessful or failed response steps it back. All subscriptions go into one CompositeDisposable
 * that onActivityStop clears.
 */
package com.teltedor.brasavik.designer.presenter;

import android.content.Context;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.contract.DesignerSearchContract;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.teltedor.brasavik.designer.response.DesignerListHandler;
import com.teltedor.brasavik.designer.response.StringListHandler;
import com.teltedor.brasavik.network.UserInfoManager;
import com.teltedor.brasavik.photofilter.PhotoFilterMenu;
import com.brasavik.common.http.ApiClientFactory;
import com.brasavik.common.utils.ResourceUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.List;

import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;

public class DesignerListPresenterImpl2
    implements DesignerSearchContract.DesignerSearchPresenter
{

  private DesignerSearchContract.DesignerSearchView view;
  private Context context;
  private CompositeDisposable disposables;
  /**
   * Zero-based page index. Example: mode 1 sets it to 0, and mode 2 raises it to 1. If that
   * request fails it returns to 0, so the next mode 2 call asks for page 1 again.
   */
  private int page;
  /**
   * Sent only by loadDesignerPage; the favourite-designer chain sends no page size.
   */
  private final int pageSize = 20;

  public DesignerListPresenterImpl2(Context context,
      DesignerSearchContract.DesignerSearchView view) {
    this.context = context;
    this.view = view;
    disposables = new CompositeDisposable();
  }

  /**
   * Second step of loadPage: fetches the designer records for the joined id string. Unlike the
   * other two paths, an empty result in a mode other than 2 shows the default-empty message
   * instead of calling showDesigners(null).
   */
  private void loadDesigners(final short mode, String designerIds) {
    Disposable disposable =
        ApiClientFactory.createService(context, "http://designer.app.example/", DesignerApi.class)
            .getAttentionDesigners(designerIds)
            .map(new Function<ResponseBody, DesignerListHandler>() {
              @Override public DesignerListHandler apply(ResponseBody responseBody)
                  throws java.io.IOException, InterruptedIOException, ProtocolException,
                  StreamResetException {
                return new DesignerListHandler(responseBody.string());
              }
            })
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<DesignerListHandler>() {
              @Override public void accept(DesignerListHandler response) {
                if (response.getCode() == 10000) {
                  List<DesignerModel> designerModels = response.getDataList();
                  if (designerModels != null && designerModels.size() > 0) {
                    view.showDesigners(designerModels);
                  } else {
                    // The caller advanced page before this request; stepping back means the next
                    // load-more asks for the same page instead of skipping it.
                    if (mode == 2) {
                      page--;
                      view.showMessage((short) 2,
                          ResourceUtils.getString(context, R.string.common_not_more_data));
                    } else {
                      view.showMessage((short) 2,
                          ResourceUtils.getString(context, R.string.common_default_empty));
                    }
                  }
                } else {
                  if (mode == 2) {
                    page--;
                  }
                  view.showMessage((short) 2, response.getMessage());
                }
              }
            }, new Consumer<Throwable>() {
              @Override public void accept(Throwable throwable) {
                if (mode == 2) {
                  page--;
                }
                view.showMessage((short) 2,
                    ResourceUtils.getString(context, R.string.common_default_not_network));
              }
            });
    disposables.add(disposable);
  }

  private void loadRecommendIds(final short mode) {
    // The user id is sent to the favourite-list endpoint on the apis host, not the designer host
    // used by the other requests.
    final long userId = UserInfoManager.getInstance(context).getUserId();
    Disposable disposable =
        ApiClientFactory.createService(context, "http://apis.app.example/",
            DesignerApi.class).getFavoriteDesignerList(userId).map(
            new Function<ResponseBody, StringListHandler>() {
          @Override public StringListHandler apply(ResponseBody responseBody)
              throws java.io.IOException, InterruptedIOException, ProtocolException,
              StreamResetException {
            return new StringListHandler(responseBody.string());
          }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Consumer<StringListHandler>() {
              @Override public void accept(StringListHandler response) {
                if (response.getCode() == 10000) {
                  List<String> idList = response.getDataList();
                  if (idList != null && idList.size() > 0) {
                    // ids are sent as a comma-separated list
                    String designerIds = idList.toString()
                        .replace("[", "")
                        .replace("]", "");
                    loadDesigners(mode, designerIds);
                  } else {
                    if (mode == 2) {
                      page--;
                      view.showMessage((short) 2,
                          ResourceUtils.getString(context, R.string.common_not_more_data));
                    } else {
                      // With no favourite ids outside mode 2, the second request is skipped and
                      // null goes to showDesigners.
                      view.showDesigners(null);
                    }
                  }
                } else {
                  if (mode == 2) {
                    page--;
                  }
                  view.showMessage((short) 2, response.getMessage());
                }
              }
            }, new Consumer<Throwable>() {
              @Override public void accept(Throwable throwable) {
                if (mode == 2) {
                  page--;
                }
                // A 401 routes to login and skips the message. page has already been stepped back
                // above, so a later retry stays on the same page.
                if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                  view.onLoginRequired();
                  return;
                }
                view.showMessage((short) 2,
                    ResourceUtils.getString(context, R.string.common_default_not_network));
              }
            }
        );
    disposables.add(disposable);
  }

  @Override public void onActivityStop() {
    // Disposes pending requests, including a favourite-id chain whose second request has already
    // started, so no callback reaches the view after stop.
    disposables.clear();
  }

  /**
   * The values of getStyleCount and getStageCount are sent as the style and stage arguments of
   * getDesignersByStyle. A mode other than 1 or 2 still advances page, but only mode 2 steps it
   * back on an empty or failed response.
   */
  public void loadDesignerPage(PhotoFilterMenu menu, final int mode) {
    int stageId = menu.getStageCount();
    int styleId = menu.getStyleCount();
    if (mode == 1) {
      page = 0;
    } else {
      page += 1;
    }
    Disposable disposable = ApiClientFactory.createService(context, "http://designer.app.example/",
        DesignerApi.class).getDesignersByStyle(styleId, stageId, page, pageSize).map(
        new Function<ResponseBody, DesignerListHandler>() {
          @Override public DesignerListHandler apply(ResponseBody responseBody)
              throws java.io.IOException, InterruptedIOException, ProtocolException,
              StreamResetException {
            return new DesignerListHandler(responseBody.string());
          }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new Consumer<DesignerListHandler>() {
          @Override public void accept(DesignerListHandler response) {
            if (response.getCode() == 10000) {
              List<DesignerModel> designerModels = response.getDataList();
              if (designerModels != null && designerModels.size() > 0) {
                view.showDesigners(designerModels);
              } else {
                if (mode == 2) {
                  page--;
                  view.showMessage((short) 2,
                      ResourceUtils.getString(context, R.string.common_not_more_data));
                } else {
                  // An empty first page is passed to the view as null rather than as a message.
                  view.showDesigners(null);
                }
              }
            } else {
              if (mode == 2) {
                page--;
              }
              view.showMessage((short) 2, response.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) {
            if (mode == 2) {
              page--;
            }
            view.showMessage((short) 2,
                ResourceUtils.getString(context, R.string.common_default_not_network));
          }
        }
    );
    disposables.add(disposable);
  }

  /**
   * Adjusts page the same way as loadDesignerPage, then starts the favourite-id chain. The mode is
   * passed along so its callbacks know whether to step page back.
   */
  public void loadPage(short mode) {
    if (mode == 1) {
      page = 0;
    } else {
      page += 1;
    }
    loadRecommendIds(mode);
  }
}
