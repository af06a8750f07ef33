/*
 * Top-level quote screen that shows a ViewPager of four list pages under a sliding tab strip, with
 * a search bar and a root background that follows the status bar mode. Which four fragment classes
 * fill the pager depends on whether AppConfig's quote supplier equals 1. Page changes set the
 * StatusBarModeManager mode, and the manager calls back onStatusBarModeChanged. That callback and
 * the skin observer both recolour the root layout from pageIndex.
 */
package com.talladex.quote.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.DrawerPagerManager;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.R;
import com.talladex.quote.dz.optional.OptionalQuoteFragment;
import com.talladex.quote.fragment.list.HkQuoteFragment;
import com.talladex.quote.fragment.list.HsQuoteFragment;
import com.talladex.quote.fragment.list.UsQuoteFragment;
import com.talladex.quote.fragment.quote.QuoteHkFragment;
import com.talladex.quote.fragment.quote.QuoteHsFragment;
import com.talladex.quote.fragment.quote.QuoteUsFragment;

import java.util.ArrayList;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class QuoteMainFragment extends LazyLoadFragment implements statusbar.StatusBarModeListener, observer.Observer {
	private ViewPager viewPager;
	private TFSlidingTabLayout tabLayout;
	private RelativeLayout rootLayout;
	private String[] titles;
	/**
	 * Pages by position. initFragments fills the list, then it takes the instances the pager
	 * actually attaches, and a slot is set to null when the pager destroys that page, so entries
	 * can be null.
	 */
	private ArrayList<LazyLoadFragment> fragments = new ArrayList<>();
	/**
	 * The previously selected page, used so that mode 1 is set only when leaving page 0.
	 */
	private int lastPosition = 0;
	private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {


		@Override
		public void onTabSelect(tab.TabItem tab) {
			if( tab.title.equals("自选") ){

            }else if( tab.title.equals("港股")){

            }else if( tab.title.equals("美股")){

            }else if( tab.title.equals("沪深股通")){

            }
		}
	};

	/**
	 * The last position reported by StatusBarModeManager, kept so a skin change can reapply the
	 * matching background.
	 */
	private int pageIndex = 0;

	public static QuoteMainFragment newInstance(String param1) {
		QuoteMainFragment fragment = new QuoteMainFragment();
		Bundle args = new Bundle();
		args.putString("title", param1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStatusBarModeChanged(statusbar.StatusBarModeSubject updater, int position) {
		pageIndex = position;
		// Mode position 0 uses the main colour and any other position the background colour; both
		// come from SkinCompatResources, so they match the current skin.
		if (position == 0) {
			rootLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));
		} else {
			rootLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_background_color));
		}

	}

	public void refreshQuote() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_quote_main;
	}

	@Override
	public void onNotified(observer.Observable observable, Object arg) {
		// Repaints the root after a skin change, using the same choice as onStatusBarModeChanged
		// based on the stored pageIndex.
		if (pageIndex == 0) {
			rootLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));
		} else {
			rootLayout.setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_background_color));
		}
	}

	private void initFragments() {
		// The titles array needs at least four entries, because indexes 0 to 3 are read here and
		// in getItem.
		titles = getResources().getStringArray(R.array.quote_fragment_titles);
		fragments = new ArrayList<>(titles.length);
		// Supplier 1 selects the classes from the dz and list packages; any other value selects
		// the classes from the optional and quote packages.
		boolean upSupplier = AppConfig.getInstance().getConfig().getQuoteSupplier() == 1;
		if (upSupplier) {
			fragments.add(OptionalQuoteFragment.newInstance(titles[0], 0));
			fragments.add(HkQuoteFragment.newInstance(titles[1], 1));
			fragments.add(UsQuoteFragment.newInstance(titles[2], 2));
			fragments.add(HsQuoteFragment.newInstance(titles[3], 3));
		} else {
			fragments.add(com.talladex.quote.fragment.optional.OptionalQuoteFragment.newInstance(titles[0], 0));
			fragments.add(QuoteHkFragment.newInstance(titles[1], 1));
			fragments.add(QuoteUsFragment.newInstance(titles[2], 2));
			fragments.add(QuoteHsFragment.newInstance(titles[3], 3));
		}
	}

	@Override
	public void onViewCreated(View rootView) {
		initFragments();

		rootView.findViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TFRouterProxy.route("talladex://quote/search").navigation(getActivity());
			}
		});
		this.rootLayout = rootView.findViewById(R.id.rootLayout);

		this.tabLayout = (TFSlidingTabLayout) rootView.findViewById(R.id.tab_quote_main);

		viewPager = (ViewPager) rootView.findViewById(R.id.pager_quote_main);
		// A limit equal to the page count keeps all four pages attached, so switching tabs does
		// not destroy and recreate them.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				super.destroyItem(container, position, object);
				// Clears the slot so fragments does not point at a destroyed page.
				fragments.set(position, null);
			}

			@Override
			public int getCount() {
				// The page count follows the titles array, while getItem builds pages only for
				// positions 0 to 3 and returns null for any other position.
				return titles.length;
			}

			@Nullable
			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			// 切换其他页面返回时，因为是由这里实例化的fragment，所以这里设置
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// FragmentPagerAdapter can hand back a fragment already held by the child manager
				// without calling getItem, so the list is synced here with the instance actually
				// shown.
				Object obj = super.instantiateItem(container, position);
				if (obj instanceof LazyLoadFragment) {
					fragments.set(position, (LazyLoadFragment) obj);
				}

				return obj;
			}

			@NonNull
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public androidx.fragment.app.Fragment getItem(int position) {
				// 指定要获得的页面
				boolean upSupplier = AppConfig.getInstance().getConfig().getQuoteSupplier() == 1;
				// The supplier is read again on each call, so getItem follows the current config
				// rather than the choice made in initFragments.
				switch (position) {
					case 0:
						return upSupplier ? OptionalQuoteFragment.newInstance(titles[0], 0) : com.talladex.quote.fragment.optional.OptionalQuoteFragment.newInstance(titles[0], 0);
					case 1:
						return upSupplier ? HkQuoteFragment.newInstance(titles[1], 1) : QuoteHkFragment.newInstance(titles[1], 1);
					case 2:
						return upSupplier ? UsQuoteFragment.newInstance(titles[2], 2) : QuoteUsFragment.newInstance(titles[2], 2);
					case 3:
						return upSupplier ? HsQuoteFragment.newInstance(titles[3], 3) : QuoteHsFragment.newInstance(titles[3], 3);
					default:
						break;
				}

				return null;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int p, float p1, int p2) {

			}

			@Override
			public void onPageSelected(int p) {
				// Page 0 sets mode 0, leaving page 0 sets mode 1, and moves between other pages
				// set nothing. For example, going from 0 to 2 sets 1, from 2 to 3 leaves it, and
				// from 3 to 0 sets 0.
				if (p == 0) {
					statusbar.StatusBarModeManager.getInstance().setMode(0);
				} else {
					if (lastPosition == 0) {
						statusbar.StatusBarModeManager.getInstance().setMode(1);
					}
				}

				lastPosition = p;
			}

			@Override
			public void onPageScrollStateChanged(int p) {

			}
		});

		tabLayout.setTabLayoutMode(1)
				.setIndicatorMode(1)
				.setTabMargin(DisplayUtils.dpToPx(20.0F)).setTextSize(20)
				.setGravity(Gravity.TOP).setTransparentBackground(true)
				.setOnTabSelectListener(tabSelectListener).setViewPagerWithAdapter(viewPager);
		DrawerPagerManager.getInstance().setSecondViewPager(viewPager);
		DrawerPagerManager.getInstance().setSecondaryExpectedPage(0);

		statusbar.StatusBarModeManager.getInstance().addListener(this);
		skin.support.SkinCompatManager.getInstance().addObserver(this);
	}

	@Override
	public void onDestroy() {
		// onViewCreated runs once for the fragment (its view is kept when remade), so the managers
		// let go of it when the fragment goes.
		statusbar.StatusBarModeManager.getInstance().removeListener(this);
		skin.support.SkinCompatManager.getInstance().removeObserver(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Calls onResume, so pausing while page 0 is shown also sets status bar mode 0.
		onResume();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-asserts mode 0 on each resume while page 0 is the current item.
		if (viewPager.getCurrentItem() == 0) {
			statusbar.StatusBarModeManager.getInstance().setMode(0);
		}
	}

	public void selectPage(int index) {
		// Indexes outside 0 to fragments.size() - 1 are ignored; the -1 test is already covered by
		// index >= 0.
		if (index != -1 && index >= 0 && index < fragments.size()) {
			viewPager.setCurrentItem(index);
		}
	}
}
