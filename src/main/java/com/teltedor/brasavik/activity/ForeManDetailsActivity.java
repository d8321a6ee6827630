/*
 * Shows one foreman's details, identified by the id string that createIntent stores under "id".
 * initData reads that id back and hands it to ForemanDetailsPresenter.loadDetails. The presenter
 * answers with showDetails, which receives a list of mixed item objects, or with showError. An
 * empty result and an error both replace the list with the empty view, and tapping the empty view
 * closes the screen.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.contract.ForemanDetailsView;
import com.teltedor.brasavik.adapter.ForemanDetailsAdapter;
import com.teltedor.brasavik.adapter.listener.ItemClickListener;
import com.teltedor.brasavik.presenter.ForemanDetailsPresenter;

import java.util.ArrayList;

/**
 * 工长详情
 */
public class ForeManDetailsActivity extends BaseActivity implements ForemanDetailsView {
    private RecyclerView recyclerView;
    private ForemanDetailsPresenter presenter;
    private Context context;
    private ForemanDetailsAdapter adapter;
    private String foremanId;


    /**
     * Stores the id under the "id" key, which is the same key initData reads. Callers should build
     * the intent here so the key matches.
     */
    public static Intent createIntent(Context context, String id) {
        Intent intent = new Intent(context, ForeManDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_foreman_details);
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.foreman_details_recyclerview);
    }

    /**
     * 事件设置
     */
    @Override
    protected void initListener() {
        emptyView.setOnClickListener(backClickListener);
    }

    @Override
    protected void setupContent() {
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("工长PK");

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Without extras, foremanId stays null and is still passed to loadDetails.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            foremanId = bundle.getString("id");
        }
        // The adapter later takes its image loader from this presenter, so the presenter must
        // exist before showDetails builds the adapter.
        presenter = new ForemanDetailsPresenter(this, this);
        presenter.loadDetails(foremanId);
    }

    @Override
    protected void initState(Bundle savedInstanceState) {
    }

    @Override
    public void showError(String tip) {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        showToast(tip);
    }

    @Override
    public void showDetails(ArrayList<Object> items) {
        // A null list and an empty list both show the empty view instead of the list.
        if (items == null || items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // The first non-empty result creates the adapter with the presenter's image loader.
            // Later results replace the data through setData.
            if (adapter == null) {
                adapter = new ForemanDetailsAdapter(items, presenter.getImageLoader());
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(itemClickCallback);
            } else {
                adapter.setData(items);
            }
        }
    }


    /**
     * Rows get a click callback, but it currently does nothing.
     */
    private ItemClickListener<Object> itemClickCallback = new ItemClickListener<Object>() {
        @Override
        public void onItemClick(Object item, int position) {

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

    /**
     * Attached to the empty view, so tapping it after an error or an empty result closes the
     * details screen.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


}
