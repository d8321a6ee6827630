/*
 * Runs a five-page style quiz inside a pager and fills one StyleTestResult as the user answers.
 * Pages 0 to 2 show option lists taken from OPTIONS, page 3 offers six decoration styles, and page
 * 4 picks a city through the host activity's AreaPicker and submits. Each answer callback stores
 * its value in result, then moves the pager forward with setCurrentItem and updates currentPage to
 * match. setPrimaryItem reports the page on screen so the heading label follows it. initViews must
 * run before any page is built, because the adapter reads viewPager, result and areaSelector.
 */
package com.teltedor.brasavik.app.main.styletest;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.Area;
import com.teltedor.brasavik.entity.StyleTestResult;
import com.teltedor.brasavik.share.area.AreaPicker;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.teltedor.brasavik.view.NoScrollViewPager;
import com.brasavik.common.callback.ItemEventCallback;
import com.brasavik.common.framework.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts the quiz pager, owns the collected answers, and passes them to the ResultListener when the
 * user submits.
 */
public class StyleTestFragment extends BaseFragment {

    /**
     * Answer texts for the three list questions, in page order: index 0 feeds page 0, index 1
     * feeds page 1 and index 2 feeds page 2.
     */
    private static final List<List<String>> OPTIONS = Arrays.asList(
            Arrays.asList(
                    "A. 60平米及以下",
                    "B. 60平米-90平米",
                    "C. 90平米-120平米",
                    "D. 120平米及以上"),
            Arrays.asList(
                    "A. 男",
                    "B. 女"
            ),
            Arrays.asList(
                    "A. 35岁及以下",
                    "B. 35岁-45岁",
                    "C. 45岁及以上"
            ));

    private TextView questionPosition;
    private NoScrollViewPager viewPager;
    private ItemEventCallback navigator;
    /**
     * Index of the page the quiz has moved to. Every setCurrentItem call in this class writes it
     * first, so it matches the pager unless setCurrentPage is called from outside.
     */
    private int currentPage;
    /**
     * Answers gathered so far. It is created anew in initViews, so rebuilding the views also
     * starts an empty result.
     */
    private StyleTestResult result;
    private ResultListener callback;
    /**
     * Shared with the host activity. Page 4 registers its city listener here, and the selector row
     * opens its popup.
     */
    private AreaPicker areaSelector;

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void setEventCallback(ItemEventCallback navigator) {
        this.navigator = navigator;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_style_test;
    }

