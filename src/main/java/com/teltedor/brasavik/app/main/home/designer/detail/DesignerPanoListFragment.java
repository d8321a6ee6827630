/*
 * Shows a designer's panoramas as a vertical list inside a fragment, using a list handed in
 * through arguments rather than fetched. newInstance stores the list under "data". loadData reads
 * it back, switches between the list and the inherited tipLayout, and either creates the adapter
 * once or refreshes it. Tapping an item opens PanoDetailActivity with that item's title and URL.
 */
package com.teltedor.brasavik.app.main.home.designer.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseFragment;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.designer.PanoAdapter;
import com.teltedor.brasavik.app.main.home.pano.detail.PanoDetailActivity;
import com.teltedor.brasavik.entity.Pano;

import java.util.ArrayList;

public class DesignerPanoListFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private Context context;
    private ArrayList<Pano> panos;
    private PanoAdapter adapter;

    /**
     * Keeping the list in the arguments Bundle lets loadData read it back through getArguments,
     * rather than relying on fields set on the instance.
     */
    public static DesignerPanoListFragment newInstance(ArrayList<Pano> panos) {
        DesignerPanoListFragment f = new DesignerPanoListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", panos);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_pano, null);
        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_designer_detials_recyler);
        return view;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // Vertical scrolling is disabled on the layout manager, so the RecyclerView itself never
        // scrolls its rows.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        Bundle bundle = getArguments();
        if (bundle != null) {
            panos = (ArrayList<Pano>) bundle.getSerializable("data");
        }
        // A null or empty list hides the RecyclerView and shows tipLayout. On a later call, the
        // existing adapter receives the new items instead of being replaced, so the click listener
        // is attached only once.
        if (panos != null && panos.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setItems(panos);
            } else {
                adapter = new PanoAdapter(panos);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(onPanoClick);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void saveState(Bundle bundle) {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Uses the context stored in createView to open the detail screen for the tapped Pano, passing
     * its title and URL.
     */
    private BaseListAdapter.OnItemClickListener<Pano> onPanoClick = new BaseListAdapter.OnItemClickListener<Pano>() {
        @Override
        public void onItemClick(View v, int position, Pano data) {
            PanoDetailActivity.start(context, data.getTitle(), data.getUrl());
        }
    };
}
