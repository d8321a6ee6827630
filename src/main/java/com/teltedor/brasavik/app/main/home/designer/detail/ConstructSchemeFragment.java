/*
 * Shows the construct schemes handed to newInstance as a vertical list inside a tab of the
 * designer detail screen, or a tip layout when the list is null or empty. The list travels as a
 * Serializable under the "data" argument key, and loadData reads it back and builds or refreshes
 * the adapter. Tapping a row opens the scheme's detail screen by id.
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
import com.teltedor.brasavik.app.main.home.designer.detail.detail.ConstructSchemeDetailsActivity;
import com.teltedor.brasavik.entity.ConstructScheme;

import java.util.ArrayList;

public class ConstructSchemeFragment extends BaseFragment {
    private ConstructSchemeAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private ArrayList<ConstructScheme> schemes;


    /**
     * Relies on the context set in createView. The scheme id is all the detail screen receives.
     */
    private BaseListAdapter.OnItemClickListener<ConstructScheme> itemClickListener = new BaseListAdapter.OnItemClickListener<ConstructScheme>() {
        @Override
        public void onItemClick(View view, int position, ConstructScheme scheme) {
            context.startActivity(ConstructSchemeDetailsActivity.createIntent(context, scheme.getId()));
        }
    };

    public ConstructSchemeFragment() {
    }

    /**
     * The list is stored in the fragment arguments rather than in a field, so it is kept when the
     * system recreates the fragment.
     */
    public static ConstructSchemeFragment newInstance(ArrayList<ConstructScheme> schemes) {

        ConstructSchemeFragment panoramaFragment = new ConstructSchemeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", schemes);
        panoramaFragment.setArguments(bundle);

        return panoramaFragment;
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_construct_scheme, null);
        context = getActivity();
        recyclerView = (RecyclerView) v.findViewById(R.id.fragment_design_construct_scheme_recyler);

        return v;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // Vertical scrolling is turned off so the list does not scroll on its own, and scrolling
        // is left to whatever contains the fragment.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        Bundle bundle = getArguments();
        if (bundle != null) {
            schemes = (ArrayList<ConstructScheme>) bundle.getSerializable("data");
        }
        if (schemes != null && schemes.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);

            // On a repeated loadData the existing adapter takes the new items instead of being
            // replaced, so the click listener set on it stays attached.
            if (adapter != null) {
                adapter.setItems(schemes);
            } else {
                adapter = new ConstructSchemeAdapter(schemes);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void saveState(Bundle outState) {

    }
}
