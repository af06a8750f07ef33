/*
 * Shows the detail page for the HK Lv2 and US Lv1 packs, with a tab strip that switches between
 * the two detail layouts. setupContent builds the tab list in initTabs, wires the buy buttons and
 * the protocol image to onClick, then configures the tab layout, whose select listener calls
 * showTabContent. The intent's pack flags decide which tabs exist and whether the strip is shown,
 * and its hqtype extra picks the starting tab.
 */
package com.talladex.quote.activity.level2;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import tab.TabItem;

import java.util.ArrayList;

public class TFLevel2DetailActivity extends QuoteBaseActivity implements View.OnClickListener {
    private TFSlidingTabLayout tabLayout;
    private ArrayList<TabItem> tabItems;
    /**
     * The tab indexes double as hqType values, 0 for HK and 1 for US, matching the hqtype extra
     * used for the starting tab and the buy routes.
     */
    private final int hkTabIndex = 0;
    private final int usTabIndex = 1;
    private RelativeLayout hkDetailLayout;
    private RelativeLayout usDetailLayout;

    /**
     * Maps a selected tab to its content through the index stored in the TabItem rather than its
     * position in the strip, so the mapping still holds when only one tab exists.
     */
    private TFSlidingTabLayout.OnTabSelectListener tabSelectListener = new TFSlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(TabItem item) {
            showTabContent(item.index);
        }
    };

    private void initTabs() {
        tabItems = new ArrayList<>();
        boolean hkPack = getIntent().getBooleanExtra("key_level2_hkpack", false);
        boolean usPack = getIntent().getBooleanExtra("key_level2_uspack", false);

        // A tab is added only for a market whose pack flag is set; with one flag or none set, the
        // strip is hidden.
        if (hkPack) {
            TabItem tab = new TabItem("港股Lv2", hkTabIndex);
            tabItems.add(tab);
        }
        if (usPack) {
            TabItem tab = new TabItem("美股Lv1", usTabIndex);
            tabItems.add(tab);
        }
        if (hkPack && usPack) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any index other than 0 or 1 leaves both layouts' visibility unchanged.
     */
    private void showTabContent(int index) {
        if (index == hkTabIndex) {
            usDetailLayout.setVisibility(View.GONE);
            hkDetailLayout.setVisibility(View.VISIBLE);
        } else if (index == usTabIndex) {
            hkDetailLayout.setVisibility(View.GONE);
            usDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buy buttons open the same route with a trade-login requirement, differing only in
        // the hqtype extra passed on.
        if (view.getId() == R.id.hklv2_buy_btn) {
            TFRouterProxy.route("1-41-4")
                    .withBoolean("key_need_tradelogin", true)
                    .withInt("key_level2_hqtype", 0)
                    .navigation(this);
        } else if (view.getId() == R.id.uslv1_buy_btn) {
            TFRouterProxy.route("1-41-4")
                    .withBoolean("key_need_tradelogin", true)
                    .withInt("key_level2_hqtype", 1)
                    .navigation(this);
        } else if (view.getId() == R.id.uslv1_iv_1) {
            // 跳转到WEB
            String url = AppConfig.getInstance().getConfig().getUsQuoteProtocolUrl();
            // Opens the configured US quote protocol URL through the default browser route,
            // passing it as the key_url extra.
            ARouter.getInstance().build("/tfidefaultbrowser/")
                    .withString("key_url", url)
                    .navigation(this);
        }
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_level2_detail);
        tabLayout = findViewById(R.id.hqtype_tab);
        // initTabs needs tabLayout already found, since it sets the strip's visibility.
        initTabs();

        hkDetailLayout = findViewById(R.id.hkl2_detail_layout);
        usDetailLayout = findViewById(R.id.usl1_detail_layout);
        findViewById(R.id.hklv2_buy_btn).setOnClickListener(this);
        findViewById(R.id.uslv1_buy_btn).setOnClickListener(this);
        findViewById(R.id.uslv1_iv_1).setOnClickListener(this);

        // The starting position comes from the hqtype extra: 1 starts on the US tab index, and
        // anything else, including a missing extra, starts on HK.
        tabLayout.setTabLayoutMode(2)
                .setIndicatorMode(2)
                .setTitles(tabItems)
                .setTabMode(2)
                .setTextSize(14)
                .setOnTabSelectListener(tabSelectListener)
                .setCurrentPosition(getIntent().getIntExtra("key_level2_hqtype", 0) == 1 ? usTabIndex : hkTabIndex)
                .relayout();
    }

    @Override
    public String getDefaultTitle() {
        return "高级行情";
    }
}
