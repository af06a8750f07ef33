/*
 * Shows a fixed set of seven ETF ranking tabs in a ViewPager, each a QuoteRankFragment with the
 * flag true and a business code from 34 to 40. setupContent inflates the layout, and initViews
 * loads the tab titles and the starting index before createFragments builds the pager and binds
 * the tab layout to it.
 */
package com.talladex.quote.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.R;
import com.talladex.quote.activity.adapter.QuotePagerAdapter;
import com.talladex.quote.fragment.QuoteBaseFragment;
import com.talladex.quote.fragment.QuoteRankFragment;

public class TFQuoteUsEtfActivity extends QuoteBaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {


    private String[] titles;    // Titles of tab layout

    private TFSlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private int initialIndex;   // Index of tab that will be displayed first

    /**
     * Pairs titles with fragments by index, so the titles array can be no longer than the seven
     * fragments.
     */
    private void createFragments() {
        QuotePagerAdapter pagerAdapter = new QuotePagerAdapter(getSupportFragmentManager());
        QuoteBaseFragment[] fragments = new QuoteBaseFragment[]{
                QuoteRankFragment.newInstance(true, 34),
                QuoteRankFragment.newInstance(true, 35),
                QuoteRankFragment.newInstance(true, 36),
                QuoteRankFragment.newInstance(true, 37),
                QuoteRankFragment.newInstance(true, 38),
                QuoteRankFragment.newInstance(true, 39),
                QuoteRankFragment.newInstance(true, 40)
        };

        for (int i = 0; i < titles.length; i++) {
            pagerAdapter.addFragment(titles[i], fragments[i]);
        }

        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(initialIndex);
        viewPager.addOnPageChangeListener(this);
        // The tab layout is bound only after the pager has its adapter and current item, so both
        // start at initialIndex.
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTextSize(15)
                .setTabMargin(DisplayUtils.dpToPx(40.0F))
                .setCurrentPosition(initialIndex)
                .setViewPagerWithAdapter(viewPager);
    }


    public void initViews() {
        // Titles have to be loaded before createFragments, whose loop is bounded by their count.
        titles = getResources().getStringArray(R.array.market_us_etf_type_title);
        initialIndex = getIntent().getIntExtra("display_index", 0);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        createFragments();
    }


    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_us_etf);
        initViews();
    }

    /**
     * Click and page callbacks take no action.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public String getDefaultTitle() {
        return "美国ETF";
    }
}
