/*
 * Hosts a ViewPager under a tab layout; the page count and titles come from a string array.
 * Position 0 is Experience3DFragment and every other position is PanoFragment, and the pager opens
 * on position 1. When the status bar is translucent, the root gets top padding equal to the status
 * bar height after its first layout.
 */
package com.teltedor.brasavik.app.main.experience.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.home.pano.PanoFragment;
import com.brasavik.common.callback.ItemEventCallback;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.framework.BaseFragment;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.tablayout.DachshundTabLayout;
import com.brasavik.common.view.tablayout.indicators.TabIndicator;

public class ExperienceTabFragment extends BaseFragment {

	private ViewPager viewPager;

	private DachshundTabLayout tabLayout;

	private String[] titles;

	@Override
	public void initViews() {
		// titles must be loaded before the adapter is set, because getCount and getPageTitle read
		// it.
		titles = getResources().getStringArray(R.array.array_experience_title);
		tabLayout = (DachshundTabLayout) rootView.findViewById(R.id.tabLayout_experience);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_experience);
		viewPager.setAdapter(new ExperiencePagerAdapter(getChildFragmentManager()));
		viewPager.setCurrentItem(1);
		tabLayout.setTabGravity(1);
		// The adapter is attached first so the tabs are built from its titles.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setAnimatedIndicator(new TabIndicator(tabLayout));
		tabLayout.setTabChildWidth(getResources().getDimensionPixelOffset(R.dimen.tab_width));

		if (BaseApplication.statusBarTranslucent) {
			final ViewGroup root = (ViewGroup) rootView.findViewById(R.id.gp_root);
			root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener removes itself, so the padding is applied exactly once, after
					// layout.
					root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					root.setPadding(0, WindowUtils.getStatusBarHeight(getContext()), 0, 0);
				}
			});
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fm_experience;
	}

	public void loadData() {

	}

	@Override
	public void setItemEventCallback(ItemEventCallback callback) {

	}

	public class ExperiencePagerAdapter extends FragmentStatePagerAdapter {

		public ExperiencePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem returns a new instance whenever the adapter needs that page.
			if (position == 0) {
				return new Experience3DFragment();
			} else {
				return new PanoFragment();
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}
}
