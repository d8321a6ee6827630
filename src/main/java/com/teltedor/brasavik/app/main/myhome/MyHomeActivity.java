/*
 * Shows the My Home page as a RecyclerView filled by MyHomePresenter. initData starts loadMyHome,
 * and the presenter answers through showItems. showItems builds a new MyHomeAdapter each time and
 * wires its refresh, edit and foreman-select callbacks back to the presenter or to the edit
 * screen. Two events trigger reloadHome: a broadcast with the house-type image action, registered
 * in onCreate and unregistered in onDestroy, and an OK result for request code 1.
 */
package com.teltedor.brasavik.app.main.myhome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.myhome.edit.DecorationInfoEditActivity;
import com.teltedor.brasavik.entity.Foreman;

import java.util.List;

/**
 * 我的家
 */
public class MyHomeActivity extends BaseActivity implements MyHomeView {

    private RecyclerView contentView;
    private MyHomeAdapter adapter;
    private MyHomePresenter presenter;

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_my_home);
        contentView = (RecyclerView) findViewById(R.id.my_home_rv);
    }

    @Override
    protected void setupViews() {
        setHeaderTitle("我的家");
        contentView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new MyHomePresenter(this, this);
        presenter.loadMyHome();
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    // 户型图上传/选择完成后刷新
    private BroadcastReceiver houseTypeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.reloadHome();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(houseTypeReceiver, new IntentFilter("com.teltedor.brasavik.myhome.upload.housetype.image"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(houseTypeReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 装修信息保存后刷新
        if (requestCode == 1 && resultCode == RESULT_OK) {
            presenter.reloadHome();
        }
    }

    @Override
    public void showItems(List<Object> items) {
        // A new adapter replaces any earlier one, so each reload rebuilds the list and all of its
        // listeners.
        adapter = new MyHomeAdapter(items);
        adapter.setRefreshListener(new MyHomeAdapter.OnRefreshClickListener() {
            @Override
            public void onRefresh(View v) {
                presenter.loadForemanPage();
            }
        });
        adapter.setViewClickListener(new BaseListAdapter.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                DecorationInfoEditActivity.start(MyHomeActivity.this, 1);
            }
        });
        adapter.setItemClickListener(new ForemanAdapter.ForemanClickListener() {
            @Override
            public void onItemClick(View view, Foreman data) {
                // Selecting a foreman sends only the foreman's id to the presenter.
                presenter.selectForeman(data.getId());
            }
        });
        contentView.setAdapter(adapter);
    }

    @Override
    public void onForemanListLoaded() {
        // Only redraws the current adapter; if showItems has not run yet, there is nothing to
        // refresh.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void showSuccess(String msg) {
        showToast(msg);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }
}