    @Override
    public void initViews() {
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.vp_picture);
        questionPosition = (TextView) rootView.findViewById(R.id.tv_question_position);
        result = new com.teltedor.brasavik.entity.StyleTestResult();
        // The cast requires the host to be StyleTestActivity. Any other host throws
        // ClassCastException at this line.
        areaSelector = ((StyleTestActivity) getActivity()).getPresenter();
        currentPage = 0;
        StylePagerAdapter pagerAdapter = new StylePagerAdapter();
        pagerAdapter.setPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageChanged(int position) {
                // Maps a page index to its question label; for example, position 3 shows the
                // fourth label. The adapter has five pages, so only cases 0 to 4 are reached.
                switch (position) {
                    case 0:
                        questionPosition.setText("第一题");
                        break;
                    case 1:
                        questionPosition.setText("第二题");
                        break;
                    case 2:
                        questionPosition.setText("第三题");
                        break;
                    case 3:
                        questionPosition.setText("第四题");
                        break;
                    case 4:
                        questionPosition.setText("第五题");
                        break;
                    case 5:
                        questionPosition.setText("第六题");
                        break;
                }
            }
        });
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        // Starts on the first question. The label is set once the pager calls setPrimaryItem for
        // this page.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onResumeData() {

    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public NoScrollViewPager getViewPager() {
        return viewPager;
    }

    public interface PageChangeListener {
        void onPageChanged(int position);
    }

    /**
     * Builds the five quiz pages from one shared layout and receives their answers, both as
     * ChoiceListener callbacks and as view clicks.
     */
    class StylePagerAdapter extends PagerAdapter implements View.OnClickListener, ChoiceListener {

        /**
         * Inflated once and reused. destroyItem only detaches a view, so it keeps its state and
         * instantiateItem binds it again each time it returns.
         */
        private List<View> pageViews = new ArrayList<>();
        private PageChangeListener pageListener;
        private ChoiceAdapter optionAdapter;

        public StylePagerAdapter() {
            for (int i = 0; i < 5; i++) {
                pageViews.add(View.inflate(getActivity(), R.layout.item_style_test, null));
            }
            optionAdapter = new ChoiceAdapter();
            optionAdapter.setViewClickListener(this);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches a view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View itemView = pageViews.get(position);
            final View q123View = itemView.findViewById(R.id.q123);
            final View q4View = itemView.findViewById(R.id.q4);
            final View q5View = itemView.findViewById(R.id.q5);
            RecyclerView optionList = (RecyclerView) itemView.findViewById(R.id.rv_q123);
            optionList.setLayoutManager(new LinearLayoutManager(getContext()));
            ChoiceAdapter optionAdapter = new ChoiceAdapter(); // one option list a page: the pager builds the next page ahead
            optionAdapter.setViewClickListener(this);
            // All five pages use the same layout. Each case therefore sets the visibility of all
            // three sections itself, showing the list section for pages 0 to 2 and one dedicated
            // section for pages 3 and 4.
            switch (position) {
                case 0:
                    q123View.setVisibility(View.VISIBLE);
                    q4View.setVisibility(View.GONE);
                    q5View.setVisibility(View.GONE);
                    setTextById(itemView, R.id.tv_test_title, "您家房子的面积是？");
                    setTextById(itemView, R.id.tv_position, "1/5");
                    setIconImage(itemView, R.id.iv_test_pic, R.mipmap.pic_area);
                    optionList.setAdapter(optionAdapter);
                    optionAdapter.setMode(0);
                    optionAdapter.setItems(OPTIONS.get(0));
                    break;
                case 1:
                    q123View.setVisibility(View.VISIBLE);
                    q4View.setVisibility(View.GONE);
                    q5View.setVisibility(View.GONE);
                    setTextById(itemView, R.id.tv_test_title, "您的性别是？");
                    setTextById(itemView, R.id.tv_position, "2/5");
                    setIconImage(itemView, R.id.iv_test_pic, R.mipmap.pic_gender);
                    optionList.setAdapter(optionAdapter);
                    optionAdapter.setMode(1);
                    optionAdapter.setItems(OPTIONS.get(1));
                    break;
                case 2:
                    q123View.setVisibility(View.VISIBLE);
                    q4View.setVisibility(View.GONE);
                    q5View.setVisibility(View.GONE);
                    setTextById(itemView, R.id.tv_test_title, "您的年龄是？");
                    setTextById(itemView, R.id.tv_position, "3/5");
                    setIconImage(itemView, R.id.iv_test_pic, R.mipmap.pic_age);
                    optionList.setAdapter(optionAdapter);
                    optionAdapter.setMode(2);
                    optionAdapter.setItems(OPTIONS.get(2));
                    break;
                case 3:
                    itemView.findViewById(R.id.q123).setVisibility(View.GONE);
                    itemView.findViewById(R.id.q4).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.q5).setVisibility(View.GONE);
                    itemView.findViewById(R.id.tv_pic_a).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // All six marks are cleared first, so only the tapped style stays
                            // marked. The icon is looked up inside the clicked view v, which means
                            // icon_pic_a must sit within tv_pic_a.
                            resetIcons(itemView);
                            ImageView icon1 = (ImageView) v.findViewById(R.id.icon_pic_a);
                            icon1.setImageResource(R.mipmap.icon_selected);
                            selectDecoration("现代简约");
                        }
                    });
                    itemView.findViewById(R.id.tv_pic_b).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetIcons(itemView);
                            ImageView icon1 = (ImageView) v.findViewById(R.id.icon_pic_b);
                            icon1.setImageResource(R.mipmap.icon_selected);
                            selectDecoration("北欧风格");
                        }
                    });
                    itemView.findViewById(R.id.tv_pic_c).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetIcons(itemView);
                            ImageView icon1 = (ImageView) v.findViewById(R.id.icon_pic_c);
                            icon1.setImageResource(R.mipmap.icon_selected);
                            selectDecoration("简欧风格");
                        }
                    });
                    itemView.findViewById(R.id.tv_pic_d).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetIcons(itemView);
                            ImageView icon1 = (ImageView) v.findViewById(R.id.icon_pic_d);
                            icon1.setImageResource(R.mipmap.icon_selected);
                            selectDecoration("新中式");
                        }
                    });
                    itemView.findViewById(R.id.tv_pic_e).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetIcons(itemView);
                            ImageView icon1 = (ImageView) v.findViewById(R.id.icon_pic_e);
                            icon1.setImageResource(R.mipmap.icon_selected);
                            selectDecoration("日式风格");
                        }
                    });
                    itemView.findViewById(R.id.tv_pic_f).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetIcons(itemView);
                            ImageView icon1 = (ImageView) v.findViewById(R.id.icon_pic_f);
                            icon1.setImageResource(R.mipmap.icon_selected);
                            selectDecoration("美式风格");
                        }
                    });
                    // The picture areas go to onClick, which opens the picture browser at index 0
                    // to 5. The indexes follow the same a-to-f order as the style labels above.
                    itemView.findViewById(R.id.pic_a).setOnClickListener(this);
                    itemView.findViewById(R.id.pic_b).setOnClickListener(this);
                    itemView.findViewById(R.id.pic_c).setOnClickListener(this);
                    itemView.findViewById(R.id.pic_d).setOnClickListener(this);
                    itemView.findViewById(R.id.pic_e).setOnClickListener(this);
                    itemView.findViewById(R.id.pic_f).setOnClickListener(this);
                    break;
                case 4:
                    itemView.findViewById(R.id.q123).setVisibility(View.GONE);
                    itemView.findViewById(R.id.q4).setVisibility(View.GONE);
                    itemView.findViewById(R.id.q5).setVisibility(View.VISIBLE);
                    final TextView resultText = (TextView) itemView.findViewById(R.id.tv_q5);
                    // Both the city selector row and the result button are handled in onClick, by
                    // view id.
                    itemView.findViewById(R.id.selector_q5).setOnClickListener(this);
                    ((Button) itemView.findViewById(R.id.btn_test_result)).setOnClickListener(this);
                    // A chosen area is written into result and shown in resultText on this page. A
                    // null area leaves both unchanged.
                    areaSelector.setOnAreaSelectedListener(new AreaPicker.OnAreaSelectedListener() {
                        @Override
                        public void onClick(View view, Area area) {
                            if (area != null) {
                                showCity(area, resultText);
                            }
                        }
                    });
                    break;
            }

            // A reused page view may still be attached somewhere, and addView throws
            // IllegalStateException for a child that already has a parent. Note that
            // removeAllViews detaches every child of that parent, not just this page.
            ViewGroup viewParent = (ViewGroup) itemView.getParent();
            if (viewParent != null) {
                viewParent.removeAllViews();
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in pageViews, ready for the next
            // instantiateItem.
            container.removeView(pageViews.get(position));
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager can call this several times for the same page while it settles. The
            // listener only sets a label, so repeated calls give the same result.
            super.setPrimaryItem(container, position, object);

            if (pageListener != null) {
                pageListener.onPageChanged(position);
            }
        }

        public void setPageChangeListener(PageChangeListener pageListener) {
            this.pageListener = pageListener;
        }

        /**
         * Third step of the chain: the age answer leads to the style page at index 3.
         */
        @Override
        public void onAgeChosen(String age) {
            result.setAgeRange(age);
            currentPage = 3;
            viewPager.setCurrentItem(3);
        }

        /**
         * Second step of the chain: the sex answer leads to page 2.
         */
        @Override
        public void onSexChosen(String sex) {
            result.setSex(sex);
            currentPage = 2;
            viewPager.setCurrentItem(2);
        }

        /**
         * First step of the chain: the area answer leads to page 1.
         */
        @Override
        public void onAreaChosen(String area) {
            result.setHouseAreaRange(area);
            currentPage = 1;
            viewPager.setCurrentItem(1);
        }

        private void setTextById(View parent, int viewId, String text) {
            TextView textView = (TextView) parent.findViewById(viewId);
            textView.setText(text);
        }

        private void setIconImage(View parent, int viewId, int iconId) {
            ImageView iconImage = (ImageView) parent.findViewById(viewId);
            iconImage.setImageResource(iconId);
        }

        /**
         * Uses the area's parent and grandparent. For X with parent P and grandparent G, the city
         * is G and the district is P, giving "G P". Without a grandparent, the city is P and the
         * district is X, giving "P X". With no parent at all, both stay empty.
         */
        private void showCity(final Area area, final TextView tips) {
            String cityDistrict = "";
            String city = "";

            // with three levels the top two are shown, otherwise the area and its parent
            if (area != null) {
                Area district = area.getParent();
                if (district != null) {
                    Area city1 = district.getParent();
                    if (city1 != null) {
                        cityDistrict = district.getName();
                        city = city1.getName();
                    } else {
                        cityDistrict = area.getName();
                        city = district.getName();
                    }
                }
            }

            // The trim removes the joining space when a part is empty, so two empty parts give ""
            // rather than " ".
            StyleTestFragment.this.result.setCity((city + " " + cityDistrict).trim());
            tips.setText((city + " " + cityDistrict).trim());
        }

        private void resetIcons(View itemView) {
            ImageView icon1 = (ImageView) itemView.findViewById(R.id.icon_pic_a);
            ImageView icon2 = (ImageView) itemView.findViewById(R.id.icon_pic_b);
            ImageView icon3 = (ImageView) itemView.findViewById(R.id.icon_pic_c);
            ImageView icon4 = (ImageView) itemView.findViewById(R.id.icon_pic_d);
            ImageView icon5 = (ImageView) itemView.findViewById(R.id.icon_pic_e);
            ImageView icon6 = (ImageView) itemView.findViewById(R.id.icon_pic_f);
            icon1.setImageResource(R.mipmap.icon_unselected);
            icon2.setImageResource(R.mipmap.icon_unselected);
            icon3.setImageResource(R.mipmap.icon_unselected);
            icon4.setImageResource(R.mipmap.icon_unselected);
            icon5.setImageResource(R.mipmap.icon_unselected);
            icon6.setImageResource(R.mipmap.icon_unselected);
        }

        /**
         * The chosen style is saved at once. The page change to 4 waits 500 ms on the pager's
         * handler, so the new selection mark shows before the page moves.
         */
        private void selectDecoration(String style) {
            result.setDecorationStyle(style);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentPage = 4;
                    viewPager.setCurrentItem(4);
                }
            }, 500);
        }

        @Override
        public void onClick(View view) {
            // Handles the result button, the city selector, and the six picture areas of page 3.
            int id = view.getId();
            switch (id) {
                case R.id.selector_q5:
                    areaSelector.showPopup();
                    break;
                case R.id.btn_test_result:
                    // Fills in the user fields from stored preferences before handing the result
                    // over. A missing id gives 0 and a missing number gives "".
                    if (callback != null) {
                        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                        preferenceHelper.init(getActivity());
                        long userId = preferenceHelper.getLong("user_id", 0L);
                        String userNumber = preferenceHelper.getString("user_user", "");
                        result.setUserId(userId);
                        result.setPhoneNumber(userNumber);
                        result.setSource("ANDROID");
                        callback.onResult(result);
                    }
                    // Event 2 is sent whether or not a ResultListener was set.
                    navigator.onEvent((short) 2);
                    break;
                case R.id.pic_a:
                    StylePictureBrowseActivity.start(getActivity(), 0);
                    break;
                case R.id.pic_b:
                    StylePictureBrowseActivity.start(getActivity(), 1);
                    break;
                case R.id.pic_c:
                    StylePictureBrowseActivity.start(getActivity(), 2);
                    break;
                case R.id.pic_d:
                    StylePictureBrowseActivity.start(getActivity(), 3);
                    break;
                case R.id.pic_e:
                    StylePictureBrowseActivity.start(getActivity(), 4);
                    break;
                case R.id.pic_f:
                    StylePictureBrowseActivity.start(getActivity(), 5);
                    break;
            }
        }
    }
}
