/*
 * Offers a province, city and district picker on three wheels in a bottom popup and reports the
 * confirmed Area to a listener. Construction starts a background task that reads area.json from
 * assets into a tree of Area objects linked to parents and children, then fills the wheels. The
 * wheels cascade: a province change refills the city wheel, which resets to its first entry and
 * refills the district wheel. On confirm, the three stored indexes are resolved against the tree,
 * falling back to the parent when a level is missing or hidden.
 */
package com.teltedor.brasavik.share.area;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.Area;
import com.teltedor.brasavik.view.wheel.WheelChangeListener;
import com.teltedor.brasavik.view.wheel.WheelClickListener;
import com.teltedor.brasavik.view.wheel.WheelView;
import com.brasavik.common.utils.WindowUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区选择器
 */
public class AreaPicker implements View.OnClickListener {

    private Activity activity;

    /* 当前选中的省市区索引 */
    private int provinceIndex;
    /**
     * Together with provinceIndex, set only by the wheel change listeners and read on confirm to
     * walk the tree.
     */
    private int cityIndex;
    private int areaIndex;

    /* 地区移轮View */
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;

    private TextView cancelView;
    private TextView confirmView;

    /* 地区移轮Adapter */
    private AreaAdapter provinceAdapter;
    private AreaAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    /* 地区列表弹窗 */
    private PopupWindow popupWindow;
    private OnAreaSelectedListener listener;

    /* 地区列表 */
    private List<Area> areas;

    public interface OnAreaSelectedListener {
        void onClick(View v, Area area);
    }

    public AreaPicker(Activity act) {
        activity = act;
        initView();
    }

