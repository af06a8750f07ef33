/*
 * Shows one quote ranking group as swipeable tabs, chosen by the integer rankType passed in the
 * intent. setupContent inflates the layout and calls initViews, which reads the extras, finds the
 * views and builds the pager. setupViewPager first calls setupTitlesAndQuoteType, which fills
 * titles and sets the L2 view type. It then calls initFragments, because the adapter loop pairs
 * titles[i] with fragments[i]. titles and fragments are only assigned for the five values 100001
 * to 100005, the same five that getDefaultTitle handles.
 */
package com.talladex.quote.dz.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.dz.adapter.DzQuoteFragmentPagerAdapter;
import com.talladex.quote.dz.fragment.BaseDzQuoteFragment;
import com.talladex.quote.dz.fragment.DzQuoteRankFragment;
import com.talladex.quote.views.TFQuoteL2View;

/**
 * 行情子分类
 */

public class DzQuoteRankViewPagerActivity extends QuoteBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private TFSlidingTabLayout tabLayout;
    private TFQuoteL2View quoteL2View;
    private String[] titles;
    private int rankType;
    private int displayIndex;

    private BaseDzQuoteFragment[] fragments;


    @Override
    protected void setupContent(@Nullable Bundle outState) {
        setContentView(R.layout.activity_quote_rank_viewpager);
        initViews();
    }

    public void initViews() {
        // Without the extra, the screen falls back to 100001, the five-tab group.
        rankType = getIntent().getIntExtra("key_quote_rank_type", 100001);
        // Index of the tab opened first; it is used for both the pager and the tab indicator.
        displayIndex = getIntent().getIntExtra("display_index", 0);
        tabLayout = ((TFSlidingTabLayout) findViewById(R.id.tab_layout));
        viewPager = findViewById(R.id.view_pager);
        quoteL2View = findViewById(R.id.quote_l2view);
        setupViewPager();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds one rank fragment per tab for the current rankType: five for 100001, three for 100002
     * and two for each of the rest. Each fragment gets rankType plus a boolean and an int, and
     * entries such as (true, 5) and (false, 5) differ only in the boolean.
     */
    private void initFragments() {
        switch (rankType) {
            case 100001:
                fragments = new BaseDzQuoteFragment[]{
                        DzQuoteRankFragment.newInstance(rankType, true,100),
                        DzQuoteRankFragment.newInstance(rankType, true,5),
                        DzQuoteRankFragment.newInstance(rankType, false,5),
                        DzQuoteRankFragment.newInstance(rankType, true,6),
                        DzQuoteRankFragment.newInstance(rankType, false,6)
                };
                break;
            case 100002:
                fragments = new BaseDzQuoteFragment[]{
                        DzQuoteRankFragment.newInstance(rankType, true,26),
                        DzQuoteRankFragment.newInstance(rankType, true,27),
                        DzQuoteRankFragment.newInstance(rankType, true,28)
                };

                break;
            case 100003:
                fragments = new BaseDzQuoteFragment[]{
                        DzQuoteRankFragment.newInstance(rankType, true,7),
                        DzQuoteRankFragment.newInstance(rankType, false,7)
                };
                break;
            case 100004:
                fragments = new BaseDzQuoteFragment[]{
                        DzQuoteRankFragment.newInstance(rankType, true,8),
                        DzQuoteRankFragment.newInstance(rankType, false,8)
                };
                break;
            case 100005:
                fragments = new BaseDzQuoteFragment[]{
                        DzQuoteRankFragment.newInstance(rankType, true,29),
                        DzQuoteRankFragment.newInstance(rankType, true,30)
                };
                break;

        }
    }

    /**
     * Titles must be loaded before the loop below, and the fragments must be built before the loop
     * reads them.
     */
    private void setupViewPager() {
        setupTitlesAndQuoteType();

        DzQuoteFragmentPagerAdapter adapter = new DzQuoteFragmentPagerAdapter(getSupportFragmentManager());
        initFragments();

        // The loop runs to titles.length, so each string array must have no more entries than the
        // fragment array for the same rankType, or fragments[index] throws.
        for (int index = 0; index < titles.length; index++) {
            BaseDzQuoteFragment f = fragments[index];
            adapter.addFragment(titles[index], f);
        }
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one attached; with five pages and
        // index 2 selected, the adapter detaches none of them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(displayIndex);

        viewPager.addOnPageChangeListener(this);

        // The tab layout gets the same start position as the pager, so the indicator begins on the
        // opened page.
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setCurrentPosition(displayIndex).setTextSize(15);
        // The five-tab group uses a fixed 40 dp margin between tabs; the other groups use tab mode
        // 2 instead.
        if (rankType == 100001) {

            tabLayout.setTabMargin(DisplayUtils.dpToPx(40.0F))
                    .setViewPagerWithAdapter(viewPager);
        } else {
            tabLayout.setTabMode(2)
                    .setViewPagerWithAdapter(viewPager);
        }
    }

    private void setupTitlesAndQuoteType() {
        switch (rankType) {

            case 100001:
                quoteL2View.setL2QuoteType(1);
                titles = getResources().getStringArray(R.array.market_hk_sort_title);
                break;
            case 100002:
                quoteL2View.setL2QuoteType(1);
                titles = getResources().getStringArray(R.array.market_hot_sort_title);
                break;
            case 100003:
                quoteL2View.setL2QuoteType(2);
                titles = getResources().getStringArray(R.array.market_zgg_sort_title);
                break;
            case 100004:
                quoteL2View.setL2QuoteType(2);
                titles = getResources().getStringArray(R.array.market_bp_sort_title);
                break;
            case 100005:
                quoteL2View.setL2QuoteType(3);
                titles = getResources().getStringArray(R.array.market_gt_sort_title);
                break;
        }
    }

    /**
     * The title follows rankType, and any other value gives an empty title.
     */
    @Override
    public String getDefaultTitle() {
        String name = "";
        switch (rankType) {

            case 100001:
                name = "排行榜";
                break;
            case 100002:
                name = "热门分类";
                break;
            case 100003:
                name = "中概股";
                break;
            case 100004:
                name = "标普500";
                break;
            case 100005:
                name = "沪深港通(北向)";
                break;
        }
        return name;
    }

    /**
     * Page changes need no handling here, because the tab layout follows the pager through
     * setViewPagerWithAdapter.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
