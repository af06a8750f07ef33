package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.fragment.ReportListFragment;
import com.talladex.quote.activity.stock_detail.fragment.NewsListFragment;
import com.talladex.quote.activity.stock_detail.fragment.StockNewsFragment;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息模块
 * 包含：新闻//公告//研报
 */
public class StockInfoView extends LinearLayout implements StockDetailCallback {
    private Context context;
    private View rootView;
    private RadioGroup infoGroup;
    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[]{"新闻", "公告", "研报"};
    private com.velrodor.sdk.market.StockQuote stockData;

    /**
     * stockData may be null. Each fragment then receives an empty code.
     */
    public StockInfoView(Context context, StockQuote stockData) {
        this(context, null, stockData);
    }

    public StockInfoView(Context context, @Nullable AttributeSet attrs, StockQuote stockData) {
        super(context, attrs);
        this.context = context;
        this.stockData = stockData;
        initViews();
    }

    private void initViews() {
        // Because a root is given, the layout is attached to this view, and the returned view is
        // this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_stock_info, this);
        infoGroup = rootView.findViewById(R.id.info_group);
        infoGroup.setOnCheckedChangeListener(new TabCheckListener());
        viewPager = rootView.findViewById(R.id.info_viewpager);
        // Fragment order must match tabTitles and the radio buttons: 0 news, 1 notice, 2 report.
        // The code is read once here, so a later change of quote does not reach the fragments.
        fragments.add(StockNewsFragment.newInstance(stockData == null ? "" : stockData.code));
        fragments.add(NewsListFragment.newInstance(stockData == null ? "" : stockData.code));
        fragments.add(ReportListFragment.newInstance(stockData == null ? "" : stockData.code));
        // context must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(((AppCompatActivity) context).getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        // A limit equal to the tab count keeps all three pages alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(adapter);
        viewPager.c(new ViewPager.j_2() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the radio buttons in step with swipes. Any index other than 0 or 1 checks
                // the report button. Checking a button also fires TabCheckListener, which requests
                // the page that is already current.
                if (i == 0) {
                    RadioButton newsButton = findViewById(R.id.news_rb);
                    newsButton.setChecked(true);
                } else if (i == 1) {
                    RadioButton noticeButton = findViewById(R.id.notice_rb);
                    noticeButton.setChecked(true);
                } else {
                    RadioButton reportButton = findViewById(R.id.report_rb);
                    reportButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * These callbacks do no work here, and nothing is passed on to the fragments.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onPause() {

    }

    private class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Maps each checked button id to its page index, in the same order as the fragments
            // list.
            if (i == R.id.news_rb) {
                RadioButton newsButton = findViewById(R.id.news_rb);
                if (newsButton.isChecked()) {
                    viewPager.setCurrentItem(0);
                }
            } else if (i == R.id.notice_rb) {
                RadioButton noticeButton = findViewById(R.id.notice_rb);
                if (noticeButton.isChecked()) {
                    viewPager.setCurrentItem(1);
                }
            } else if (i == R.id.report_rb) {
                RadioButton reportButton = findViewById(R.id.report_rb);
                if (reportButton.isChecked()) {
                    viewPager.setCurrentItem(2);
                }
            }
        }
    }
}
