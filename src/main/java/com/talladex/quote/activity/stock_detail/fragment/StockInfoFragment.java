/*
 * Hosts the stock's news page: three child pages for news, announcements and research reports,
 * each given the stock code, shown in a ViewPager that is kept in step with a radio tab group in
 * both directions. The stock is read from the arguments by the same quote-supplier rule as the
 * profile page, and the code passed to the pages is "" when neither stock type is present.
 * loadData and refreshData do nothing here, as each child page fetches its own data.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.base.data.config.AppConfig;
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * @description ：股票详情的股票资讯界面
 */
public class StockInfoFragment extends StockDetailFragment {

    private Context context;
    private RadioGroup tabGroup;
    private ViewPager pager;
    /**股票信息*/
    private StockBrief quoteStock;
    /**股票信息*/
    private StockQuote marketStock;
    /**展示界面集合*/
    private List<Fragment> pages = new ArrayList<>();
    /**界面title*/
    private String[] titles = new String[]{"新闻", "公告", "研报"};

    /**
     * Uses the same "keys_stock" key as the profile page; this overload matches suppliers other
     * than 1.
     */
    public static StockInfoFragment newInstance(StockQuote stockInfo) {
        StockInfoFragment fragment = new StockInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keys_stock", stockInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks the code from whichever stock the supplier selects; expects that stock to be non-null,
     * which initViews checks before calling.
     */
    private String getStockCode(){
        String stockCode = "";
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            stockCode = quoteStock.stockCode;
        } else {
            stockCode = marketStock.code;
        }
        return stockCode;
    }

    /**
     * Overload matching supplier 1, where initViews reads the argument as a StockBrief.
     */
    public static StockInfoFragment newInstance(StockBrief stockInfo) {
        StockInfoFragment fragment = new StockInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keys_stock", stockInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_stock_info;
    }

    @Override
    public void initViews(View view) {
        context = getContext();
        // Same supplier rule as StockBriefFragment: supplier 1 means a StockBrief, anything else
        // means StockQuote.
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            quoteStock = getArguments().getParcelable("keys_stock");
        }else{
            marketStock = getArguments().getParcelable("keys_stock");
        }
        //初始化tab选项卡
        tabGroup = view.findViewById(R.id.info_group);
        tabGroup.setOnCheckedChangeListener(new InfoTabListener());
        //初始化viewpager
        pager = view.findViewById(R.id.info_viewpager);
        //绑定数据
        pages.add(StockNewsFragment.newInstance(marketStock == null && quoteStock == null ? "" : getStockCode()));
        // Page order sets the tab order: index 1 is the announcements page and index 2 the
        // research report page, matching titles.
        pages.add(NewsListFragment.newInstance(marketStock == null && quoteStock == null ? "" : getStockCode()));
        pages.add(ReportListFragment.newInstance(marketStock == null && quoteStock == null ? "" : getStockCode()));
        // Uses this fragment's child fragment manager, so the pages belong to this fragment.
        FragmentPagerAdapter newsAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            // Left empty so the adapter never detaches a page; together with the offscreen limit
            // this keeps all three page fragments alive.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        };
        // Offscreen limit equals the page count, so every page is created on first layout and kept
        // while switching tabs.
        pager.setOffscreenPageLimit(titles.length);
        pager.setAdapter(newsAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swiping checks the matching radio, which fires InfoTabListener; its setCurrentItem
            // then targets the page already shown, so the two listeners do not loop. Any position
            // other than 0 or 1 maps to the report radio.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    RadioButton newsBtn = view.findViewById(R.id.news_rb);
                    newsBtn.setChecked(true);
                } else if (position == 1) {
                    RadioButton noticeBtn = view.findViewById(R.id.notice_rb);
                    noticeBtn.setChecked(true);
                }else{
                    RadioButton researchBtn = view.findViewById(R.id.report_rb);
                    researchBtn.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**资讯集合tab切换监听*/
    private class InfoTabListener implements RadioGroup.OnCheckedChangeListener{
        /**
         * Maps each radio to its page index 0, 1 or 2; the isChecked test skips callbacks where
         * that radio is not checked.
         */
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
            if (viewId == R.id.news_rb) {
                RadioButton newsRadio = rootView.findViewById(R.id.news_rb);
                if (newsRadio.isChecked()) {
                    pager.setCurrentItem(0);
                }
            } else if (viewId == R.id.notice_rb) {
                RadioButton noticeRadio = rootView.findViewById(R.id.notice_rb);
                if (noticeRadio.isChecked()) {
                    pager.setCurrentItem(1);
                }
            }else if(viewId == R.id.report_rb){
                RadioButton researchRadio = rootView.findViewById(R.id.report_rb);
                if(researchRadio.isChecked()){
                    pager.setCurrentItem(2);
                }
            }
        }
    }

    /**
     * Empty because the three child pages load their own data.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onDataCleared() {

    }
}
