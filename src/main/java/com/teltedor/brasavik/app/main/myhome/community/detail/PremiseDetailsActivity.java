/*
 * Shows the detail screen for one premise. It is started with an id extra, binds its views, then
 * builds a PremiseDetailsPresenter, which at once requests the detail using the id and city this
 * activity gives through PremiseDetailsView. The presenter calls back showCommunity to fill the
 * text fields, the banner and a horizontal house-type list, or calls showMessage, which ends in a
 * toast. Tapping a house type opens a picture browser on its preview, and the arrow under the
 * introduction expands or collapses it. The premiseId and community fields carry state between
 * these steps.
 */
package com.teltedor.brasavik.app.main.myhome.community.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.info.design.detail.browse.PictureBrowUrlActivity;
import com.teltedor.brasavik.entity.Community;
import com.teltedor.brasavik.entity.Constant;
import com.teltedor.brasavik.entity.HouseType;
import com.teltedor.brasavik.view.BannerView;

import java.util.ArrayList;

public class PremiseDetailsActivity extends BaseActivity implements PremiseDetailsView {

    /**
     * The id travels under the "id" extra, which initData reads back.
     */
    public static void start(Context context, long premiseId) {
        Intent intent = new Intent(context, PremiseDetailsActivity.class);
        intent.putExtra("id", premiseId);
        context.startActivity(intent);
    }

    private Context mContext;
    private View contentView;
    private BannerView bannerView;
    private TextView nameView;
    private TextView cityView;
    private TextView addressView;
    private TextView developerView;
    private TextView buildTypeView;
    private TextView propertyCompanyView;
    private TextView openTimeView;
    private TextView makeRoomTimeView;
    private TextView introView;

    private ImageView introArrowView;
    private RecyclerView houseTypeRecycler;
    private RecyclerView panoRecycler;

    private PremiseDetailsPresenter presenter;
    /**
     * Set only by showCommunity, and only with a non-null value; the house-type click handler
     * reads its name.
     */
    private Community community;
    /**
     * -1 when the intent lacks the extra, which the presenter rejects. It stays 0 if getIntent
     * returns null, and the presenter still sends that, because it rejects only negative ids.
     */
    private long premiseId;

    private HouseTypeAdapter houseTypeAdapter;

    @Override
    protected void saveState(Bundle bundle) {

    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_premise_details);
    }

    @Override
    protected void setupViews() {
        mContext = this;
        contentView = findViewById(R.id.premise_details_content_view);

        bannerView = (BannerView) findViewById(R.id.premise_details_cover);
        nameView = (TextView) findViewById(R.id.premise_details_name);
        cityView = (TextView) findViewById(R.id.premise_details_city);
        addressView = (TextView) findViewById(R.id.premise_details_premise_addr);
        developerView = (TextView) findViewById(R.id.premise_details_developer);
        buildTypeView = (TextView) findViewById(R.id.premise_details_build_type);
        propertyCompanyView = (TextView) findViewById(R.id.premise_details_property_company);
        openTimeView = (TextView) findViewById(R.id.premise_details_open_time);
        makeRoomTimeView = (TextView) findViewById(R.id.premise_details_make_room_time);
        introView = (TextView) findViewById(R.id.premise_details_premise_intro);
        introArrowView = (ImageView) findViewById(R.id.premise_details_extend_intro_arrow);
        houseTypeRecycler = (RecyclerView) findViewById(R.id.premise_details_house_type_rc);
        panoRecycler = (RecyclerView) findViewById(R.id.premise_details_pano);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields -1, e.g. a plain Intent without start() makes the presenter
            // show a message instead of requesting.
            premiseId = intent.getLongExtra("id", -1);
        }
        LinearLayoutManager houseTypeLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false);
        houseTypeRecycler.setLayoutManager(houseTypeLayoutManager);

        LinearLayoutManager panoLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false);
        panoRecycler.setLayoutManager(panoLayoutManager);

        // Must run after premiseId is read: the presenter's constructor sends the request straight
        // away and calls getPremiseId at that moment.
        presenter = new PremiseDetailsPresenter(this, this);

        // Starts collapsed, with the arrow unselected and the text cut to two lines ending in an
        // ellipsis, the same state the arrow's collapse branch restores.
        introArrowView.setSelected(false);
        introView.setMaxLines(2);
        introView.setEllipsize(TextUtils.TruncateAt.END);

    }

    @Override
    protected void setupListeners() {
        introArrowView.setOnClickListener(introArrowClickListener);
    }

    @Override
    public long getPremiseId() {
        return premiseId;
    }

    @Override
    public void showCommunity(Community community) {
        // A null community hides the content view and shows the inherited tipLayout instead,
        // leaving the community field as it was.
        if (community != null) {
            this.community = community;
            contentView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            nameView.setText(community.getName());
            bannerView.setData(community.getmBannerList(), false);
            // Joins province and city with a hyphen, so province "A" and city "B" display as
            // "A-B".
            String c = community.getProvinceName() + "-" + community.getCityName();
            cityView.setText(c);
            addressView.setText(community.getAddress());
            developerView.setText(community.getDeveloper());
            buildTypeView.setText(community.getBuildCategory());
            propertyCompanyView.setText(community.getPmCompany());
            openTimeView.setText(community.getKaipanDate());
            makeRoomTimeView.setText(community.getRuzhuDate());
            introView.setText(community.getDescription());
            // A new adapter is made on each successful call. The listener is attached after
            // setAdapter, but the holder reads it only at tap time, so taps still reach it.
            houseTypeAdapter = new HouseTypeAdapter(community.getHouseTypeArrayList());
            houseTypeRecycler.setAdapter(houseTypeAdapter);
            houseTypeAdapter.setItemClickListener(houseTypeClickListener);

        } else {
            contentView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String message) {
        showError(message);

    }

    @Override
    public int getCityId() {
        // The city id comes from global constant data, not from the intent.
        return Constant.GlobalData.CITY_ID;
    }

    public void showError(String content) {
        showToast(content);
    }

    /**
     * Opens the picture browser with a one-element list holding the tapped type's preview URL,
     * starting at index 0, and passes the community name. community is non-null here because the
     * adapter exists only after showCommunity stored it.
     */
    BaseListAdapter.OnItemClickListener<HouseType> houseTypeClickListener = new BaseListAdapter.OnItemClickListener<HouseType>() {
        @Override
        public void onItemClick(View view, int position, HouseType houseType) {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(houseType.getPreviewUrl());
            startActivity(PictureBrowUrlActivity.newIntent(mContext, community.getName(), urls, 0));
        }
    };

    // Toggles the intro text between two ellipsized lines and its full length
    View.OnClickListener introArrowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is set only on the intro arrow, so this id check matches on each tap.
            int id = v.getId();
            if (id == R.id.premise_details_extend_intro_arrow) {
                // The arrow's selected state is the only record of whether the intro is expanded.
                if (introArrowView.isSelected()) {
                    introArrowView.setSelected(false);
                    introView.setMaxLines(2);
                    introView.setEllipsize(TextUtils.TruncateAt.END);
                } else if (!introArrowView.isSelected()) {
                    // setSingleLine(false) on a TextView also lifts the two-line limit, so the
                    // full intro shows.
                    introArrowView.setSelected(true);
                    introView.setSingleLine(false);
                }
            }
        }
    };

}
