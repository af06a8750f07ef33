/*
 * Builds the find screen's ad banner strip: a ViewPager of ad images paired with a sliding tab bar
 * of ad names, rebuilt from the configured ad list each time loadAds runs. attachView must run
 * first, because it inflates the layout, sizes the pager and finds the views that loadAds reuses.
 * refreshData and onRefresh simply repeat loadAds. Ads outside their date range are removed from
 * the list before it reaches the adapter, so pager pages and tab items line up index by index.
 * Taps go through AdClickListener, which debounces them, checks the version, clears the "new" mark
 * and routes to the ad's jump URL.
 */
package com.talladex.main.find.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.config.model.TFAdvertiseModel;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.tablayout.TFSlidingTabLayout;
import com.talladex.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import tab.TabItem;

public class AdBannerComponent extends FindComponent {
    private static final int CLICK_INTERVAL_MS = 1000;
    private Context context = null;
    private LinearLayout adContainer;
    private ArrayList<TFAdvertiseModel> adList = null;
    private ViewPager viewPager;
    private TFSlidingTabLayout slidingTabLayout;
    private LinearLayout tabLayout;
    private ArrayList<TabItem> tabTitles;
    private ArrayList<String> titles;
    private boolean hasNewItem = false;
    /**
     * Time of the last accepted tap in milliseconds, read and written by the debounce in
     * AdClickListener.
     */
    private long lastClickTime = 0;
    /**
     * Last selected page, kept across reloads so that a refresh reopens the same page; the page
     * change listener updates it.
     */
    private int currentPosition = 0;
    /**
     * Held so that the next loadAds can remove it before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public AdBannerComponent(Activity act, Handler handler) {
        super(act, handler);
        context = act;
    }

    private void loadAds() {
        adList = ConfigRepository.getInstance().getConfig().getAdConfig();
        // Fresh lists on each load, so tabs from an earlier load are not carried over.
        tabTitles = new ArrayList<TabItem>();
        titles = new ArrayList<String>();
        if (adList != null && adList.size() > 0) {

            // Drop ads outside their display period
            for (Iterator<TFAdvertiseModel> it = adList.iterator(); it.hasNext(); ) {
                TFAdvertiseModel ad = it.next();
                if (DateUtil.isNowBetween(ad.getBeginDate(), ad.getEndDate())) {
                    titles.add(ad.getImageUrl());
                    // An ad counts as clicked when a nonzero time is stored under "banner_" plus
                    // its id.
                    boolean isClick = ConfigPrefs.getAdBannerTime("banner_" + ad.getId()) == 0 ? false : true;
                    // A tab gets the "new" mark only when all three hold: now is within the week
                    // after the begin date, the show-new flag equals 1, and no click is stored.
                    boolean showNew = DateUtil.isWithinWeekAfter(ad.getBeginDate()) && ad.getShowNew() == 1 && isClick == false ? true : false;
                    tabTitles.add(new TabItem(ad.getAdName(), showNew));
                } else {
                    // Removing through the iterator edits the list the adapter receives, which
                    // keeps each ad's index equal to its tab's index.
                    it.remove();
                }
            }
        }

        // adList may still be null here, and the adapter then reports zero pages.
        AdBannerAdapter adapter = new AdBannerAdapter(context, adList, R.layout.widget_adbanner_item_layout, new AdClickListener());
        viewPager.setAdapter(adapter);

        slidingTabLayout.setTabLayoutMode(3).setIndicatorMode(2)
        .setTabMargin(DisplayUtils.dpToPx(25.0F)).setTextSize(14).setTitles(tabTitles).setViewPager(viewPager);
        // Keeps every page instantiated: with 4 tabs, 4 pages are kept on each side, so swiping
        // never re-inflates a banner.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        // Restores the page that was selected before this reload.
        viewPager.setCurrentItem(currentPosition);
        if (pageChangeListener != null) {
            // Without this, each reload would stack one more listener on the pager.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void attachView(ViewGroup container) {
        adContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.widget_adbanner_viewfliper, container, false);
        viewPager = adContainer.findViewById(R.id.adViewPager);
        // Banner height follows the screen width minus side margins
        int banner_height = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32.0F)) / 2.98);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = banner_height;
        viewPager.setLayoutParams(params);
        container.addView(adContainer);
        adContainer.setFocusable(true);
        adContainer.setFocusableInTouchMode(true);
        tabLayout = adContainer.findViewById(R.id.layout_adbanner_tab);
        slidingTabLayout = adContainer.findViewById(R.id.adSlidingTabLayout);
        // loadAds needs viewPager and slidingTabLayout, so it runs only after both are found.
        loadAds();
    }

    @Override
    public void refreshData() {
        loadAds();
    }

    @Override
    public void onRefresh() {
        loadAds();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    private class AdClickListener implements ItemClickListener {
        @Override
        public void onItemClick(Object item, int position) {
            // Ignore repeated clicks within the interval
            if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                return;
            }
            // The time is recorded before the null check, so even a null item starts a new 1000 ms
            // window.
            lastClickTime = System.currentTimeMillis();
            if (item == null) {
                return;
            }

            final TFAdvertiseModel ad = (TFAdvertiseModel) item;
            final String appVersion = CommonUtils.getAppVersionName();
            // An ad whose valid_version is greater than the value from getAppVersionName shows a
            // dialog instead of opening.
            if (CommonUtils.compareVersions(ad.getValid_version(), appVersion) > 0) {
                MessageDialog.show(context, context.getString(R.string.logo_update_icon));
                return;
            }

            if (ad.getShowNew() == 1) {
                // Remember the ad as seen and clear its "new" mark
                HashMap<String, String> clickMap = ConfigPrefs.getAdBannerClicks();
                if (clickMap == null) {
                    clickMap = new HashMap<String, String>();
                }
                // The stored value is the ad's begin date as text.
                clickMap.put("banner_" + ad.getId(), String.valueOf(ad.getBeginDate()));
                ConfigPrefs.setAdBannerClicks(clickMap);
                ((TabItem) slidingTabLayout.getTitleLists().get(position)).bold = false;
                // Redraws the tabs so that the cleared mark shows at once.
                slidingTabLayout.rebuild();
            }

            String url = ad.getJumpUrl();
            // Each login flag is true only for the exact string "1"; an empty, null or other value
            // gives false.
            boolean needTradeLogin = !TextUtils.isEmpty(ad.getNeedTradeLogin()) && ad.getNeedTradeLogin().equals("1") ? true : false;
            boolean needUserLogin = !TextUtils.isEmpty(ad.getNeedUserLogin()) && ad.getNeedUserLogin().equals("1") ? true : false;
            // The title and both login flags travel with the route, so the target page receives
            // them.
            Postcard p = TFRouterProxy.route(url).withString("key_title", ad.getAdName()).withBoolean("key_need_tradelogin", needTradeLogin).withBoolean("key_need_userlogin", needUserLogin);
            TFRouterProxy.navigation(context, url, p);
        }
    }
}
