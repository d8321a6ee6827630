/*
 * Lets the user pick a city and hands it back to the caller as a City under the "city" extra with
 * RESULT_OK. The search box and hot-city grid sit in a header view added to the city ListView, so
 * they scroll with the list. SelectCityPresenter, created in initData, supplies the data through
 * showHotCities and showCities. Each edit of the search box calls its onSearch or loadCities.
 * There are three pick paths: list rows, grid cells and the hot adapter's own action callback. All
 * three end the same way, with setResult and finish.
 */
package com.teltedor.brasavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.SelectCityView;
import com.teltedor.brasavik.adapter.CityListAdapter;
import com.teltedor.brasavik.adapter.HotCityAdapter;
import com.teltedor.brasavik.adapter.listener.ItemActionListener;
import com.teltedor.brasavik.model.City;
import com.teltedor.brasavik.presenter.SelectCityPresenter;
import com.teltedor.brasavik.view.IndexView;
import com.teltedor.brasavik.view.NoScrollGridView;

import java.util.List;

/* 选择城市栏目
 */

public class SelectCityActivity extends BaseActivity implements SelectCityView {

  private ListView cityListView;
  private EditText searchEditText;
  private NoScrollGridView hotGridView;
  private IndexView indexView;
  /**
   * Read from the "city_id" extra. It stays 0 when the intent carries no extras.
   */
  private int cityId;
  TextView hotTipTextView;
  SelectCityPresenter presenter;
  HotCityAdapter hotCityAdapter;
  CityListAdapter cityAdapter;

  /**
   * The caller gets the chosen City back in onActivityResult, under the "city" extra, only when
   * RESULT_OK is returned.
   */
  public static void startFromActivity(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, SelectCityActivity.class);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void startFromFragment(android.support.v4.b.q fragment, int requestCode) {
    Intent intent = new Intent(fragment.c(), SelectCityActivity.class);
    fragment.a(intent, requestCode);
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_select_city);
    cityListView = (ListView) findViewById(R.id.select_city_lv);
    indexView = (IndexView) findViewById(R.id.select_city_index);

    // Runs after cityListView is found, because it adds the header to that list, and before
    // showCities sets any adapter on it.
    initHeader();
  }


  private void initHeader() {
    // Inflated without a parent because the ListView attaches it as a header row itself.
    View headView = getLayoutInflater().inflate(R.layout.header_select_city, null);
    searchEditText = (EditText) headView.findViewById(R.id.select_city_search_et);
    hotGridView = (NoScrollGridView) headView.findViewById(R.id.select_city_hot_gv);
    hotTipTextView = (TextView) headView.findViewById(R.id.select_city_hot_tip_tv);
    // Because the header counts as list position 0, row clicks must look items up through the
    // list's own adapter. See cityItemListener.
    cityListView.addHeaderView(headView);         //listview头部添加gridview
  }

  @Override
  protected void bindListeners() {
    searchEditText.addTextChangedListener(textWatcher);
    indexView.setOnLetterTouchChangeListener(indexListener);
    cityListView.setOnItemClickListener(cityItemListener);
    hotGridView.setOnItemClickListener(hotItemListener);
  }


  @Override
  protected void releaseResources() {

  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    presenter = new SelectCityPresenter(this, this);
    setHeaderTitle("选择城市");

    Bundle bundle = getIntent().getExtras();
    if (null != bundle) {
      cityId = bundle.getInt("city_id");
    }
  }

  @Override
  protected void restoreState(Bundle savedInstanceState) {

  }

  @Override
  public void showHotCities(List<City> cities) {
    // The first call builds the adapter and wires hotAdapterListener. Later calls only swap the
    // data, so the grid keeps the same adapter and listener.
    if (hotCityAdapter == null) {
      hotCityAdapter = new HotCityAdapter(this, cities);
      hotCityAdapter.setOnItemActionListener(hotAdapterListener);
      hotGridView.setAdapter(hotCityAdapter);
      hotCityAdapter.notifyDataSetChanged();
    } else {
      hotCityAdapter.setData(cities);
    }
  }


  @Override
  public void showCities(List<City> cities) {
    // Same create-once pattern as showHotCities. Search results and the full list both arrive here
    // and replace the rows in place.
    if (cityAdapter == null) {
      cityAdapter = new CityListAdapter(this, cities);
      cityListView.setAdapter(cityAdapter);
    } else {
      cityAdapter.setData(cities);
    }
  }

  private TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Trimmed so that whitespace-only input counts as empty. For example, "  " reloads the full
      // city list through loadCities, while " 京 " searches for "京".
      String keyword = s.toString().trim();
      if (!TextUtils.isEmpty(keyword) && TextUtils.getTrimmedLength(keyword) > 0) {
        presenter.onSearch(keyword);
      } else {
        presenter.loadCities();
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };


  private IndexView.OnLetterTouchChangeListener indexListener = new IndexView.OnLetterTouchChangeListener() {
    @Override
    public void onLetterChanged(String letter) {


    }

    @Override
    public void onUpDown(boolean isUp) {

    }
  };

  private AdapterView.OnItemClickListener cityItemListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // With a header present, the ListView wraps the adapter, so this getItem accounts for the
      // header offset. A tap on the header row yields its null data, which fails the instanceof
      // check and is ignored.
      Object object = parent.getAdapter().getItem(position);
      if (object instanceof City) {
        Intent data = new Intent();
        // City goes into the Intent as an extra, so whoever reads "city" gets it back by the same
        // key.
        data.putExtra("city", (City) object);
        setResult(RESULT_OK, data);
        finish();
      }
    }
  };

  private AdapterView.OnItemClickListener hotItemListener = new AdapterView
      .OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The grid has no header, so position maps straight to the hot-city item.
      Object object = parent.getAdapter().getItem(position);
      if (object instanceof City) {
        Intent data = new Intent();
        data.putExtra("city", (City) object);
        setResult(RESULT_OK, data);
        finish();
      }
    }
  };

  /**
   * Separate from hotItemListener: this fires for actions raised inside HotCityAdapter's cells and
   * returns the City exactly as a grid click does.
   */
  private ItemActionListener hotAdapterListener = new ItemActionListener() {
    @Override
    public void onAction(Object object) {
      if (object instanceof City) {
        Intent data = new Intent();
        data.putExtra("city", (City) object);
        setResult(RESULT_OK, data);
        finish();
      }
    }
  };

  @Override
  protected void onResume() {
    super.onResume();
    com.baidu.mobstat.e.a(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    com.baidu.mobstat.e.b(this);
  }
}
