/*
 * Shows one search result in three sections, cases, designers and decoration knowledge, each with
 * a title, a RecyclerView, an empty placeholder and a more button. onCreateView looks up the views
 * and onActivityCreated attaches the adapters. showResults then toggles each section and hands the
 * whole DesignerDetailModel, plus the host's keyword, to every adapter, so it must run after both.
 * Only the knowledge more button leads anywhere, opening SearchMoreAct with the stored keyword.
 */
package com.teltedor.brasavik.app.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.home.search.SearchActivity;
import com.teltedor.brasavik.app.main.home.search.SearchMoreAct;
import com.teltedor.brasavik.app.main.home.search.SearchResultAdapter;
import com.teltedor.brasavik.designer.data.model.DesignerDetailModel;

public class SearchResultFragment extends Fragment implements View.OnClickListener {

    private RecyclerView caseList;
    private RecyclerView designerList;
    private RecyclerView knowledgeList;

    private SearchResultAdapter caseAdapter;
    private SearchResultAdapter designerAdapter;
    private SearchResultAdapter knowledgeAdapter;
    private View caseTitle;
    private View designerTitle;
    private View knowledgeTitle;
    private View caseEmpty;
    private View designerEmpty;
    private View knowledgeEmpty;

    private View caseMore;
    private View designerMore;
    private View knowledgeMore;

    private String keyword;

    /**
     * All three adapters are the same class, told apart by type 0, 1 or 2, and hold no data until
     * showResults binds them. Orientation 1 draws vertical-list dividers.
     */
    private void setupAdapters() {
        caseAdapter = new SearchResultAdapter(getContext(), null, 0);
        designerAdapter = new SearchResultAdapter(getContext(), null, 1);
        knowledgeAdapter = new SearchResultAdapter(getContext(), null, 2);

        LinearLayoutManager caseLayoutManager = new LinearLayoutManager(getContext());
        LinearLayoutManager designerLayoutManager = new LinearLayoutManager(getContext());
        LinearLayoutManager knowledgeLayoutManager = new LinearLayoutManager(getContext());

        caseList.setLayoutManager(caseLayoutManager);
        designerList.setLayoutManager(designerLayoutManager);
        knowledgeList.setLayoutManager(knowledgeLayoutManager);

        caseList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        designerList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        knowledgeList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        caseList.setAdapter(caseAdapter);
        designerList.setAdapter(designerAdapter);
        knowledgeList.setAdapter(knowledgeAdapter);
    }

    /**
     * Only finds views and registers this fragment for the three more buttons; adapters are
     * attached later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        caseTitle = view.findViewById(R.id.case_title);
        designerTitle = view.findViewById(R.id.designer_title);
        knowledgeTitle = view.findViewById(R.id.knowledge_title);

        caseList = (RecyclerView) view.findViewById(R.id.case_r);
        designerList = (RecyclerView) view.findViewById(R.id.designer_r);
        knowledgeList = (RecyclerView) view.findViewById(R.id.knowledge_r);

        caseEmpty = view.findViewById(R.id.case_none);
        designerEmpty = view.findViewById(R.id.designer_none);
        knowledgeEmpty = view.findViewById(R.id.knowledge_none);

        caseMore = view.findViewById(R.id.case_more);
        caseMore.setOnClickListener(this);

        designerMore = view.findViewById(R.id.designer_more);
        designerMore.setOnClickListener(this);

        knowledgeMore = view.findViewById(R.id.knowledge_more);
        knowledgeMore.setOnClickListener(this);

        return view;
    }

    /**
     * A null model leaves the previous state on screen. An empty or null list hides its
     * RecyclerView and shows the placeholder. The case and designer more buttons become INVISIBLE,
     * keeping their space, while the knowledge more button is never toggled here.
     */
    public void showResults(DesignerDetailModel designerDetailModel) {
        if (designerDetailModel == null)
            return;

        if (designerDetailModel.caseList == null || designerDetailModel.caseList.size() == 0) {
            caseList.setVisibility(View.GONE);
            caseEmpty.setVisibility(View.VISIBLE);
            caseMore.setVisibility(View.INVISIBLE);
        } else {
            caseList.setVisibility(View.VISIBLE);
            caseEmpty.setVisibility(View.GONE);
            caseMore.setVisibility(View.VISIBLE);
        }

        if (designerDetailModel.designerList == null || designerDetailModel.designerList.size() == 0) {
            designerList.setVisibility(View.GONE);
            designerEmpty.setVisibility(View.VISIBLE);
            designerMore.setVisibility(View.INVISIBLE);
        } else {
            designerList.setVisibility(View.VISIBLE);
            designerEmpty.setVisibility(View.GONE);
            designerMore.setVisibility(View.VISIBLE);
        }

        if (designerDetailModel.artList == null || designerDetailModel.artList.size() == 0) {
            knowledgeList.setVisibility(View.GONE);
            knowledgeEmpty.setVisibility(View.VISIBLE);
        } else {
            knowledgeList.setVisibility(View.VISIBLE);
            knowledgeEmpty.setVisibility(View.GONE);
        }

        // The host must be a SearchActivity for this cast. The keyword is kept so onClick can pass
        // it on.
        keyword = ((SearchActivity) getActivity()).getKeyword();
        // Each adapter gets the full model and picks its part by the type it was built with.
        caseAdapter.bindData(designerDetailModel, keyword);
        designerAdapter.bindData(designerDetailModel, keyword);
        knowledgeAdapter.bindData(designerDetailModel, keyword);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupAdapters needs the RecyclerViews found in onCreateView, which runs before this
        // callback.
        setupAdapters();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The case and designer buttons do nothing. keyword is still null if no result has been
        // shown yet.
        switch (v.getId()) {
            case R.id.case_more:
                break;
            case R.id.designer_more:
                break;
            case R.id.knowledge_more:
                intent = new Intent(getActivity(), SearchMoreAct.class);
                intent.putExtra(SearchMoreAct.EXTRA_KEYWORD, keyword);
                intent.putExtra("search_more_type", "装修知识");
                startActivity(intent);
                break;
        }
    }
}
