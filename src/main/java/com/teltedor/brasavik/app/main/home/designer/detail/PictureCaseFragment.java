/*
 * Shows the picture cases handed to newInstance as a vertical list in a tab of the designer detail
 * screen, or a tip layout when there are none. loadData reads the list back from the "data"
 * argument, creates the adapter once and registers two listeners. A row tap opens
 * PictureScanActivity at the case's first picture, and a tap on one of the three thumbnails opens
 * it at that thumbnail's index.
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
import com.teltedor.brasavik.app.main.picture.scan.PictureScanActivity;
import com.teltedor.brasavik.entity.PictureCase;

import java.util.ArrayList;

public class PictureCaseFragment extends BaseFragment {
    private PictureCaseAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private ArrayList<PictureCase> pictureCases;


    /**
     * Passes index 0, so the viewer starts at the case's first picture.
     */
    private BaseListAdapter.OnItemClickListener<PictureCase> itemClickListener = new BaseListAdapter.OnItemClickListener<PictureCase>() {
        @Override
        public void onItemClick(View view, int position, PictureCase pictureCase) {
            PictureScanActivity.start(getContext(), pictureCase.getId(), pictureCase.getTitle(),
                    0, 1, pictureCase.getList(), false);
        }
    };

    /**
     * Reads the case from the tag set by the adapter and maps the tapped view's id to a picture
     * index. The first thumbnail keeps the default 0, the second gives 1 and the third gives 2,
     * matching the order in which the adapter loads pictures into them.
     */
    BaseListAdapter.OnViewClickListener childClickListener = new BaseListAdapter.OnViewClickListener() {
        @Override
        public void onClick(View v) {
            PictureCase pictureCase = (PictureCase)v.getTag();
            int index = 0;
            switch (v.getId()){
                case R.id.item_designer_case_pic2:
                    index = 1;
                    break;
                case R.id.item_designer_case_pic3:
                    index = 2;
                    break;
            }
            PictureScanActivity.start(getContext(), pictureCase.getId(), pictureCase.getTitle(),
                    index, 1, pictureCase.getList(), false);
        }
    };

    public PictureCaseFragment() {
    }

    /**
     * Stored as a Serializable fragment argument under "data", so the list is kept if the system
     * recreates the fragment.
     */
    public static PictureCaseFragment newInstance(ArrayList<PictureCase> pictureCases) {

        PictureCaseFragment designerPicturesFragment = new PictureCaseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", pictureCases);
        designerPicturesFragment.setArguments(bundle);

        return designerPicturesFragment;
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_design_drawing, null);
        context = getActivity();
        recyclerView = (RecyclerView) v.findViewById(R.id.fragment_design_detials_recyler);

        return v;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // Scrolling is turned off in the list so it does not scroll on its own inside its
        // container.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        Bundle bundle = getArguments();
        if (bundle != null) {
            pictureCases = (ArrayList<PictureCase>) bundle.getSerializable("data");
        }
        if (pictureCases != null && pictureCases.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);

            // A repeated load hands the new list to the existing adapter, keeping both listeners
            // attached.
            if (adapter != null) {
                adapter.setItems(pictureCases);
            } else {
                adapter = new PictureCaseAdapter(pictureCases);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
                adapter.setViewClickListener(childClickListener);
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
