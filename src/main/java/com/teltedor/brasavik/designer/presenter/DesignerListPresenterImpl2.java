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

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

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
  private int page;
  private final int pageSize = 20;

  public DesignerListPresenterImpl2(Context context,
      DesignerSearchContract.DesignerSearchView view) {
    this.context = context;
    this.view = view;
    disposables = new CompositeDisposable();
  }

  private void loadDesigners(final short mode, String designerIds) {
    Disposable disposable =
        ApiClientFactory.createService(context, "http://designer.app.example/", DesignerApi.class)
            .getDesignersByIds(designerIds)
            .b(new io.reactivex.c.h<ResponseBody, DesignerListHandler>() {
              @Override public DesignerListHandler a(ResponseBody responseBody)
                  throws EOFException, InterruptedIOException, ProtocolException,
                  StreamResetException {
                return new DesignerListHandler(responseBody.string());
              }
            })
            .b(io.reactivex.f.a.a())
            .c(io.reactivex.f.a.a())
            .a(io.reactivex.a.b.a.a())
            .a(new io.reactivex.c.g<DesignerListHandler>() {
              @Override public void a(DesignerListHandler response) {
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
            }, new io.reactivex.c.g<Throwable>() {
              @Override public void a(Throwable throwable) {
                if (mode == 2) {
                  page--;
                }
                view.showMessage((short) 2,
                    ResourceUtils.getString(context, R.string.common_default_not_network));
              }
            });
    disposables.a(disposable);
  }

  private void loadRecommendIds(final short mode) {
    final long userId = UserInfoManager.getInstance(context).getUserId();
    Disposable disposable =
        ApiClientFactory.createService(context, "http://apis.app.example/",
            DesignerApi.class).getRecommendDesignerIds(userId).b(
            new io.reactivex.c.h<ResponseBody, StringListHandler>() {
          @Override public StringListHandler a(ResponseBody responseBody)
              throws EOFException, InterruptedIOException, ProtocolException,
              StreamResetException {
            return new StringListHandler(responseBody.string());
          }
        }).b(io.reactivex.f.a.a()).c(io.reactivex.f.a.a()).a(io.reactivex.a.b.a.a()).a(
            new io.reactivex.c.g<StringListHandler>() {
              @Override public void a(StringListHandler response) {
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
            }, new io.reactivex.c.g<Throwable>() {
              @Override public void a(Throwable throwable) {
                if (mode == 2) {
                  page--;
                }
                view.showMessage((short) 2,
                    ResourceUtils.getString(context, R.string.common_default_not_network));
              }
            }
        );
    disposables.a(disposable);
  }

  @Override public void onActivityStop() {
    disposables.c();
  }

  public void loadDesignerPage(PhotoFilterMenu menu, final int mode) {
    int stageId = menu.getStageCount();
    int styleId = menu.getStyleCount();
    if (mode == 1) {
      page = 0;
    } else {
      page += 1;
    }
    Disposable disposable = ApiClientFactory.createService(context, "http://designer.app.example/",
        DesignerApi.class).getDesigners(styleId, stageId, page, pageSize).b(
        new io.reactivex.c.h<ResponseBody, DesignerListHandler>() {
          @Override public DesignerListHandler a(ResponseBody responseBody)
              throws EOFException, InterruptedIOException, ProtocolException,
              StreamResetException {
            return new DesignerListHandler(responseBody.string());
          }
        }).b(io.reactivex.f.a.a()).c(io.reactivex.f.a.a()).a(io.reactivex.a.b.a.a()).a(
        new io.reactivex.c.g<DesignerListHandler>() {
          @Override public void a(DesignerListHandler response) {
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
        }, new io.reactivex.c.g<Throwable>() {
          @Override public void a(Throwable throwable) {
            if (mode == 2) {
              page--;
            }
            view.showMessage((short) 2,
                ResourceUtils.getString(context, R.string.common_default_not_network));
          }
        }
    );
    disposables.a(disposable);
  }

  public void loadPage(short mode) {
    if (mode == 1) {
      page = 0;
    } else {
      page += 1;
    }
    loadRecommendIds(mode);
  }
}
