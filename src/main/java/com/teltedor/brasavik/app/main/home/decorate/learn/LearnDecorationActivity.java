/*
 * Three-tab screen of learning categories: each tab is a LearnTabView holding a fixed list of
 * icon-and-label entries, shown in a CustomViewPager whose adapter reuses the same three views. A
 * scrollbar under the tab titles is moved by its pixel left margin as pages scroll, and tapping a
 * title jumps to its page without animation. Callers pick the starting tab and a position inside
 * it through start(). Views are found in setupHeader, listeners are attached in setupViews, and
 * pages and the bar are built in initData.
 */
package com.teltedor.brasavik.app.main.home.decorate.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.entity.Text;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.view.CustomViewPager;
import com.teltedor.brasavik.view.LearnTabView;

import java.util.ArrayList;
import java.util.List;

public class LearnDecorationActivity extends BaseActivity {
	/**
	 * Left margin that centres the bar inside one tab; it is also added to every margin set while
	 * scrolling.
	 */
	private int tabOffset;
	/**
	 * One third of the screen width, in pixels.
	 */
	private int tabWidth;
	private int initialTab;
	private int initialPosition;
	private CustomViewPager viewPager;
	/**
	 * Fixed at three; the pages, titles and tab click switch all assume indices 0 to 2.
	 */
	private LearnTabView[] tabPages = new LearnTabView[3];
	private TextView[] tabViews = new TextView[3];
	private View scrollbar;

	/**
	 * first selects the tab index; second is handed to that tab's LearnTabView.setPosition.
	 */
	public static void start(Context context, int first, int second) {
		Intent intent = new Intent(context, LearnDecorationActivity.class);
		intent.putExtra("first", first);
		intent.putExtra("second", second);
		context.startActivity(intent);
	}

	@Override
	protected void saveState(Bundle savedState) { }

	@Override
	protected void setupHeader() {
		setContentView(R.layout.activity_learn_decoration);
		tabViews[0] = (TextView) findViewById(R.id.learn_decoration_tab_1);
		tabViews[1] = (TextView) findViewById(R.id.learn_decoration_tab_2);
		tabViews[2] = (TextView) findViewById(R.id.learn_decoration_tab_3);
		scrollbar = findViewById(R.id.learn_decoration_tab_scrollbar);
		viewPager = (CustomViewPager) findViewById(R.id.learn_decoration_viewpager);
	}



	private void clearTabSelection(){
		if (tabViews != null) {
			for (TextView view : tabViews) {
				view.setSelected(false);
			}
		}
	}

