/*
 * Drives the home screen. At construction it shows a placeholder item and the saved city. loadData
 * then requests the home payload, parses it and, on a matching code, fetches design cases before
 * rebuilding the item list and pushing it to the HomeView. Any other outcome at either stage ends
 * in showError. items, searchTagList and the day stamp in preferences are the state shared between
 * these callbacks. loadData, changeCity and loadMore all reach homeView, so the view must first be
 * given through the two-argument constructor.
 */
package com.teltedor.brasavik.app.main.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.network2.ThreadRequests;
import com.teltedor.brasavik.data.picture.IntRequest;
import com.teltedor.brasavik.designer.api.DesignerApi;
import com.teltedor.brasavik.designer.response.DesignCaseListHandler;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.entity.Activity;
import com.teltedor.brasavik.entity.Constant;
import com.teltedor.brasavik.entity.HomeData;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.stats.StatsTracker;
import com.teltedor.brasavik.util.DateUtils;
import com.teltedor.brasavik.util.ResponseParser;
import com.brasavik.common.http.ApiClientFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class HomePresenter extends BaseRequestManager {
    /**
     * Null until the first successful design-case load; each such load clears it and adds the one
     * HomeData from that response.
     */
    private List<Object> items;

    private HomeView homeView;

    private IntRequest requester = new ThreadRequests();

    private List<String> searchTagList;

    public HomePresenter(Context context) {
        super(context);
    }

    public HomePresenter(Context context, HomeView homeView) {
        this(context);
        this.homeView = homeView;

        initData();
    }

    /**
     * Type 1 comes from a fresh load and type 2 from loadMore; both push items, and any other
     * value does nothing. Nothing is touched once the host is finishing.
     */
    private void notifyView(int type) {
        if (isActivityFinishing())
            return;
        switch (type) {
            case 1:
            case 2:
                homeView.showHomeItems(items);
                break;
            default:
                break;
        }

    }

    /**
     * Second stage of loading. The body is read and parsed into DesignCaseListHandler on the io
     * scheduler, and results arrive on the main thread so the view can be updated. The Disposable
     * joins the shared disposables.
     */
    private void loadDesignExamples(final HomeData homeData) {
        Disposable d = ApiClientFactory.createService(context, "http://designer.decor.example/", DesignerApi.class)
                .getDesignCases(0, 0, 0, 0, 0, 100)
                .map(new Function<ResponseBody, DesignCaseListHandler>() {
                    @Override
                    public DesignCaseListHandler apply(ResponseBody responseBody) throws Exception {
                        return new DesignCaseListHandler(responseBody.string());
                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DesignCaseListHandler>() {
                    @Override
                    public void accept(DesignCaseListHandler value) {
                        if (value.getCode() == 10000) {
                            List<DesignCaseModel> designCaseModels = value.getList();
                            if (designCaseModels != null && designCaseModels.size() > 0) {
                                Log.e("loadDesignExampleList", "loadDesignExampleList: --onSuccess:" + designCaseModels.toString());

                                // 随机挑选案例展示
                                int max = Math.max(designCaseModels.size() - 3, 1);
                                int min = 0;
                                Random random = new Random();

                                // nextInt(max) gives 0..max-1, and the modulo by max+1 leaves that
                                // unchanged. So s is 0 for lists of up to four cases and 0..size-4
                                // otherwise. For example, 10 cases give max 7 and s in 0..6, so s
                                // is always a valid index and the last three cases are never
                                // picked.
                                int s = random.nextInt(max) % (max - min + 1) + min;

                                List<DesignCaseModel> displayDesignCaseModels = new ArrayList<>();

                                int displayCount = 1;
                                for (int i = s; i < s + displayCount; i++) {
                                    displayDesignCaseModels.add(designCaseModels.get(i));
                                }

                                homeView.showDesignCases(displayDesignCaseModels);


                                if (items == null)
                                    items = new ArrayList<>();
                                // Clearing keeps a single HomeData instead of appending one on
                                // every reload.
                                items.clear();

                                homeData.setDesignCaseModelList(displayDesignCaseModels);
                                searchTagList = homeData.getSearchTagList();
                                items.add(homeData);
                                Activity activity = homeData.getActivity();
                                // The null check runs first, so today's stamp is only written when
                                // an activity exists; an activity then shows at most once per
                                // formatted date.
                                if (activity != null && isActivityDateChanged()) {
                                    homeView.showActivity(activity);
                                }
                                notifyView(1);

                                return;
                            }
                        }

                        // Reached for any code other than 10000 and for a null or empty case list.
                        homeView.showError("数据异常");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        homeView.showError("数据异常");
                    }
                });
        disposables.add(d);
    }

    /**
     * First stage: a null parse result or a code other than "10000" is reported to the view, and
     * only a match chains into loadDesignExamples.
     */
    private void handleHomeResponse(String response) {
        if (isActivityFinishing())
            return;

        HttpResponse<HomeData> homeDataHttpResponse = ResponseParser.parseHomeData(response);
        if (homeDataHttpResponse != null) {
            if ("10000".equals(homeDataHttpResponse.getCode())) {
                HomeData homeData = homeDataHttpResponse.getData();
                loadDesignExamples(homeData);
            } else {
                homeView.showError(homeDataHttpResponse.getMsg());
            }
        } else {
            homeView.showError("数据异常");
        }
    }

    /**
     * 保存首页活动日期
     *
     * @param date 日期
     */
    private void saveActivityDate(String date) {
        preferences.edit(context);
        preferences.putString("activity_date", date);
        preferences.apply();
    }

    /**
     * Runs from the two-argument constructor. One empty HomeData is shown so the list has content
     * before the network answers, and the saved city name is shown, defaulting to 上海.
     */
    private void initData() {

        List<Object> placeholderItems = new ArrayList<>();

        placeholderItems.add(new HomeData());
        homeView.showHomeItems(placeholderItems);

        preferences.init(context);
        String c_city_name = preferences.getString("c_city_name", "上海");
        homeView.showCity(c_city_name);
    }

    private void requestHomeData() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleHomeResponse(response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                homeView.showError("网络异常");
            }
        };

        // A non-empty string returned by sendRequest is handled at once through the same path the
        // listener uses.
        String response = sendRequest(requester.getAppList(0, pageSize, listener, errorListener));
        if (!TextUtils.isEmpty(response)) {
            handleHomeResponse(response);
        }

        StatsTracker.getInstance().track("IDX001", "LOAD", "m.decor.example", "/app/?start_index=0&count=" + pageSize);
    }

    /**
     * 判断首页Item活动数据是否需要展示，即判断是否应该更活动日期
     *
     * @return boolean类型，true表示需要展示活动，false不展示
     */
    private boolean isActivityDateChanged() {
        // The stored date is compared with today's formatted date and overwritten on a mismatch.
        // The first call on a new day therefore returns true, and later calls that day return
        // false. An empty stored value counts as a change.
        preferences.init(context);
        String preActivityDate = preferences.getString("activity_date", "");
        String currentDate = DateUtils.format(DateUtils.DATE_FORMAT, new Date());
        if (preActivityDate == null || !preActivityDate.equals(currentDate)) {
            //保存至本地
            saveActivityDate(currentDate);
            return true;
        }
        return false;
    }

    /**
     * 保存城市id和城市名称
     */
    private void saveCityInfo() {
        preferences.edit(context);
        preferences.putInt("c_city_id", Constant.GlobalData.CITY_ID);
        preferences.putString("c_city_name", Constant.GlobalData.CITY_NAME);
        preferences.apply();
    }

    /**
     * The globals are set first because saveCityInfo reads them; the broadcast then announces the
     * new city to receivers of that action.
     */
    public void changeCity(int cityId, String cityName) {
        Constant.GlobalData.CITY_ID = cityId;
        Constant.GlobalData.CITY_NAME = cityName;
        saveCityInfo();
        homeView.showCity(cityName);
        context.sendBroadcast(new Intent("brasavik.city.change"));
    }

    public void loadData() {
        requestHomeData();
    }

    /**
     * Fetches nothing; it only re-sends the current items to the view.
     */
    public void loadMore() {
        notifyView(2);
    }

    public List<String> getSearchTagList() {
        return searchTagList;
    }
}
