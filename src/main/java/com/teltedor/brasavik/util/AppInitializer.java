/*
 * Loads the city list from the city.json asset once, sorts it by slug and caches it in a static
 * field. It then answers id-to-name lookups for cities and, through ApkDownloader's style list,
 * for styles. init only fills the cache early; getCityName loads it on demand through the
 * application's static context, so calling init first is not required.
 */
package com.teltedor.brasavik.util;

import android.content.Context;

import com.teltedor.brasavik.BrasavikApplication;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.entity.Text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 启动时的初始化: 读取城市列表(assets/city.json), 城市名/风格名查询
 */
public class AppInitializer {

    private static final String CITY_FILE = "city.json";

    private static List<City> cities;

    public static void init(Context context) {
        loadCities(context);
    }

    /**
     * 读取全部城市, 结果会缓存
     */
    public static synchronized List<City> loadCities(Context context) {
        // Loads only while nothing is cached and a context is given; a null context just returns
        // the cache, possibly null. If parsing gives null the cache stays empty and the next call
        // tries again.
        if (cities == null && context != null) {
            // readAsset returns null when the asset cannot be read, and that null is passed on to
            // parseCity.
            cities = ResponseParser.parseCity(readAsset(context, CITY_FILE));
            if (cities != null) {
                // 按拼音排序, 城市列表按首字母分组
                Collections.sort(cities, new Comparator<City>() {
                    @Override
                    public int compare(City c1, City c2) {
                        // String.valueOf turns a null slug into "null", so such a city sorts under
                        // that text instead of throwing.
                        return String.valueOf(c1.getSlug()).compareTo(String.valueOf(c2.getSlug()));
                    }
                });
            }
        }
        // The cached list itself is returned, so changes a caller makes to it affect every later
        // lookup.
        return cities;
    }

    public static String getCityName(int cityId) {
        List<City> list = loadCities(BrasavikApplication.appContext);
        if (list != null) {
            for (City city : list) {
                // Linear scan in slug order where the first match wins; an unknown id or a missing
                // list gives "".
                if (city.getId() == cityId) {
                    return city.getName();
                }
            }
        }
        return "";
    }

    public static String getStyleName(int styleId) {
        for (Text style : ApkDownloader.getStyleList()) {
            if (style.getId() == styleId) {
                return style.getText();
            }
        }
        return "";
    }

    private static String readAsset(Context context, String name) {
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Bytes are gathered first and decoded once as UTF-8, so a multi-byte character split
            // across two 1024-byte reads still decodes correctly.
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally so the stream is released on success and on error.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