    /**
     * Parses the data off the UI thread and fills the wheels on it afterwards. areas stays null
     * until doInBackground assigns it, so getAreas and findAreaById return null before then.
     */
    private class LoadAreaTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (areas == null) {
                String areaJson = readAreaJson();
                areas = parseAreas(areaJson);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // After a read or parse failure the wheels get null lists and show no items.
            showProvinces(areas);
        }
    }

    /**
     * Falls back to the province when the city index does not exist; for example, city index 3 in
     * a province with two cities returns the province. An out-of-range province index gives null.
     */
    private Area findCityArea(int provinceIndex, int cityIndex) {
        Area province = getProvince(provinceIndex);
        Area city = getAreaInList((province != null) ? province.getChildList() : null, cityIndex);
        return (city != null) ? city : province;
    }

    /**
     * The same fallback one level down: a missing district yields the city, so confirming a
     * province without districts still returns an Area.
     */
    private Area findDistrictArea(int provinceIndex, int cityIndex, int districtIndex) {
        Area city = findCityArea(provinceIndex, cityIndex);
        Area district = getAreaInList((city != null) ? city.getChildList() : null, districtIndex);
        return (district != null) ? district : city;
    }

    /**
     * Checks both bounds and a null list, so callers can pass any index or a missing child list
     * and get null back.
     */
    private Area getAreaInList(List<Area> areaList, int index) {
        if ((areaList != null) && (index >= 0) && (index < areaList.size())) {
            return areaList.get(index);
        }
        return null;
    }

    /**
     * Child array keys by depth: the root holds provinces under data, each province its cities
     * under city, each city its districts under area.
     */
    private static final String[] JSON_KEYS = {"data", "city", "area"};

    private Area parseArea(JSONObject areaObj) {
        if (areaObj != null) {
            Area area = new Area();
            area.setId(areaObj.optInt("id"));
            area.setName(areaObj.optString("name"));
            area.setSlug(areaObj.optString("slug"));
            String letter = areaObj.optString("head_slug");
            area.setHeadSlug(letter);
            // The letter is the first character of head_slug, e.g. "abc" gives "a"; an empty
            // head_slug leaves it unset.
            if (!TextUtils.isEmpty(letter)) {
                area.setLetter(letter.substring(0, 1));
            }
            return area;
        }
        return null;
    }

    /**
     * 解析地区列表
     *
     * @param areaJson 地区列表json串
     * @return 地区列表
     */
    private List<Area> parseAreas(String areaJson) {
        List<Area> areaList = null;
        if (!TextUtils.isEmpty(areaJson)) {
            try {
                JSONObject jsonObject = new JSONObject(areaJson);
                areaList = parseAreaList(jsonObject, null, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return areaList;
    }

    /**
     * Each call goes one level deeper. At levelIndex 3 the range check fails and the child list is
     * null, which stops the recursion at districts. An element that is not an object parses to
     * null and is still added.
     */
    private List<Area> parseAreaList(JSONObject jsonObject, Area parent, int levelIndex) {
        List<Area> areaList = null;
        if ((jsonObject != null) && (levelIndex >= 0) && (levelIndex < JSON_KEYS.length)) {
            JSONArray areaArr = jsonObject.optJSONArray(JSON_KEYS[levelIndex]);
            if (areaArr != null) {
                areaList = new ArrayList<>();
                int len = areaArr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject areaObj = areaArr.optJSONObject(i);
                    Area area = parseArea(areaObj);
                    if (area != null) {
                        area.setParent(parent);
                        area.setChildList(parseAreaList(areaObj, area, levelIndex + 1));
                    }
                    areaList.add(area);
                }
            }
        }
        return areaList;
    }

    /**
     * 初始化省列表view
     *
     * @param areaList 省列表
     */
    private void showProvinces(List<Area> areaList) {
        // Adapters are created on the first call and only updated afterwards, so each wheel keeps
        // one adapter.
        if (provinceAdapter == null) {
            provinceAdapter = new AreaAdapter(activity, areaList);
            provinceWheel.setViewAdapter(provinceAdapter);
        } else {
            provinceAdapter.setAreas(areaList);
        }
        // Resetting to item 0 and cascading the first province's children keeps the city and
        // district wheels in line with what is shown.
        provinceWheel.setCurrentItem(0);
        showCities(getFirstChildren(areaList));
    }

    private Area getProvince(int index) {
        return getAreaInList(getAreas(), index);
    }

    /**
     * Depth-first search: each area is checked before its children, so the first match in tree
     * order is returned.
     */
    private Area searchAreaById(List<Area> areaList, int areaId) {
        if (areaList != null) {
            for (Area area : areaList) {
                if (area.getId() == areaId) {
                    return area;
                }
                Area child = searchAreaById(area.getChildList(), areaId);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * 显示指定省下属的城市列表
     *
     * @param areaList 城市列表
     */
    private void showCities(List<Area> areaList) {
        if (cityAdapter == null) {
            cityAdapter = new AreaAdapter(activity, areaList);
            cityWheel.setViewAdapter(cityAdapter);
        } else {
            cityAdapter.setAreas(areaList);
        }
        cityWheel.setCurrentItem(0);
        showDistricts(getFirstChildren(areaList));
    }

    /**
     * 显示指定城市的区域列表
     *
     * @param areaList 区域列表
     */
    private void showDistricts(List<Area> areaList) {
        if (areaAdapter == null) {
            areaAdapter = new AreaAdapter(activity, areaList);
            areaWheel.setViewAdapter(areaAdapter);
        } else {
            areaAdapter.setAreas(areaList);
        }
        areaWheel.setCurrentItem(0);
    }

    /**
     * Returns the children of the first entry, or null for a null or empty list or a null first
     * entry.
     */
    private List<Area> getFirstChildren(List<Area> areaList) {
        List<Area> children = null;
        if ((areaList != null) && !areaList.isEmpty()) {
            Area firstArea = areaList.get(0);
            if (firstArea != null) {
                children = firstArea.getChildList();
            }
        }
        return children;
    }

    private void initView() {

        //初始化布局
        View view = activity.getLayoutInflater().inflate(R.layout.pop_area, null);

        provinceWheel = (WheelView) view.findViewById(R.id.pop_area_province_wv);
        cityWheel = (WheelView) view.findViewById(R.id.pop_area_city_wv);
        areaWheel = (WheelView) view.findViewById(R.id.pop_area_wv);

        cancelView = (TextView) view.findViewById(R.id.pop_area_cancel_tv);
        confirmView = (TextView) view.findViewById(R.id.pop_area_confirm_tv);

        provinceWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        provinceWheel.setWheelForeground(R.drawable.wheel_val_holo);
        provinceWheel.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
        provinceWheel.setVisibleItems(5);

        cityWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        cityWheel.setWheelForeground(R.drawable.wheel_val_holo);
        cityWheel.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
        cityWheel.setVisibleItems(5);

        areaWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        areaWheel.setWheelForeground(R.drawable.wheel_val_holo);
        areaWheel.setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
        areaWheel.setVisibleItems(5);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Dismissal from any cause restores the window alpha that showPopup lowers to 0.5.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(activity, 1.0f);
            }
        });

        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.colorTransparent));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopBottom);
        popupWindow.update();

        // Loading starts only after the wheels have listeners. THREAD_POOL_EXECUTOR runs it in
        // parallel instead of queuing it behind other AsyncTasks.
        bindWheels();
        (new LoadAreaTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void bindWheels() {
        /* 绑定各地区移轮点击监听器 */
        provinceWheel.addClickListener(provinceClickListener);
        // The click listener acts only on the wheel passed to it, so one instance serves all three
        // wheels.
        cityWheel.addClickListener(provinceClickListener);
        areaWheel.addClickListener(provinceClickListener);
        /* 绑定各地区移轮变化监听器 */
        provinceWheel.addChangeListener(provinceChangeListener);
        cityWheel.addChangeListener(cityChangeListener);
        areaWheel.addChangeListener(areaChangeListener);

        /* 设置取消按钮、确定按钮点击事件 */
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /* 地区移轮元素项点击监听器，三个移轮共用 */
    private WheelClickListener provinceClickListener = new WheelClickListener() {

        @Override
        public void onItemClicked(WheelView wheel, int itemIndex) {
            wheel.setCurrentItem(itemIndex, true);
        }
    };

    /* 省地区移轮数据变化监听器 */
    private WheelChangeListener provinceChangeListener = new WheelChangeListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The city and district indexes are not set here; showCities moves the city wheel back
            // to item 0.
            provinceIndex = newValue;
            Area province = getProvince(provinceIndex);
            showCities((province != null) ? province.getChildList() : null);
        }
    };

    private WheelChangeListener cityChangeListener = new WheelChangeListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            cityIndex = newValue;
            // Looks the city up under the stored provinceIndex, then fills the district wheel with
            // that city's children.
            Area city = findCityArea(provinceIndex, cityIndex);
            showDistricts((city != null) ? city.getChildList() : null);
        }
    };

    private WheelChangeListener areaChangeListener = new WheelChangeListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            areaIndex = newValue;
        }
    };

    /**
     * Reads the asset into memory in 1024-byte chunks and decodes it with the platform default
     * charset. An IOException returns null, which parseAreas turns into a null list.
     */
    private String readAreaJson() {
        InputStream is;
        try {
            is = activity.getAssets().open("area.json");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;

            while ((length = is.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }

            return new String(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 利用地区id搜索地区对象
     *
     * @param areaId 地区id
     * @return 当前id对应地区
     */
    public Area findAreaById(int areaId) {
        // Null while areas is still loading or when no area has the id.
        return searchAreaById(getAreas(), areaId);
    }

    /**
     * 获取地区列表
     *
     * @return 当前地区列表
     */
    public List<Area> getAreas() {
        return areas;
    }

    /**
     * 设置地区选中监听器
     *
     * @param areaSelectedListener 地区选中监听器
     */
    public void setOnAreaSelectedListener(OnAreaSelectedListener areaSelectedListener) {
        listener = areaSelectedListener;
    }

    /**
     * 隐藏区域轮盘
     */
    public void hideDistrictWheel() {
        // Hiding this wheel also changes confirm, which then reports the city instead of the
        // district.
        areaWheel.setVisibility(View.GONE);
    }

    /**
     * 显示地区列表
     */
    public void showPopup() {
        if ((popupWindow != null) && !popupWindow.isShowing()) {
            //弹出框弹出时背景变半透明
            WindowUtils.setBackgroundAlpha(activity, 0.5f);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 隐藏地区列表
     */
    public void hidePopup() {
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_area_cancel_tv:
                hidePopup();
                break;
            case R.id.pop_area_confirm_tv:
                hidePopup();
                if (listener != null) {
                    // The popup is already closed when the listener gets the confirm view and the
                    // resolved Area. That Area is null if the province index has no entry, for
                    // example before loading ends.
                    listener.onClick(v, (areaWheel.getVisibility() == View.GONE)
                            ? findCityArea(provinceIndex, cityIndex)
                            : findDistrictArea(provinceIndex, cityIndex, areaIndex));
                }
                break;
        }
    }
}
