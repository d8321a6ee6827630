/*
 * Lists the design packages on offer and a custom-package entry. initViews wires the views and
 * starts two presenter loads, whose results arrive through the two showData overloads. The home
 * model fills the announcement and one inflated row per package; the single item fills the
 * custom-package label. Tapping a row opens that package, and tapping the custom label opens the
 * custom package page.
 */
package com.teltedor.brasavik.designer.view.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.contract.CaseContract;
import com.teltedor.brasavik.designer.data.model.DesignHomeModel;
import com.teltedor.brasavik.designer.data.model.DesignOrderItem;
import com.teltedor.brasavik.designer.presenter.DesignerDetailPresenter;
import com.teltedor.brasavik.designer.view.BasePackageActivity;
import com.teltedor.brasavik.designer.view.CustomPackageActivity;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.BaseFragment;

import java.util.List;

/**
 * 定制需求：可选的设计套餐和自选服务
 */
public class CustomRequirementsFragment extends BaseFragment implements CaseContract.CaseView, View.OnClickListener {

    private TextView announcementText;
    private LinearLayout packageContainer;
    private TextView customPackageText;

    private DesignerDetailPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fm_custom_requirements;
    }

    @Override
    public void initViews() {
        announcementText = (TextView) rootView.findViewById(R.id.tv_announcement);
        packageContainer = (LinearLayout) rootView.findViewById(R.id.ll_package_container);
        customPackageText = (TextView) rootView.findViewById(R.id.tv_custom_package);
        customPackageText.setOnClickListener(this);

        // The presenter is created together with the views and stopped in onDestroyView.
        presenter = new DesignerDetailPresenter(getActivity(), this);
        presenter.loadProfile();
        presenter.loadOverview();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter's work once the views it would update are gone.
        presenter.onActivityStop();
    }

    @Override
    public boolean handleBack() {
        return true;
    }

    @Override
    public void showData(DesignHomeModel data) {
        announcementText.setText(data.getTitle());
        // Clearing first keeps rows from piling up when data is delivered more than once; a null
        // item list leaves the container empty.
        packageContainer.removeAllViews();
        List<DesignOrderItem> items = data.getHomeItems();
        if (items == null) {
            return;
        }
        // The item is final, so each row's click listener opens the package it was built from.
        for (final DesignOrderItem item : items) {
            View row = View.inflate(getActivity(), R.layout.item_appointment_package, null);
            ((TextView) row.findViewById(R.id.tv_package_name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.tv_package_price)).setText("¥" + item.getPrice());
            ((TextView) row.findViewById(R.id.tv_package_content)).setText(item.getServices());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePackageActivity.startByPackage(getActivity(), item.getId());
                }
            });
            packageContainer.addView(row);
        }
    }

    @Override
    public void showData(DesignOrderItem data) {
        if (data != null) {
            // Shows the name and starting price: a name Custom and price 199 read Custom  ¥199起. A
            // null item leaves the label unchanged.
            customPackageText.setText(data.getName() + "  ¥" + data.getPrice() + "起");
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.start(getActivity());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_custom_package) {
            CustomPackageActivity.start(getActivity(), -1);
        }
    }
}
