/*
 * Shows a tabbed set of ranking lists chosen by an intent rank type, each tab a QuoteRankFragment
 * with its own flag and business code. setupContent inflates the layout, and initViews reads the
 * rank type (default 100001) and the starting tab, finds the views, then calls setupViewPager.
 * That method first calls configureByType, which sets the L2 view's quote type and loads the tab
 * titles. createFragments then builds the matching fragment array, and the two arrays are paired
 * by index into the pager adapter. The tab layout is bound to the pager last.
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
import com.talladex.quote.views.TFQuoteL2View;

public class TFQuoteRankViewPagerActivity extends QuoteBaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private String[] titles;    // Titles of tab layout
    private QuoteBaseFragment[] fragments;  // Quotation lists

    /**
     * Intent code from 100001 to 100007 that picks the titles, fragments, L2 quote type, tab
     * styling and screen title.
     */
    private int rankType;
    private TFSlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TFQuoteL2View l2View;
    private int initialIndex;   // Index of tab that will be displayed first

    /**
     * Builds one fragment per tab for the current rankType. The order has to line up with the
     * titles array loaded for the same type, since setupViewPager pairs them by index. Any other
     * code leaves fragments unchanged.
     */
    private void createFragments() {
        switch (rankType) {
            case 100001:
                fragments = new QuoteBaseFragment[]{
                        QuoteRankFragment.newInstance(true, 100),
                        QuoteRankFragment.newInstance(true, 5),
                        QuoteRankFragment.newInstance(false, 5),
                        QuoteRankFragment.newInstance(true, 6),
                        QuoteRankFragment.newInstance(false, 6)
                };
                break;
            case 100002:
                fragments = new QuoteBaseFragment[]{
                        QuoteRankFragment.newInstance(true, 26),
                        QuoteRankFragment.newInstance(true, 27),
                        QuoteRankFragment.newInstance(true, 28),
                };
                break;
            case 100003:
                fragments = new QuoteBaseFragment[]{
                        QuoteRankFragment.newInstance(true, 7),
                        QuoteRankFragment.newInstance(false, 7),
                };
                break;
            case 100004:
                fragments = new QuoteBaseFragment[]{
                        QuoteRankFragment.newInstance(true, 8),
                        QuoteRankFragment.newInstance(false, 8),
                };
                break;
            case 100005:
                fragments = new QuoteBaseFragment[]{
                        QuoteRankFragment.newInstance(true, 29),
                        QuoteRankFragment.newInstance(true, 30),
                };
                break;
            case 100006:
                fragments = new QuoteBaseFragment[]{
                        QuoteRankFragment.newInstance(true, 31),
                        QuoteRankFragment.newInstance(true, 32),
                };
                break;
            case 100007:
                fragments = new QuoteBaseFragment[]{
                        QuoteRankFragment.newInstance(true, 44),
                        QuoteRankFragment.newInstance(false, 44),
                };
                break;
        }
    }

    private void setupViewPager() {
        // configureByType has to run first because the loop below is bounded by titles.length, so
        // each titles array needs a fragment at every one of its indexes.
        configureByType();

        QuotePagerAdapter pagerAdapter = new QuotePagerAdapter(getSupportFragmentManager());
        createFragments();

        for (int i = 0; i < titles.length; i++) {
            pagerAdapter.addFragment(titles[i], fragments[i]);
        }

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so neighbouring lists are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(initialIndex);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setCurrentPosition(initialIndex)
                .setTextSize(15);
        // Type 100001 spaces its tabs with a 40 dp margin; every other type uses tab mode 2
        // instead.
        if(rankType==100001){
            tabLayout.setTabMargin(DisplayUtils.dpToPx(40.0F))
                    .setViewPagerWithAdapter(viewPager);
        }else{
            tabLayout.setTabMode(2)
                    .setViewPagerWithAdapter(viewPager);
        }
    }

    /**
     * Three L2 quote types are used: 1 for 100001 and 100002, 2 for 100003 and 100004, and 3 for
     * 100005 to 100007.
     */
    private void configureByType() {
        switch (rankType) {
            case 100001:
                l2View.setL2QuoteType(1);
                titles = getResources().getStringArray(R.array.market_hk_sort_title);
                break;
            case 100002:
                l2View.setL2QuoteType(1);
                titles = getResources().getStringArray(R.array.market_hot_sort_title);
                break;
            case 100003:
                l2View.setL2QuoteType(2);
                titles = getResources().getStringArray(R.array.market_zgg_sort_title);
                break;
            case 100004:
                l2View.setL2QuoteType(2);
                titles = getResources().getStringArray(R.array.market_bp_sort_title);
                break;
            case 100005:
                l2View.setL2QuoteType(3);
                titles = getResources().getStringArray(R.array.market_gt_sort_title);
                break;
            case 100006:
                l2View.setL2QuoteType(3);
                titles = getResources().getStringArray(R.array.market_ggt_sort_title);
                break;
            case 100007:
                l2View.setL2QuoteType(3);
                titles = getResources().getStringArray(R.array.market_hs_sort_title);
                break;
        }
    }

    public void initViews() {
        // The intent is read before setupViewPager, which depends on rankType and initialIndex.
        rankType = getIntent().getIntExtra("key_quote_rank_type", 100001);
        initialIndex = getIntent().getIntExtra("display_index", 0);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        l2View = findViewById(R.id.quote_l2view);
        setupViewPager();
    }

    @Override
    public String getDefaultTitle() {
        // Returns an empty title for any rankType outside 100001 to 100007.
        switch (rankType) {
            case 100001:
                return "排行榜";
            case 100002:
                return "热门分类";
            case 100003:
                return "中概股";
            case 100004:
                return "标普500";
            case 100005:
                return "沪深港通(北向)";
            case 100006:
                return "沪深港通(南向)";
            case 100007:
                return "涨跌幅榜";
            default:
                return "";
        }
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_quote_rank_viewpager);
        initViews();
    }

    /**
     * Click and page callbacks take no action; the page listener is registered in setupViewPager
     * only to satisfy the interface.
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
}