	// 滑动
	private ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int value) {
		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollbar.getLayoutParams();
			// The bar follows the scroll: tab width times the fractional page, plus the centring
			// offset. Example: tabWidth 360, tabOffset 78, position 1 and offset 0.5 give
			// 360*1.5+78 = 618.
			params.leftMargin  = (int) (tabWidth*position+tabWidth*offset)+tabOffset;
			scrollbar.setLayoutParams(params);
		}

		// 页改变
		@Override
		public void onPageSelected(int position) {
			if (tabViews != null) {
				// Only the selected page's title keeps the selected state.
				clearTabSelection();
				tabViews[position].setSelected(true);
			}
		}
	};

	@Override
	protected void setupViews() {
		viewPager.addOnPageChangeListener(pageChangeListener);
		for (TextView view : tabViews) {
			view.setOnClickListener(tabClickListener);
		}
	}

	@Override
	protected void setupListeners() { }

	@Override
	protected void initData(Bundle savedState) {
		setHeaderTitle("学装修");
		// Defaults to tab 0 and position 0 when no extras arrive.
		initialTab = 0;
		// Get Intent
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			initialTab = bundle.getInt("first");
			initialPosition = bundle.getInt("second");
		}
		tabPages[0] = new LearnTabView(this);
		tabPages[1] = new LearnTabView(this);
		tabPages[2] = new LearnTabView(this);

		// 第一个
		List<Text> data1 = new ArrayList<Text>();
		data1.add(new Text(R.mipmap.icon_learn_fangchan, "房产"));
		data1.add(new Text(R.mipmap.icon_learn_shoufang, "收房"));
		data1.add(new Text(R.mipmap.icon_learn_xuangongsi, "选公司"));
		data1.add(new Text(R.mipmap.icon_learn_sheji, "设计"));
		data1.add(new Text(R.mipmap.icon_learn_yusuan, "预算"));
		data1.add(new Text(R.mipmap.icon_learn_fengshui, "风水"));
		tabPages[0].setLearnAdapter(data1);

		// 第二个
		List<Text> data2 = new ArrayList<Text>();
		data2.add(new Text(R.mipmap.icon_learn_cailiao, "材料"));
		data2.add(new Text(R.mipmap.icon_learn_kaigong, "开工"));
		data2.add(new Text(R.mipmap.icon_learn_chaigai, "拆改"));
		data2.add(new Text(R.mipmap.icon_learn_shuidian, "水电"));
		data2.add(new Text(R.mipmap.icon_learn_niwa, "泥瓦"));
		data2.add(new Text(R.mipmap.icon_learn_mugong, "木工"));
		data2.add(new Text(R.mipmap.icon_learn_youqi, "油漆"));
		data2.add(new Text(R.mipmap.icon_learn_anzhuang, "安装"));
		data2.add(new Text(R.mipmap.icon_learn_yanshou, "验收"));
		tabPages[1].setLearnAdapter(data2);

		// 第三个
		List<Text> data3 = new ArrayList<Text>();
		data3.add(new Text(R.mipmap.icon_learn_baojie, "保洁"));
		data3.add(new Text(R.mipmap.icon_learn_ruanzhuang, "软装"));
		data3.add(new Text(R.mipmap.icon_learn_ruzhu, "入住"));
		tabPages[2].setLearnAdapter(data3);

		// 每个 tab 的宽度为屏幕宽度的三分之一
		tabWidth = DensityUtils.getScreenWidth()/3;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollbar.getLayoutParams();
		// Centres a 68 dp span in the tab: on a 1080 px screen at density 3, tabWidth is 360, the
		// span is 204 px and tabOffset is (360-204)/2 = 78.
		tabOffset = (int) ((tabWidth-68* DensityUtils.getDensity())/2);
		params.leftMargin = tabOffset;
		scrollbar.setLayoutParams(params);

		// 设置ViewPager
		viewPager.setAdapter(pagerAdapter);

		// Checks that the tab index is below the page count before jumping and setting the inner
		// position.
		if (initialTab < tabPages.length) {
			viewPager.setCurrentItem(initialTab);
			tabPages[initialTab].setPosition(initialPosition);
		}
	}

	// 页适配器
	private PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public Object instantiateItem(ViewGroup container, int pagePosition) {
			// Pages are not created here; the prebuilt view for the index is added and itself
			// returned as the key, which isViewFromObject compares by identity.
			LearnTabView tabView = tabPages[pagePosition];
			container.addView(tabView);
			return tabView;
		}

		@Override
		public void destroyItem(ViewGroup container, int pagePosition,
                                Object object) {
			LearnTabView tabView = tabPages[pagePosition];
			// Removed from the container but kept in tabPages for reuse.
			container.removeView(tabView);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public int getCount() {
			return tabPages.length;
		}
	};

	// tab 点击
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An unknown id falls back to page 0.
			int index = 0;
			switch (v.getId()) {
				case R.id.learn_decoration_tab_1:
					index = 0;
					break;
				case R.id.learn_decoration_tab_2:
					index = 1;
					break;
				case R.id.learn_decoration_tab_3:
					index = 2;
					break;
			}
			// Jumps without smooth scrolling; when the page changes, onPageSelected updates the
			// title highlight.
			viewPager.setCurrentItem(index, false);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Reports page pause and resume to StatService statistics.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
