/*
 * Tabbed screen that pages among three market fragments of a simulated trading account, chosen by
 * the stcId in the launch intent. Tab titles come from a string array, and a FragmentPagerAdapter
 * builds each page on demand while keeping a position-indexed list of the live
 * BaseStockHistoryFragment pages. The sliding tab layout is bound to the pager last, starting at
 * the tab index taken from the intent.
 */
package com.talladex.trade.simlua;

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
import com.talladex.trade.activity.TFTradeBaseActivity;

import java.util.ArrayList;

public class TFTradeSimMainActivity extends TFTradeBaseActivity {

    private String[] titles;
    private TFSlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private int simStcId;

    private ArrayList<BaseStockHistoryFragment> fragments = new ArrayList<>();

    /**
     * Fills fragments with one null per title, so instantiateItem and destroyItem can set slots by
     * position without index errors; it must run before the adapter is created.
     */
    private void initTitles(){
        titles = getResources().getStringArray(R.array.trade_fragment_titles);

        fragments = new ArrayList<>(titles.length);

        for (int i = 0, size = titles.length; i < size; i++){
            fragments.add(null);
        }
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_trade_main);

        // Defaults to 0 when the extra is absent; every page fragment is created with this id.
        simStcId = getIntent().getIntExtra("key_sim_stcid", 0);

        initTitles();

        tabLayout = (TFSlidingTabLayout) findViewById(R.id.sliding_layout);

        viewPager = (ViewPager) findViewById(R.id.pager_trade_main);

        // Keeps as many off-screen pages as there are tabs, so switching tabs does not destroy
        // neighbouring fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
                // Clears the cached slot so the list never points at a destroyed fragment.
                fragments.set(position, null);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns either a restored fragment or one from getItem; only
                // BaseStockHistoryFragment instances are recorded.
                Object object = super.instantiateItem(container, position);
                if(object instanceof BaseStockHistoryFragment){
                    fragments.set(position, (BaseStockHistoryFragment) object);
                }
                return object;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {

                Fragment fragment = null;
                // Only positions 0 to 2 produce a fragment, each a TradeSimMarketFragment that
                // differs only in the code string passed along with stcId.
                switch (position) {
                    case 0:
                        fragment = TradeSimMarketFragment.newInstance("K", simStcId);
                        break;
                    case 1:
                        fragment = TradeSimMarketFragment.newInstance("P", simStcId);
                        break;
                    case 2:
                        fragment = TradeSimMarketFragment.newInstance("t_v", simStcId);
                        break;
                }
                return fragment;
            }
        });

        int defaultIndex = 0;
        // Starts on the tab given by the extra, 0 by default.
        if(null != getIntent()){
            defaultIndex = getIntent().getIntExtra("keys_trade_market_index", 0);
        }
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTextSize(14)
                .setTabMargin(DisplayUtils.dpToPx(25.0f))
                .setCurrentPosition(defaultIndex)
                .setViewPagerWithAdapter(viewPager);
    }

    @Override
    public String getDefaultTitle() {
        return "证券账户";
    }
}
