/*
 * Screen with two drop-down pickers, one for decoration style and one for house type, placed above
 * a fragment area. onCreate binds the views and wires the two header clicks. It then builds the
 * option lists and adapters, and finally the popups whose grids use those adapters. Tapping a
 * header toggles its popup below containerView. Choosing a grid item writes that name into the
 * header text and closes the popup.
 */
package com.teltedor.brasavik.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.adapter.OptionGridAdapter;
import com.teltedor.brasavik.fragment.DesignSchemeFragment;
import com.teltedor.brasavik.view.NoScrollGridView;

import java.util.ArrayList;

public class DesigningSchemeActivity extends android.support.v4.b.x {

    private View styleView;
    private View houseTypeView;
    TextView styleText;
    TextView houseTypeText;
    View containerView;

    PopupWindow stylePopup;
    PopupWindow houseTypePopup;

    private NoScrollGridView styleGrid;
    private NoScrollGridView houseTypeGrid;

    ArrayList styleNames;
    ArrayList houseTypeNames;

    private OptionGridAdapter styleAdapter;
    private OptionGridAdapter houseTypeAdapter;

    /**
     * Style options in grid order; some entries keep a leading space, which is shown as is when
     * picked.
     */
    private String[] styleOptions = {
            "未知",
            "简约",
            "现代",
            "中式",
            " 欧式",
            " 美式",
            " 田园",
            " 新古典",
            " 混搭",
            "地中海",
            "北欧",
            "日式",
            " 宜家",
            "东南亚",
            "简欧"
    };

    /**
     * House-type options in grid order; index 0 is the first cell.
     */
    private String[] houseTypeOptions = {
            "未知",
            "小户型",
            "一居",
            "二居",
            "三居",
            "四居",
            "复式",
            "别墅",
            "公寓"
    };

    /**
     * Each header toggles its own popup: a tap while it is showing dismisses it, otherwise it
     * drops down below containerView.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.styleview:   //样式
                    if (stylePopup.isShowing()) {
                        stylePopup.dismiss();
                    } else {
                        stylePopup.showAsDropDown(containerView);
                    }
                    break;

                case R.id.housetype_view:
                    if (houseTypePopup.isShowing()) {
                        houseTypePopup.dismiss();
                    } else {
                        houseTypePopup.showAsDropDown(containerView);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void initViews() {
        containerView = findViewById(R.id.container);
        styleView = findViewById(R.id.styleview);
        styleText = (TextView) findViewById(R.id.styletv);
        houseTypeView = findViewById(R.id.housetype_view);
        houseTypeText = (TextView) findViewById(R.id.housetypetv);
    }

    /**
     * Copies the arrays into lists and wraps each list in an OptionGridAdapter. The grid click
     * handlers index these same lists, so grid position and list position always match.
     */
    private void initData() {
        styleNames = new ArrayList<>();
        houseTypeNames = new ArrayList<>();
        for (int i = 0; i < styleOptions.length; i++)
            styleNames.add(styleOptions[i]);
        for (int i = 0; i < houseTypeOptions.length; i++)
            houseTypeNames.add(houseTypeOptions[i]);

        styleAdapter = new OptionGridAdapter(this, styleNames);
        houseTypeAdapter = new OptionGridAdapter(this, houseTypeNames);
    }

    private void initListeners() {
        styleView.setOnClickListener(clickListener);
        houseTypeView.setOnClickListener(clickListener);
    }

    /**
     * Both popups are focusable and ignore outside touches. Each grid takes its adapter from
     * initData, which must therefore have run first.
     */
    private void initPopups() {

        //样式Popup
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_designscheme, null);
        stylePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        stylePopup.setTouchable(true);
        stylePopup.setOutsideTouchable(false);
        stylePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        styleGrid = (NoScrollGridView) contentView.findViewById(R.id.gridview_design_pop);
        // Colour 0 is fully transparent, so grid items show no selection highlight.
        styleGrid.setSelector(new ColorDrawable(0));
        styleGrid.setAdapter(styleAdapter);
        styleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping position 2 shows the third style option, the same entry as
                // styleOptions[2].
                styleText.setText((String) styleNames.get(position));
                stylePopup.dismiss();
            }
        });

        //户型Popup
        View hourseView = getLayoutInflater().inflate(R.layout.popwindow_design_house, null);
        houseTypePopup = new PopupWindow(hourseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        houseTypePopup.setTouchable(true);
        houseTypePopup.setOutsideTouchable(false);
        houseTypePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        houseTypeGrid = (NoScrollGridView) hourseView.findViewById(R.id.gridview_hourse_pop);
        houseTypeGrid.setSelector(new ColorDrawable(0));
        houseTypeGrid.setAdapter(houseTypeAdapter);
        houseTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping position 3 shows the fourth house-type option.
                houseTypeText.setText((String) houseTypeNames.get(position));
                houseTypePopup.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designscheme);

        // Order matters: initViews binds styleView and houseTypeView before initListeners uses
        // them, and initData builds the adapters before initPopups attaches them.
        initViews();
        initListeners();
        initData();
        initPopups();

        f().a().b(R.id.designschemefragment, new DesignSchemeFragment()).b();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
    }
}
