/*
 * Screen where the user picks a city and returns it to the caller, which opens it through start
 * and receives the result. setupHeader inflates the layout and adds a header with the search box
 * and the hot-city grid to the list. setupViews wires listeners to views found there, so it relies
 * on setupHeader having run first. initData creates the CityModel, which calls back setHotCities
 * and setCities. Typing filters the list, and the side index jumps to a letter group. Tapping a
 * city in the list or the grid returns it under the "city" extra with RESULT_OK and closes the
 * screen.
 */
package com.teltedor.brasavik.app.common.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseCountAdapter;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.view.IndexView;
import com.teltedor.brasavik.view.NoScrollGridView;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选择城市界面
 */
public class SelectCityActivity extends BaseActivity implements CityListView {

    private EditText searchInput;
    private ListView listView;
    private NoScrollGridView hotGrid;
    private TextView hotTipView;

    private CityListAdapter cityAdapter;
    private CityAdapter hotAdapter;
    /**
     * Created in initData. The text watcher calls filter on it.
     */
    private CityModel cityModel;

    private IndexView indexView;

    /**
     * Opens the picker expecting a result under requestCode, which returns to the caller's
     * onActivityResult, and records a change_city analytics event.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        activity.startActivityForResult(intent, requestCode);
        MobclickAgent.onEvent(activity,"change_city");
    }

    /**
     * Fragment variant, where the result returns to the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SelectCityActivity.class);
        fragment.startActivityForResult(intent, requestCode);
        MobclickAgent.onEvent(fragment.getContext(),"change_city");
    }

    /**
     * Read from the "city_id" extra when present.
     */
    private int cityId;

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_select_city);

        listView = (ListView) findViewById(R.id.select_city_lv);
        indexView = (IndexView) findViewById(R.id.select_city_index);

        initHeader();

        // With a translucent status bar, the title area gets top padding equal to the status bar
        // height after the first layout. The listener then removes itself so this runs only once.
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup titleLayout = (ViewGroup) findViewById(R.id.gp_title);
            ViewTreeObserver vto = titleLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    titleLayout.setPadding(0, WindowUtils.getStatusBarHeight(SelectCityActivity.this), 0, 0);
                }
            });
        }
    }

    private void initHeader() {

        View header = getLayoutInflater().inflate(R.layout.header_select_city, null);
        searchInput = (EditText) header.findViewById(R.id.select_city_search_et);
        hotGrid = (NoScrollGridView) header.findViewById(R.id.select_city_hot_gv);
        hotTipView = (TextView) header.findViewById(R.id.select_city_hot_tip_tv);
        // The header is added before any adapter is set, which older Android versions require for
        // header views. It shifts every city row one place down in the ListView.
        listView.addHeaderView(header);
    }

    @Override
    protected void setupViews() {

        searchInput.addTextChangedListener(textWatcher);
        indexView.setOnLetterTouchChangeListener(letterListener);

        listView.setOnItemClickListener(itemClickListener);

        hotGrid.setOnItemClickListener(hotItemClickListener);

    }

    @Override
    protected void setupListeners() {
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change in the text re-runs the filter with the whole current text.
            cityModel.filter(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private IndexView.OnLetterTouchListener letterListener = new IndexView.OnLetterTouchListener() {
        @Override
        public void onLetterChanged(String letter) {
            // "#" and the empty string scroll to the top, where the header with search and hot
            // cities sits.
            if ("#".equals(letter) || "".equals(letter)
                    || "".equals(letter) || "".equals(letter) || "".equals(letter)) {
                listView.setSelection(0);
            } else {
                // A letter with no group (-1) leaves the list where it is.
                int position = cityAdapter.findPositionByLetter(letter);
                if (position >= 0) {
                    // the list has one header view before the first city
                    listView.setSelection(position + 1);
                }
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The model starts loading at once and calls setHotCities and setCities back on this
        // activity.
        cityModel = new CityModel(this, this);

        setHeaderTitle("选择城市");

        Bundle data = getIntent().getExtras();
        if (data != null) {
            cityId = data.getInt("city_id");
        }
    }

    @Override
    protected void saveState(Bundle outState) {
    }


    @Override
    public void setCities(List<City> cities) {

        // The first delivery creates and attaches the adapter, and later ones, such as filter
        // results, only swap its list.
        if (cityAdapter == null) {
            cityAdapter = new CityListAdapter(this, cities);
            listView.setAdapter(cityAdapter);
        } else {
            cityAdapter.setCities(cities);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position counts the header, so the city sits at position - 1. For example,
            // tapping the first city gives position 1 and adapter index 0.
            City city = (City) cityAdapter.getItem(position - 1);
            Intent intent = new Intent();
            intent.putExtra("city", city);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    public void setHotCities(List<City> cities) {
        if (hotAdapter == null) {
            hotAdapter = new CityAdapter(this, cities);
            // The count listener is registered before the adapter is attached and notified, so the
            // grid/tip visibility can follow the first list.
            hotAdapter.setCountListener(hotCountListener);
            hotGrid.setAdapter(hotAdapter);

            hotAdapter.notifyDataSetChanged();
        } else {
            hotAdapter.setCities(cities);
        }
    }

    /**
     * Shows the grid when there is at least one hot city, and the tip text instead when there are
     * none.
     */
    private BaseCountAdapter.CountChangeListener hotCountListener = new BaseCountAdapter.CountChangeListener() {
        @Override
        public void onCountChanged(int count) {
            if (count > 0) {
                hotGrid.setVisibility(View.VISIBLE);
                hotTipView.setVisibility(View.GONE);
            } else {
                hotGrid.setVisibility(View.GONE);
                hotTipView.setVisibility(View.VISIBLE);
            }
        }

    };

    private AdapterView.OnItemClickListener hotItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid has no header, so its position is the adapter index.
            City city = (City) hotAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("city", city);
            setResult(RESULT_OK, intent);
            finish();
        }

    };


    /**
     * Statistics session hooks follow the lifecycle, with pause in onPause and resume in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
