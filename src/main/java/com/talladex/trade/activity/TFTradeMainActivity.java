/*
 * Hosts three TradeMarketFragment tabs in a ViewPager under a sliding tab bar. initTitles must run
 * first, because the title array sets the page count and the size of the fragments list. That list
 * holds the live fragment for each position: the adapter fills a slot in instantiateItem and
 * clears it in destroyItem, so a slot is null while its page is not attached. The starting tab
 * comes from the intent extra keys_trade_market_index and defaults to 0.
 */
package com.talladex.trade.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.trade.R;
import com.talladex.trade.fragment.TradeBaseFragment;
import com.talladex.trade.fragment.TradeMarketFragment;

import java.util.ArrayList;

public class TFTradeMainActivity extends TFTradeBaseActivity {
    private ViewPager viewPager;
    private TFSlidingTabLayout tabLayout;
    private String[] tabTitles;
    /**
     * One slot per tab position, null until the pager instantiates that page; initTitles replaces
     * this list with one sized to the titles.
     */
    private ArrayList<TradeBaseFragment> fragments = new ArrayList<>();

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_main);

        initTitles();

        tabLayout = findViewById(R.id.sliding_layout);

        viewPager = findViewById(R.id.pager_trade_main);
        // The offscreen limit equals the tab count, so every page can stay alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
                // Cleared so the list never keeps a fragment the pager has destroyed.
                fragments.set(position, null);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 2 each build a fragment with its own argument string.
                switch (position) {
                    case 0:
                        return TradeMarketFragment.newInstance("K");
                    case 1:
                        return TradeMarketFragment.newInstance("P");
                    case 2:
                        return TradeMarketFragment.newInstance("t_v");
                }
                return null;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns either the fragment the manager already holds for this position or
                // a new one from getItem; either way it is recorded in its slot.
                Object fragment = super.instantiateItem(container, position);
                if (fragment instanceof TradeBaseFragment) {
                    fragments.set(position, (TradeBaseFragment) fragment);
                }
                return fragment;
            }
        });

        int position = 0;
        if (getIntent() != null) {
            // Initial tab index from the caller; 0 when the extra is absent.
            position = getIntent().getIntExtra("keys_trade_market_index", 0);
        }
        tabLayout.setTabLayoutMode(2)
                .setTabMode(2)
                .setIndicatorMode(2)
                .setTextSize(14)
                .setTabMargin(DisplayUtils.dpToPx(25.0F))
                .setCurrentPosition(position)
                .setViewPagerWithAdapter(viewPager);
    }

    private void initTitles() {
        tabTitles = getResources().getStringArray(R.array.trade_fragment_titles);
        fragments = new ArrayList<>(tabTitles.length);
        // Filled with nulls so that set(position, ...) in the adapter has a slot for each title.
        for (int i = 0; i < tabTitles.length; i++) {
            fragments.add(null);
        }
    }

    @Override
    public String getDefaultTitle() {
        return "证券账户";
    }
}
