/*
 * Builds the content of a DropDownMenu. Each setup method pairs a list of tab titles with one grid
 * view per tab and passes both to setDropDownMenu. Each grid is a RecyclerView with a three-column
 * vertical GridLayoutManager, backed by a DropdownAdapter of Text entries. Building a grid
 * overwrites the adapter field for its kind, so the latest setup call decides which adapter the
 * click handlers and getters act on. A click marks the entry selected, sets the tab text, closes
 * the menu, notifies the OnFilterChangeListener and, for most kinds, logs an analytics event.
 */
package com.teltedor.brasavik.photofilter;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.Text;
import com.teltedor.brasavik.view.DropDownMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选菜单
 */
public class PhotoFilterMenu extends BaseRequestManager implements DropDownMenu.OnOpenListener {
    /**
     * Set only by the public constructor; every handler and setup method writes to it, so an
     * instance without it cannot build or react.
     */
    private DropDownMenu dropDownMenu;
    /**
     * Optional; every handler null-checks it at click time, so it can be set before or after a
     * setup call.
     */
    private OnFilterChangeListener onFilterChangeListener;

    /**
     * Assigned only in createHouseTypeView; until setupHouseTypeMenu runs it stays null and
     * getHouseTypeCount returns 0.
     */
    private DropdownAdapter houseTypeAdapter;
    /**
     * Marks the adapter selection before anything else, so a listener that reads back through the
     * getters during onFilterChanged sees the new choice. It then updates the tab text and closes
     * the menu. Finally it reports the list position, autoboxed to Integer, not the Text id.
     */
    private DropdownAdapter.OnItemClickListener houseTypeListener =
        new DropdownAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Text text, int position) {
                houseTypeAdapter.setSelectedPosition(position);

                if ("".equals(text.getText())) {
                    dropDownMenu.setTabText("");
                } else {
                    dropDownMenu.setTabText(text.getText());
                }

                dropDownMenu.closeMenu();

                if (onFilterChangeListener != null) {
                    onFilterChangeListener.onFilterChanged(position);
                }

                // The fixed key is logged after the listener is notified, so a listener that
                // throws skips the event.
                MobclickAgent.onEvent(context, "picture_house_type");
            }
        };

    /**
     * Shared by createStyleView, createStyleSubsetView and createStyleWithDefaultView; whichever
     * ran last owns this field, and styleListener and getStyleCount act on that adapter.
     */
    private DropdownAdapter styleAdapter;
    /**
     * Same order of steps as the house type handler; it reports the position within whichever
     * style list is showing, so one position maps to different ids across the three lists.
     */
    private DropdownAdapter.OnItemClickListener styleListener = new DropdownAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Text text, int position) {
            styleAdapter.setSelectedPosition(position);

            if ("".equals(text.getText())) {
                dropDownMenu.setTabText("");
            } else {
                dropDownMenu.setTabText(text.getText());
            }

            dropDownMenu.closeMenu();
            if (onFilterChangeListener != null) {
                onFilterChangeListener.onFilterChanged(position);
            }

            MobclickAgent.onEvent(context, "picture_style");
        }
    };

    /**
     * Shared by createAreaView, createAreaShortView and createAreaWithDefaultView; the last one
     * built wins.
     */
    private DropdownAdapter areaAdapter;
    /**
     * Same steps as the other grid handlers, with its own analytics key.
     */
    private DropdownAdapter.OnItemClickListener areaListener = new DropdownAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Text text, int position) {
            areaAdapter.setSelectedPosition(position);

            if ("".equals(text.getText())) {
                dropDownMenu.setTabText("");
            } else {
                dropDownMenu.setTabText(text.getText());
            }

            dropDownMenu.closeMenu();


            if (onFilterChangeListener != null) {
                onFilterChangeListener.onFilterChanged(position);
            }

            MobclickAgent.onEvent(context, "picture_area");
        }
    };

    /**
     * Assigned only in createColorView, so it is non-null only after setupHouseTypeMenu.
     */
    private DropdownAdapter colorAdapter;
    /**
     * Reports the position in the colour grid; here position and id coincide, because
     * createColorView lists ids 0 to 13 in order.
     */
    private DropdownAdapter.OnItemClickListener colorListener = new DropdownAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Text text, int position) {
            colorAdapter.setSelectedPosition(position);

            if ("".equals(text.getText())) {
                dropDownMenu.setTabText("");
            } else {
                dropDownMenu.setTabText(text.getText());
            }

            dropDownMenu.closeMenu();

            if (onFilterChangeListener != null) {
                onFilterChangeListener.onFilterChanged(position);
            }

            MobclickAgent.onEvent(context, "picture_color");
        }
    };

    /**
     * Assigned only in createSpaceView, which only setupColorMenu calls.
     */
    private DropdownAdapter spaceAdapter;
    /**
     * The position passed on is not the id. createSpaceView lists ids 0, 2, 11, 12, 3… so tapping
     * the third entry sends position 2 while the entry's id is 11.
     */
    private DropdownAdapter.OnItemClickListener spaceListener = new DropdownAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Text text, int position) {
            spaceAdapter.setSelectedPosition(position);

            if ("".equals(text.getText())) {
                dropDownMenu.setTabText("");
            } else {
                dropDownMenu.setTabText(text.getText());
            }

            dropDownMenu.closeMenu();

            if (onFilterChangeListener != null) {
                onFilterChangeListener.onFilterChanged(position);
            }

            MobclickAgent.onEvent(context, "picture_space");
        }
    };

    private DropdownAdapter partAdapter;
    /**
     * Same steps as the other grid handlers, logging its own event key.
     */
    private DropdownAdapter.OnItemClickListener partListener = new DropdownAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Text text, int position) {
            partAdapter.setSelectedPosition(position);

            if ("".equals(text.getText())) {
                dropDownMenu.setTabText("");
            } else {
                dropDownMenu.setTabText(text.getText());
            }

            dropDownMenu.closeMenu();

            if (onFilterChangeListener != null) {
                onFilterChangeListener.onFilterChanged(position);
            }

            MobclickAgent.onEvent(context, "picture_part");
        }
    };

    /**
     * Shared by createStageView and createStageShortView; the last one built wins.
     */
    private DropdownAdapter stageAdapter;
    /**
     * Unlike the other grid handlers, it logs no analytics event after notifying the listener.
     */
    private DropdownAdapter.OnItemClickListener stageListener = new DropdownAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Text text, int position) {
            stageAdapter.setSelectedPosition(position);

            if ("".equals(text.getText())) {
                dropDownMenu.setTabText("");
            } else {
                dropDownMenu.setTabText(text.getText());
            }

            dropDownMenu.closeMenu();

            if (onFilterChangeListener != null) {
                onFilterChangeListener.onFilterChanged(position);
            }
        }
    };

    /**
     * The context used throughout is not declared in this class, so it comes from
     * BaseRequestManager through this super call.
     */
    private PhotoFilterMenu(Context context) {
        super(context);
    }

    /**
     * Registers this object as the menu's open listener right after storing the menu, so the menu
     * is never left without it.
     */
    public PhotoFilterMenu(Context context, DropDownMenu dropDownMenu) {
        this(context);
        this.dropDownMenu = dropDownMenu;
        this.dropDownMenu.setOnOpenListener(this);
    }

    /**
     * Opening or closing a tab triggers no work here.
     */
    @Override
    public void onOpen(boolean isOpen, int position, String text) {

    }

    /**
     * Tab titles are copied from one array resource. Exactly three content views are added, for
     * stage codes 1, 2 and 3, each listing the strings of its own array resource.
     */
    public void setupStudyStageMenu() {
        List<String> titleList = new ArrayList<>();
        String[] arr = context.getResources().getStringArray(R.array.decorate_study_stage);
        for (String s : arr) {
            titleList.add(s);
        }

        List<View> viewList = new ArrayList<>();
        viewList.add(createStudyStageView((short) 1, R.array.decorate_study_stage_prepare));
        viewList.add(createStudyStageView((short) 2, R.array.decorate_study_stage_during));
        viewList.add(createStudyStageView((short) 3, R.array.decorate_study_stage_end));

        dropDownMenu.setDropDownMenu(titleList, viewList);
    }

    /**
     * Four tabs in this order: house type, style, area, colour. Titles and views are passed as
     * parallel lists, so the two lists must keep the same length and order.
     */
    public void setupHouseTypeMenu() {
        List<String> titleList = new ArrayList<>();
        titleList.add("");
        titleList.add("");
        titleList.add("");
        titleList.add("");

        List<View> viewList = new ArrayList<>();
        viewList.add(createHouseTypeView());
        viewList.add(createStyleView());
        viewList.add(createAreaView());
        viewList.add(createColorView());

        dropDownMenu.setDropDownMenu(titleList, viewList);
    }

    /**
     * Two tabs: the full area grid, then the reduced style grid.
     */
    public void setupAreaMenu() {
        List<String> titleList = new ArrayList<>();
        titleList.add("");
        titleList.add("");

        List<View> viewList = new ArrayList<>();
        viewList.add(createAreaView());
        viewList.add(createStyleSubsetView());

        dropDownMenu.setDropDownMenu(titleList, viewList);
    }

    /**
     * Two tabs: the space grid, then the reduced style grid. This is the only setup that creates
     * spaceAdapter.
     */
    public void setupColorMenu() {
        List<String> titleList = new ArrayList<>();
        titleList.add("");
        titleList.add("");

        List<View> viewList = new ArrayList<>();
        viewList.add(createSpaceView());
        viewList.add(createStyleSubsetView());

        dropDownMenu.setDropDownMenu(titleList, viewList);
    }

    /**
     * Two tabs whose grids each start with an extra entry of id -1, so every later entry's
     * position is its id plus one.
     */
    public void setupSpaceMenu() {
        List<String> titleList = new ArrayList<>();
        titleList.add("");
        titleList.add("");

        List<View> viewList = new ArrayList<>();
        viewList.add(createStyleWithDefaultView());
        viewList.add(createAreaWithDefaultView());

        dropDownMenu.setDropDownMenu(titleList, viewList);
    }

    /**
     * Two tabs: the full style grid and the six-entry area grid.
     */
    public void setupAreaShortMenu() {
        List<String> titleList = new ArrayList<>();
        titleList.add("");
        titleList.add("");

        List<View> viewList = new ArrayList<>();
        viewList.add(createStyleView());
        viewList.add(createAreaShortView());

        dropDownMenu.setDropDownMenu(titleList, viewList);
    }

    /**
     * Two tabs: the full style grid and the four-entry stage grid.
     */
    public void setupStageMenu() {
        List<String> titleList = new ArrayList<>();
        titleList.add("");
        titleList.add("");

        List<View> viewList = new ArrayList<>();
        viewList.add(createStyleView());
        viewList.add(createStageView());

        dropDownMenu.setDropDownMenu(titleList, viewList);
    }

    /**
     * Two tabs: the full style grid and the three-entry stage grid.
     */
    public void setupStageShortMenu() {
        List<String> titleList = new ArrayList<>();
        titleList.add("");
        titleList.add("");

        List<View> viewList = new ArrayList<>();
        viewList.add(createStyleView());
        viewList.add(createStageShortView());

        dropDownMenu.setDropDownMenu(titleList, viewList);
    }

    /**
     * Ids 0, 1 and 3 with no 2, so position 2 maps to id 3.
     */
    private View createStageShortView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        textList.add(new Text(0, ""));
        textList.add(new Text(1, ""));
        textList.add(new Text(3, ""));

        stageAdapter = new DropdownAdapter(textList);
        stageAdapter.setListener(stageListener);
        recyclerView.setAdapter(stageAdapter);

        return contentView;
    }

    /**
     * Ids 0 to 3 in order, so here position equals id.
     */
    private View createStageView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        textList.add(new Text(0, ""));
        textList.add(new Text(1, ""));
        textList.add(new Text(2, ""));
        textList.add(new Text(3, ""));

        stageAdapter = new DropdownAdapter(textList);
        stageAdapter.setListener(stageListener);
        recyclerView.setAdapter(stageAdapter);

        return contentView;
    }

    /**
     * Ids 0 to 5 in order, filling two rows of three.
     */
    private View createAreaShortView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        textList.add(new Text(0, ""));
        textList.add(new Text(1, ""));
        textList.add(new Text(2, ""));
        textList.add(new Text(3, ""));
        textList.add(new Text(4, ""));
        textList.add(new Text(5, ""));

        areaAdapter = new DropdownAdapter(textList);
        areaAdapter.setListener(areaListener);
        recyclerView.setAdapter(areaAdapter);

        return contentView;
    }

    /**
     * Ids 0 to 6; seven entries give three rows, the last holding one item.
     */
    private View createAreaView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        textList.add(new Text(0, ""));
        textList.add(new Text(1, ""));
        textList.add(new Text(2, ""));
        textList.add(new Text(3, ""));
        textList.add(new Text(4, ""));
        textList.add(new Text(5, ""));
        textList.add(new Text(6, ""));

        areaAdapter = new DropdownAdapter(textList);
        areaAdapter.setListener(areaListener);
        recyclerView.setAdapter(areaAdapter);

        return contentView;
    }

    /**
     * Eight entries from id -1 to 6. Position 0 holds id -1, and position 7 holds id 6.
     */
    private View createAreaWithDefaultView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        textList.add(new Text(-1, ""));
        textList.add(new Text(0, ""));
        textList.add(new Text(1, ""));
        textList.add(new Text(2, ""));
        textList.add(new Text(3, ""));
        textList.add(new Text(4, ""));
        textList.add(new Text(5, ""));
        textList.add(new Text(6, ""));

        areaAdapter = new DropdownAdapter(textList);
        areaAdapter.setListener(areaListener);
        recyclerView.setAdapter(areaAdapter);

        return contentView;
    }

    /**
     * Thirteen entries from id -1 to 11, so tapping position 12 selects id 11.
     */
    private View createStyleWithDefaultView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        textList.add(new Text(-1, ""));
        textList.add(new Text(0, ""));
        textList.add(new Text(1, ""));
        textList.add(new Text(2, ""));
        textList.add(new Text(3, ""));
        textList.add(new Text(4, ""));
        textList.add(new Text(5, ""));
        textList.add(new Text(6, ""));
        textList.add(new Text(7, ""));
        textList.add(new Text(8, ""));
        textList.add(new Text(9, ""));
        textList.add(new Text(10, ""));
        textList.add(new Text(11, ""));

        styleAdapter = new DropdownAdapter(textList);
        styleAdapter.setListener(styleListener);
        recyclerView.setAdapter(styleAdapter);

        return contentView;
    }

    /**
     * Ids 0 to 14 in order, fifteen entries in five full rows of three.
     */
    private View createStyleView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        textList.add(new Text(0, ""));
        textList.add(new Text(1, ""));
        textList.add(new Text(2, ""));
        textList.add(new Text(3, ""));
        textList.add(new Text(4, ""));
        textList.add(new Text(5, ""));
        textList.add(new Text(6, ""));
        textList.add(new Text(7, ""));
        textList.add(new Text(8, ""));
        textList.add(new Text(9, ""));
        textList.add(new Text(10, ""));
        textList.add(new Text(11, ""));
        textList.add(new Text(12, ""));
        textList.add(new Text(13, ""));
        textList.add(new Text(14, ""));

        styleAdapter = new DropdownAdapter(textList);
        styleAdapter.setListener(styleListener);
        recyclerView.setAdapter(styleAdapter);

        return contentView;
    }

    /**
     * Skips ids 7, 9 and 10. Positions 0–6 equal their ids, then position 7 holds id 8 and
     * positions 8–11 hold ids 11–14.
     */
    private View createStyleSubsetView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        textList.add(new Text(0, ""));
        textList.add(new Text(1, ""));
        textList.add(new Text(2, ""));
        textList.add(new Text(3, ""));
        textList.add(new Text(4, ""));
        textList.add(new Text(5, ""));
        textList.add(new Text(6, ""));
        textList.add(new Text(8, ""));
        textList.add(new Text(11, ""));
        textList.add(new Text(12, ""));
        textList.add(new Text(13, ""));
        textList.add(new Text(14, ""));

        styleAdapter = new DropdownAdapter(textList);
        styleAdapter.setListener(styleListener);
        recyclerView.setAdapter(styleAdapter);

        return contentView;
    }

    /**
     * Ids 0 to 8 in order, nine entries in three full rows.
     */
    private View createHouseTypeView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        textList.add(new Text(0, ""));
        textList.add(new Text(1, ""));
        textList.add(new Text(2, ""));
        textList.add(new Text(3, ""));
        textList.add(new Text(4, ""));
        textList.add(new Text(5, ""));
        textList.add(new Text(6, ""));
        textList.add(new Text(7, ""));
        textList.add(new Text(8, ""));

        houseTypeAdapter = new DropdownAdapter(textList);
        houseTypeAdapter.setListener(houseTypeListener);
        recyclerView.setAdapter(houseTypeAdapter);

        return contentView;
    }

    /**
     * Entry 0 uses the two-argument Text constructor with no drawable; ids 1–12 get numbered
     * drawables and id 13 a separate one.
     */
    private View createColorView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        textList.add(new Text(0, ""));
        textList.add(new Text(1, "", R.drawable.bg_photo_menu_1));
        textList.add(new Text(2, "", R.drawable.bg_photo_menu_2));
        textList.add(new Text(3, "", R.drawable.bg_photo_menu_3));
        textList.add(new Text(4, "", R.drawable.bg_photo_menu_4));
        textList.add(new Text(5, "", R.drawable.bg_photo_menu_5));
        textList.add(new Text(6, "", R.drawable.bg_photo_menu_6));
        textList.add(new Text(7, "", R.drawable.bg_photo_menu_7));
        textList.add(new Text(8, "", R.drawable.bg_photo_menu_8));
        textList.add(new Text(9, "", R.drawable.bg_photo_menu_9));
        textList.add(new Text(10, "", R.drawable.bg_photo_menu_10));
        textList.add(new Text(11, "", R.drawable.bg_photo_menu_11));
        textList.add(new Text(12, "", R.drawable.bg_photo_menu_12));
        textList.add(new Text(13, "", R.drawable.photo_mixture));

        colorAdapter = new DropdownAdapter(textList);
        colorAdapter.setListener(colorListener);
        recyclerView.setAdapter(colorAdapter);

        return contentView;
    }

    /**
     * Ids are not in numeric order and 1 is absent: 0, 2, 11, 12, then 3 to 10. Any code that maps
     * positions to ids must follow this list.
     */
    private View createSpaceView() {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        textList.add(new Text(0, ""));
        textList.add(new Text(2, ""));
        textList.add(new Text(11, ""));
        textList.add(new Text(12, ""));
        textList.add(new Text(3, ""));
        textList.add(new Text(4, ""));
        textList.add(new Text(5, ""));
        textList.add(new Text(6, ""));
        textList.add(new Text(7, ""));
        textList.add(new Text(8, ""));
        textList.add(new Text(9, ""));
        textList.add(new Text(10, ""));

        spaceAdapter = new DropdownAdapter(textList);
        spaceAdapter.setListener(spaceListener);
        recyclerView.setAdapter(spaceAdapter);

        return contentView;
    }

    /**
     * Each entry's id is its index in the array resource. The adapter stays local and is never
     * stored in a field, so no getter reports a study-stage choice. The handler reports text
     * rather than a position.
     */
    private View createStudyStageView(final short stageType, @ArrayRes int arrayResId) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dropdown_gridview, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dropdown_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3, OrientationHelper.VERTICAL, false));

        List<Text> textList = new ArrayList<>();
        String[] titleArr = context.getResources().getStringArray(arrayResId);
        for (int i = 0; i < titleArr.length; i++) {
            String s = titleArr[i];
            textList.add(new Text(i, s));
        }

        // Read once when the view is built and captured by the click handler, which is why it is
        // final.
        final String[] arr = context.getResources().getStringArray(R.array.decorate_study_stage);

        final DropdownAdapter adapter = new DropdownAdapter(textList);
        adapter.setListener(new DropdownAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Text text, int position) {
                adapter.setSelectedPosition(position);

                // Runs once per tab title before the current tab's text is set; with three titles
                // that is indices 0, 1 and 2.
                for (int i = 0; i < arr.length; i++) {
                    dropDownMenu.setTabTextNotChangePosition(i);
                }
                // Position 0 puts the stage's own tab title back, arr[stageType - 1]; for stage 2
                // that is arr[1]. Only codes 1–3 match, so any other code leaves the tab text
                // unchanged. The listener then gets an empty String, and any other position sends
                // the tapped entry's text.
                if (position == 0) {
                    switch (stageType) {
                        case 1:
                            dropDownMenu.setTabText(arr[0]);
                            break;
                        case 2:
                            dropDownMenu.setTabText(arr[1]);
                            break;
                        case 3:
                            dropDownMenu.setTabText(arr[2]);
                            break;
                    }
                    if (onFilterChangeListener != null) {
                        onFilterChangeListener.onFilterChanged("");
                    }
                } else {
                    dropDownMenu.setTabText(text.getText());
                    if (onFilterChangeListener != null) {
                        onFilterChangeListener.onFilterChanged(text.getText());
                    }
                }
                // Here the menu closes after the listener is notified; the grid handlers close it
                // before.
                dropDownMenu.closeMenu();
            }
        });
        recyclerView.setAdapter(adapter);

        return contentView;
    }

    /**
     * The argument is an Integer position from the grid handlers and a String from the study-stage
     * handler, so implementations must check its type.
     */
    public interface OnFilterChangeListener {
        void onFilterChanged(Object obj);
    }

    /**
     * Handlers read the field at click time, so replacing it takes effect on the next click, and
     * null stops notifications.
     */
    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    /**
     * Returns the adapter's selected id, not a count. Before the grid exists it returns 0, which
     * is also the first house type entry's id, so callers cannot tell the two cases apart.
     */
    public int getHouseTypeCount() {
        if (houseTypeAdapter != null) {
            return houseTypeAdapter.getSelectedId();
        } else {
            return 0;
        }
    }

    /**
     * Reads whichever of the three style adapters was built last, so the same id can come from
     * different lists.
     */
    public int getStyleCount() {
        if (styleAdapter != null) {
            return styleAdapter.getSelectedId();
        } else {
            return 0;
        }
    }

    /**
     * Reads whichever area adapter was built last; in the two lists that start at -1 this can be
     * negative.
     */
    public int getAreaCount() {
        if (areaAdapter != null) {
            return areaAdapter.getSelectedId();
        } else {
            return 0;
        }
    }

    /**
     * Only non-null after setupHouseTypeMenu has built the colour grid.
     */
    public int getColorCount() {
        if (colorAdapter != null) {
            return colorAdapter.getSelectedId();
        } else {
            return 0;
        }
    }

    /**
     * Only non-null after setupColorMenu has built the space grid.
     */
    public int getSpaceCount() {
        if (spaceAdapter != null) {
            return spaceAdapter.getSelectedId();
        } else {
            return 0;
        }
    }

    /**
     * Reads the stage adapter from createStageView or createStageShortView, whichever ran last.
     */
    public int getStageCount() {
        if (stageAdapter != null) {
            return stageAdapter.getSelectedId();
        } else {
            return 0;
        }
    }

    /**
     * Returns at once if either argument is null or empty. Otherwise it tries the branches in
     * order and uses the first adapter that matches; if none matches it returns without touching
     * any adapter or tab.
     */
    public void updateSelection(String category, String text) {
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(text)) {
            return;
        }

        DropdownAdapter adapter;
        if (category.equals("") && this.spaceAdapter != null) {
            adapter = this.spaceAdapter;
        } else if (category.equals("") && this.partAdapter != null) {
            adapter = this.partAdapter;
        } else if (category.equals("") && this.houseTypeAdapter != null) {
            adapter = this.houseTypeAdapter;
        } else if (category.equals("") && this.styleAdapter != null) {
            adapter = this.styleAdapter;
        } else {
            return;
        }

        // The adapter selection is updated before the tab, so both show the same text once this
        // returns.
        adapter.selectByText(text);
        dropDownMenu.selectTabItem(category, text);
    }
}
