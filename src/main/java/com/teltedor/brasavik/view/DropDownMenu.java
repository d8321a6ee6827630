/*
 * Builds a vertical menu made of a tab strip, a one-pixel line, and a hidden container whose mask
 * and popup frame open beneath the tabs. setDropDownMenu pairs each title with a popup view by
 * index. Tapping a tab shows its popup and highlights it; tapping it again, tapping the mask or
 * calling closeMenu hides it. currentTabPosition, -1 when closed, is the state that every open,
 * close and text-change method reads, and open-state changes go to one optional listener.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单：顶部一排 tab，点击 tab 在其下方展开对应的菜单视图，点击遮罩收起
 */
public class DropDownMenu extends LinearLayout {

    private static final int TEXT_SELECTED_COLOR = 0xFF3BB5A0;
    private static final int TEXT_UNSELECTED_COLOR = 0xFF333333;
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;
    private static final int MASK_COLOR = 0x88000000;

    /**
     * Holds tab TextViews interleaved with divider Views, so tab i is child 2*i.
     */
    private LinearLayout tabMenuView;
    /**
     * Stacks the mask under popupMenuViews; it is hidden whenever no tab is open.
     */
    private FrameLayout containerView;
    /**
     * Holds one popup per tab at the tab's index, with at most one visible at a time.
     */
    private FrameLayout popupMenuViews;
    private View maskView;

    /**
     * Titles as first set, kept so tab text can be restored and tabs found by title even after
     * setTabText changes what a tab shows.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Index of the open tab, or -1 when the menu is closed.
     */
    private int currentTabPosition = -1;
    private OnOpenListener onOpenListener;

    public interface OnOpenListener {
        void onOpen(boolean isOpen, int position, String text);
    }

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dropDownMenu_height)));

        View underLine = new View(context);
        underLine.setBackgroundColor(DIVIDER_COLOR);
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        containerView.setVisibility(GONE);
        // Fills the remaining height, so the mask dims everything below the tabs.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        maskView = new View(context);
        maskView.setBackgroundColor(MASK_COLOR);
        // Tapping the dimmed area outside the popup closes the menu.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setBackgroundColor(Color.WHITE);
        // Added after the mask so it draws above it; its WRAP_CONTENT height leaves the mask
        // visible below the popup.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 初始化菜单
     *
     * @param tabTexts   各 tab 的标题
     * @param popupViews 各 tab 展开的视图
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        // Closes first, so the old tab's views and listener are updated while those views still
        // exist.
        closeMenu();
        tabMenuView.removeAllViews();
        popupMenuViews.removeAllViews();
        tabTitles = new ArrayList<>();
        // Unpaired extras are ignored, e.g. 4 titles with 3 views give 3 tabs.
        int count = Math.min(tabTexts.size(), popupViews.size());
        for (int i = 0; i < count; i++) {
            addTab(tabTexts.get(i), i, count);
            View popupView = popupViews.get(i);
            // Popups start hidden; switchMenu shows one at a time.
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(String title, int index, int count) {
        tabTitles.add(title);
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_UNSELECTED_COLOR);
        tab.setText(title);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(v);
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        // A divider goes only between tabs, so 3 tabs produce 5 children, which matches getTab's
        // 2*i indexing.
        if (index < count - 1) {
            View divider = new View(getContext());
            divider.setBackgroundColor(DIVIDER_COLOR);
            LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            // Insets the divider by a quarter of the strip height at top and bottom, e.g. a 48 px
            // strip gives 12 px margins.
            int margin = getResources().getDimensionPixelSize(R.dimen.dropDownMenu_height) / 4;
            params.topMargin = margin;
            params.bottomMargin = margin;
            tabMenuView.addView(divider, params);
        }
    }

    private TextView getTab(int position) {
        // Skips the divider views that addTab interleaves.
        return (TextView) tabMenuView.getChildAt(position * 2);
    }

    /**
     * Walks every tab once: the tapped one toggles open or closed, and all others are reset to
     * unselected with their popups hidden. Moving straight from one tab to another reports only
     * the new open to the listener, not a close of the previous tab.
     */
    private void switchMenu(View target) {
        for (int i = 0; i < tabTitles.size(); i++) {
            TextView tab = getTab(i);
            if (tab == target) {
                // Tapping the tab that is already open closes the menu.
                if (currentTabPosition == i) {
                    closeMenu();
                } else {
                    containerView.setVisibility(VISIBLE);
                    popupMenuViews.getChildAt(i).setVisibility(VISIBLE);
                    tab.setTextColor(TEXT_SELECTED_COLOR);
                    currentTabPosition = i;
                    if (onOpenListener != null) {
                        onOpenListener.onOpen(true, i, tab.getText().toString());
                    }
                }
            } else {
                tab.setTextColor(TEXT_UNSELECTED_COLOR);
                popupMenuViews.getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /**
     * 收起菜单
     */
    public void closeMenu() {
        // Does nothing when already closed, so repeated calls notify the listener at most once.
        if (currentTabPosition != -1) {
            // Copied before the reset so the listener still gets the index of the tab that was
            // open.
            int position = currentTabPosition;
            TextView tab = getTab(position);
            tab.setTextColor(TEXT_UNSELECTED_COLOR);
            popupMenuViews.getChildAt(position).setVisibility(GONE);
            containerView.setVisibility(GONE);
            currentTabPosition = -1;
            if (onOpenListener != null) {
                onOpenListener.onOpen(false, position, tab.getText().toString());
            }
        }
    }

    /**
     * 设置当前展开 tab 的文字
     */
    public void setTabText(String text) {
        // Ignored while closed; the stored original title is kept, so setTabTextNotChangePosition
        // can restore it.
        if (currentTabPosition != -1) {
            getTab(currentTabPosition).setText(text);
        }
    }

    /**
     * 恢复指定 tab 的初始标题，不改变当前展开的 tab
     */
    public void setTabTextNotChangePosition(int position) {
        if (position >= 0 && position < tabTitles.size()) {
            getTab(position).setText(tabTitles.get(position));
        }
    }

    /**
     * 把标题为 category 的 tab 文字设为 text
     */
    public void selectTabItem(String category, String text) {
        // Matches against the original titles, not the text currently shown; an unknown title does
        // nothing.
        int index = tabTitles.indexOf(category);
        if (index != -1) {
            getTab(index).setText(text);
        }
    }

    public void setOnOpenListener(OnOpenListener onOpenListener) {
        this.onOpenListener = onOpenListener;
    }
}
