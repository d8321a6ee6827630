/*
 * A fragment for one material-package page. Four room tabs switch a pair of images, a row opens a
 * city picker for a result, and a name/phone form is submitted through ForemanApplyPresenter. The
 * fragment is that presenter's FreeMeasureView: its getters expose the form values and its
 * callbacks show errors and the loading dialog. The call order matters: setArguments stores the
 * source, onCreateView inflates rootView, and onActivityCreated looks up the views and creates the
 * presenter. Analytics page tracking starts in onResume and ends in onPause.
 */
package com.teltedor.brasavik.material;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.main.home.foreman.apply.ForemanApplyPresenter;
import com.teltedor.brasavik.app.main.home.measure.FreeMeasureView;
import com.teltedor.brasavik.app.main.home.pano.detail.PanoDetailActivity;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.view.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class Material366Fragment extends Fragment implements View.OnClickListener, FreeMeasureView {

    /**
     * Each position matches a tab in roomViews (0 to 3, in the order set in onActivityCreated).
     * selectRoom indexes this array and roomInfoImages with the same index, so both must keep four
     * entries in that order.
     */
    private int[] roomImages = new int[]{
            R.mipmap.material_366_keting,
            R.mipmap.material_366_fangjian,
            R.mipmap.material_366_chufang,
            R.mipmap.material_366_weishengjian};

    private int[] roomInfoImages = new int[]{
            R.mipmap.material_info_keting,
            R.mipmap.material_info_fangjian,
            R.mipmap.material_info_chufang,
            R.mipmap.material_info_weishengjian};

    /**
     * Created in onActivityCreated and stopped in onDestroy, which assumes it was created.
     */
    private ForemanApplyPresenter applyPresenter;

    private View[] roomViews;
    private ImageView roomImage, roomInfoImage;
    private TextView cityText;

    /**
     * Set only from the city picker's result; it stays null until a city is chosen, and getCityId
     * then reports 0.
     */
    private City city;
    private ScrollView scrollView;
    private View editInfoLayout;
    private LoadingDialog loadingDialog;
    /**
     * Read from the "sign_up" argument and returned by getSource.
     */
    private int signUpType;
    private View rootView;

    /**
     * Marks the tab at index as selected and clears the other three, then shows that index's two
     * images. For example, selectRoom(2) selects roomViews[2] and shows the third entry of each
     * image array. An index outside 0 to 3 throws.
     */
    private void selectRoom(int index) {
        for (int i = 0; i < 4; ++i) {
            roomViews[i].setSelected(i == index);

        }
        roomImage.setImageResource(roomImages[index]);
        roomInfoImage.setImageResource(roomInfoImages[index]);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

        // Any dialog already held is dismissed and dropped before a new one is shown, so the field
        // refers to at most one dialog, added under the tag "LoadingDialog" in the child fragment
        // manager.
        if (loadingDialog != null) {
            loadingDialog.dismiss();


            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getChildFragmentManager(), "LoadingDialog");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent and kept in rootView; all later view lookups,
        // including the form getters, go through it.
        rootView = View.inflate(getContext(), R.layout.fm_material_366, null);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when the city row is clicked.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled pick or an empty result leaves the previous city and its label
                // unchanged.
                if (data == null || data.getExtras() == null) {
                    return;
                }
                city = data.getExtras().getParcelable("city");
                if (city != null) {
                    // With parent "A" and name "B" the label reads "A B"; with no parent name it
                    // shows only "B".
                    if (TextUtils.isEmpty(city.getParentName())) {
                        cityText.setText(city.getName());
                    } else {
                        cityText.setText(String.format("%s %s", city.getParentName(), city.getName()));
                    }
                }
            }
        }
    }

    @Override
    public void showAppointmentCount(int count) {

    }

    @Override
    public void showError3(String msg) {
        ToastUtil.show(getContext(), msg);

    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // This runs after onCreateView, so rootView is already set. The array positions match the
        // image arrays and the onClick cases.
        roomViews = new View[4];
        roomViews[0] = rootView.findViewById(R.id.tv_living_room);
        roomViews[0].setOnClickListener(this);
        roomViews[1] = rootView.findViewById(R.id.tv_room);
        roomViews[1].setOnClickListener(this);
        roomViews[2] = rootView.findViewById(R.id.tv_kitchen);
        roomViews[2].setOnClickListener(this);
        roomViews[3] = rootView.findViewById(R.id.tv_bathroom);
        roomViews[3].setOnClickListener(this);


        roomImage = (ImageView) rootView.findViewById(R.id.img_room);
        roomInfoImage = (ImageView) rootView.findViewById(R.id.img_room_info);
        // The first tab is selected by default.
        selectRoom(0);


        rootView.findViewById(R.id.rl_city).setOnClickListener(this);
        rootView.findViewById(R.id.btn_commit).setOnClickListener(this);


        cityText = (TextView) rootView.findViewById(R.id.tv_city);


        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        editInfoLayout = rootView.findViewById(R.id.ll_edit_info);


        // The presenter gets this fragment as its view, which is why the view lookups above must
        // come first.
        applyPresenter = new ForemanApplyPresenter(getContext(), this);

        rootView.findViewById(R.id.btn_model).setOnClickListener(this);
        rootView.findViewById(R.id.btn_consult).setOnClickListener(this);


    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The bundle must not be null; if "sign_up" is missing, getInt yields 0.
        signUpType = bundle.getInt("sign_up");

    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(getContext(), msg);

    }

    @Override
    public void onSubmitFinish() {
        // Only dismisses the dialog shown by hideLoading; the field keeps its reference, and the
        // next hideLoading dismisses and replaces it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_living_room:
                selectRoom(0);
                break;
            case R.id.tv_room:
                selectRoom(1);
                break;
            case R.id.tv_kitchen:
                selectRoom(2);
                break;
            case R.id.tv_bathroom:
                selectRoom(3);
                break;


            case R.id.rl_city:
                // The result comes back through onActivityResult with code 1.
                startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), 1);
                break;
            case R.id.btn_commit:
                // Submission is handed to the presenter; the form values are exposed by this
                // fragment's FreeMeasureView getters.
                applyPresenter.submitApply();
                break;

            case R.id.btn_model:
                PanoDetailActivity.start(getActivity(), "366主材包", "http://3d.homedeco.example/pano/series/c21a0212306911e7b46b00163e0018da/");
                break;


            case R.id.btn_consult:
                // getTop is measured within the form's parent, so the form's top edge scrolls to
                // the top of the scroll view.
                scrollView.smoothScrollTo(0, editInfoLayout.getTop());
                break;
        }
    }

    @Override
    public String getName() {
        // The field is read fresh on every call and trimmed, so surrounding spaces are dropped and
        // an empty field gives "".
        TextView textView = (TextView) rootView.findViewById(R.id.tv_name);
        return textView.getText().toString().trim();
    }

    @Override
    public String getMobile() {
        TextView textView = (TextView) rootView.findViewById(R.id.tv_phone);
        return textView.getText().toString().trim();
    }

    @Override
    public int getCityId() {
        // 0 is returned when no city has been picked.
        return city == null ? 0 : city.getId();
    }


    @Override
    public int getSource() {
        return signUpType;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the page end and pause calls in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter when the fragment is destroyed.
        applyPresenter.stop();

    }


}
