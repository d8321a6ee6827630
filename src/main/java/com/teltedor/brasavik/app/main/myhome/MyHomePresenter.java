/*
 * Loads the home screen data over Volley and turns it into one mixed list of section-header
 * strings and entity objects for MyHomeView. It also lets the user confirm a foreman and page
 * through the site's foremen. A successful loadMyHome passes its data to buildItems, which caches
 * the MyHome and the site's foreman page. loadForemanPage reads that cache, so it only works after
 * a home load has succeeded, and a successful selectForeman reloads the home. Each response counts
 * as a success only when its code is "10000"; anything else goes to listener.showError.
 */
package com.teltedor.brasavik.app.main.myhome;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.data.picture.TimedRequests;
import com.teltedor.brasavik.network2.FollowRequests;
import com.teltedor.brasavik.entity.Article;
import com.teltedor.brasavik.entity.Foreman;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.MyHome;
import com.teltedor.brasavik.entity.PageData;
import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.entity.Site;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class MyHomePresenter extends BaseRequestManager {

    /**
     * Builds every request this presenter sends; the built requests go into the requestQueue
     * inherited from BaseRequestManager.
     */
    private TimedRequests api = new FollowRequests();
    // 本地缓存
    private MyHome myHome;
    /**
     * Set only by the two-argument constructor; every response callback below calls it without a
     * null check.
     */
    private MyHomeView listener; //监听所有的请求动作
    /**
     * Current foreman page, whose start and totalCount drive the next offset in loadForemanPage.
     * It is seeded from the site in buildItems and replaced by each successful page load, so a
     * null page sends the next load back to offset 0.
     */
    private PageData<Foreman> foremanPage;

    public MyHomePresenter(Context context, MyHomeView listener) {
        this(context);
        this.listener = listener;
    }

    public MyHomePresenter(Context context) {
        super(context);
    }


    /**
     * Output order is the MyHome itself, then neighbour communities, then the site section,
     * articles and picture cases, each section led by a header string. Null data gives an empty
     * list and leaves the cached myHome untouched.
     */
    private List<Object> buildItems(MyHome data) {
        List<Object> items = new ArrayList<>();
        if (data != null) {
            myHome = data;
            // 首页
            items.add(data);
            // 邻家小区
            if (data.getCommunityList() != null && !data.getCommunityList().isEmpty()) {
                // Headers carry a flag after "|"; this one is always "1", and it is added only
                // when at least one community exists.
                items.add("邻家小区" + "|" + "1");
                items.addAll(data.getCommunityList());
            }
            // 关注/推荐 工地
            boolean recommend = data.isRecommend();
            if (recommend) {
                items.add("邻家工地直播");
                if (data.getSiteList() != null) {
                    List<Site> siteList = data.getSiteList();
                    // Caps the section at three entries: 5 sites give subList(0, 3) and 2 sites
                    // give subList(0, 2). subList is a view backed by the entity's own list.
                    boolean flag = siteList.size() > 3;
                    int end = flag ? 3 : siteList.size();
                    items.addAll(siteList.subList(0, end));
                }
            } else {
                // In this branch the site must be present. Its foreman page becomes the paging
                // state for loadForemanPage.
                Site site = data.getSite();
                foremanPage = site.getForemanList();
                // The header flag is "1" only for a site in state 1 with no foreman list attached;
                // every other site gets "0".
                if (site.getState() == 1 && site.getForemanList() == null) {
                    items.add("我的工地直播" + "|" + "1");
                } else {
                    items.add("我的工地直播" + "|" + "0");
                }
                items.add(data.getSite());
            }
            // 装修阶段
            items.add((recommend ? "推荐" : "我的") + "装修阶段");
            if (data.getArticleList() != null) {
                List<Article> articleList = data.getArticleList();
                boolean flag = articleList.size() > 3;
                int end = flag ? 3 : articleList.size();
                items.addAll(articleList.subList(0, end));
            }
            // 装修风格
            items.add((recommend ? "推荐" : "我的") + "装修风格");
            if (data.getPictureCaseList() != null) {
                List<PictureCase> pictureCaseList = data.getPictureCaseList();
                boolean flag = pictureCaseList.size() > 3;
                int end = flag ? 3 : pictureCaseList.size();
                items.addAll(pictureCaseList.subList(0, end));
            }
        }
        return items;
    }

    /**
     * 选择一个现场工长
     */
    public void selectForeman(long foremanId) {
        // Sends the chosen foreman id; on success it shows a message and reloads the whole home,
        // which rebuilds the items and resets the cached foreman page.
        Request request = api.confirmConstruct(foremanId, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HttpResponse res = ResponseParser.parseRaw(response);
                if (res != null) {
                    if ("10000".equals(res.getCode())) {
                        listener.showSuccess("选择成功");
                        reloadHome();
                    } else {
                        listener.showError(res.getMsg());
                    }
                } else {
                    listener.showError("数据错误");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.showError("网络异常");
            }
        });
        // The api may return no request; in that case nothing is sent and no callback ever fires.
        if (request != null) {
            requestQueue.add(request);
        }
    }

    /**
     * 加载首页所有信息
     */
    public void loadMyHome() {
        Request request = api.getIndex(new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Drops the response once the activity is finishing, before the listener is
                // touched.
                if (isActivityFinishing()) {
                    return;
                }
                HttpResponse<MyHome> jsonData = ResponseParser.parseMyHome(response);
                if (jsonData != null) {
                    String code = jsonData.getCode();
                    if ("10000".equals(code)) {
                        // Besides producing the items, buildItems refreshes the myHome and
                        // foremanPage caches.
                        listener.showItems(buildItems(jsonData.getData()));
                    } else {
                        listener.showError(jsonData.getMsg());
                    }
                } else {
                    listener.showError("数据错误");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.showError("网络异常");
            }
        });
        if (request != null) {
            requestQueue.add(request);
        }
    }

    /**
     * 分页加载现场工长
     */
    public void loadForemanPage() {
        // Needs a cached home that has a site, which means loadMyHome must have succeeded first.
        if (myHome != null && myHome.getSite() != null) {
            final Site site = myHome.getSite();
            int start = 0;
            // 分页加载
            if (foremanPage != null) {
                int current = foremanPage.getStart();
                int total = foremanPage.getTotalCount();
                // Pages move forward by 4 and wrap around. With total 10: start 0 becomes 4; start
                // 4 becomes 8, and since 8+4 > 10 it is pulled back to 6 so the page stays full;
                // start 6 becomes 10 >= 10 and wraps to 0.
                start = current + 4;
                if (start >= total) {
                    start = 0;
                } else if (start + 4 > total) {
                    start = total - 4;
                }
                // Keeps the offset from going negative, which total - 4 could produce when the
                // total is below 4.
                start = (start < 0) ? 0 : start;
            }
            Request request = api.getForemanList(site.getId(), start, 4, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    HttpResponse<PageData<Foreman>> data = ResponseParser.parseForemanPage(response);
                    if (data != null) {
                        String code = data.getCode();
                        if ("10000".equals(code)) {
                            // Attaches the new page to the cached site so the view reads it after
                            // onForemanListLoaded. A null page keeps the site's old list but
                            // resets the paging offset.
                            foremanPage = data.getData();
                            if (foremanPage != null) {
                                site.setForemanList(foremanPage);
                            }
                            listener.onForemanListLoaded();
                        } else {
                            listener.showError(data.getMsg());
                        }
                    } else {
                        listener.showError("数据错误");
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.showError("网络异常");
                }
            });
            if (request != null) {
                requestQueue.add(request);
            }
        } else {
            listener.showError("工地不存在");
        }
    }

    /**
     * Only re-runs loadMyHome.
     */
    public void reloadHome() {
        loadMyHome();
    }
}
