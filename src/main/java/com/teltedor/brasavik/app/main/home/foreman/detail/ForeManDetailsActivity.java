/*
 * Shows one foreman's details. It reads the foreman id from its intent, asks a
 * ForeManDetailsPresenter to load it, and gets back either a message or a mixed item list through
 * the ForeManDetailsView callbacks. A non-empty list goes into a ForeManDetailsAdapter on a
 * vertical RecyclerView; an empty list or any message swaps the list for the inherited tipLayout.
 * initData uses context and recyclerView, so setupHeader must have assigned them first.
 */
package com.teltedor.brasavik.app.main.home.foreman.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.entity.ConstructScheme;

import java.util.ArrayList;

public class ForeManDetailsActivity extends BaseActivity implements ForeManDetailsView {
    private Context context;
    private String foremanId;

    private ForeManDetailsPresenter presenter;
    private ForeManDetailsAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Stores the id under the "id" key that initData reads back.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, ForeManDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("工长详情");
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Without extras foremanId stays null, and loadDetail then reports an invalid id instead
        // of sending a request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            foremanId = extras.getString("id");
        }

        presenter = new ForeManDetailsPresenter(this, this);
        presenter.loadDetail(foremanId);
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_foreman_details);
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.foreman_details_recyclerview);
    }

    @Override
    public void showMessage(String msg) {
        // Every message also replaces the list with the tip layout, so no stale content stays
        // visible after an error.
        recyclerView.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
        showToast(msg);
    }

    @Override
    public void showDetails(ArrayList<Object> designerInfos) {
        // Null and empty lists both show the tip layout and leave any existing adapter untouched.
        if(designerInfos == null || designerInfos.isEmpty()){
           recyclerView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            return;
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        }
        // The adapter and its click listener are set up on the first non-empty result; later
        // results only refill it through setItems.
        if(adapter == null){
            adapter = new ForeManDetailsAdapter(designerInfos);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        }else {
        adapter.setItems(designerInfos);
        }
    }

    private BaseListAdapter.OnItemClickListener<Object> itemClickListener = new BaseListAdapter.OnItemClickListener<Object>(){
        @Override
        public void onItemClick(View itemView, int position, Object item) {

            if(item instanceof ConstructScheme){
            }
        }
    };

    @Override
    protected void setupViews() {
        tipLayout.setOnClickListener(emptyClickListener);
    }

    @Override
    protected void setupListeners() {

    }

    View.OnClickListener  emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };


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
