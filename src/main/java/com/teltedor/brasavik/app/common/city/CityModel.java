/*
 * Supplies city data to a CityListView. The constructor starts loading all cities on AsyncTask's
 * thread pool and at once pushes a fixed list of eight hot cities. The hot list therefore usually
 * reaches the view first, and the full list follows from onPostExecute on the main thread. filter
 * then narrows allCities by a search word and hands the result to the same setCities callback.
 */
package com.teltedor.brasavik.app.common.city;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.util.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class CityModel {
    private Context context;
    private CityListView view;
    private List<City> allCities;
    private List<City> filteredCities;

    public CityModel(Context context, CityListView view) {
        // Passed to AppInitializer.loadCities on the background thread.
        this.context = context;
        this.view = view;
        init();
    }

    private void init() {
        loadCitiesAsync();
        loadHotCities();
    }

    private void loadHotCities() {
        List<City> cities = new ArrayList<>();
        cities.add(new City(3511, "上海", "shanghai"));
        cities.add(new City(1211, "北京", "beijing"));
        cities.add(new City(3811, "广州", "guangzhou"));
        cities.add(new City(1311, "天津", "tianjin"));
        cities.add(new City(1611, "杭州", "hangzhou"));
        cities.add(new City(1612, "宁波", "ningbo"));
        cities.add(new City(2311, "南京", "nanjing"));
        cities.add(new City(2521, "成都", "chengdu"));
        view.setHotCities(cities);
    }

    public void loadCitiesAsync() {
        LoadCitiesTask task = new LoadCitiesTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * An empty word restores the full list. Otherwise the word is lowercased and matched as a
     * substring against each city's name, code and slug. For example, "hang" matches the slug
     * "hangzhou". The result list object is reused between calls, so the view keeps receiving the
     * same instance.
     */
    public void filter(String word) {
        if (TextUtils.isEmpty(word)) {
            view.setCities(allCities);
        } else {
            if (filteredCities == null) {
                filteredCities = new ArrayList<>();
            }

            filteredCities.clear();
            // Only the search word is lowercased, and stored values are compared as they are.
            word = word.toLowerCase();
            for (City city : allCities) {
                String name = city.getName();
                String code = city.getCode();
                String pinyin = city.getSlug();
                pinyin = pinyin.replace("activity_diary_book_list", "");
                if ((name != null && name.contains(word))
                        || (code != null && code.contains(word))
                        || (pinyin != null && pinyin.contains(word))) {
                    filteredCities.add(city);
                }

                view.setCities(filteredCities);
            }
        }
    }

    private class LoadCitiesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, and the field is then read on the main thread in
            // onPostExecute.
            allCities = AppInitializer.loadCities(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            view.setCities(allCities);
        }

    }


}
