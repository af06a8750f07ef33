/*
 * Builds the find screen's auto-scrolling banner: a ViewPager of dated banners with a dot
 * indicator, driven by an AutoScrollHandler that receives messages 1 and 2. attachView inflates
 * and sizes the layout, then loadBanners fetches the configured banners, drops those outside their
 * date range, binds the adapter and starts scrolling. refreshData reloads everything, onRefresh
 * only restarts scrolling, and onDestroy sends message 2; all three use the handler created in
 * loadBanners, so attachView must come first. Taps are debounced, checked against the app version,
 * logged to analytics and routed to the banner's jump URL.
 */
package com.talladex.main.find.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.model.TFBannerModel;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.main.R;

import java.util.ArrayList;
import java.util.Iterator;

public class BannerComponent extends FindComponent {
    private static final int CLICK_INTERVAL_MS = 1000;
    private Context context = null;
    private LinearLayout rootLayout;
    private ViewPager viewPager;
    private ArrayList<TFBannerModel> banners = null;
    private ArrayList<String> imageUrls;
    /**
     * Replaced on every load, after the old handler's pending messages are dropped.
     */
    private AutoScrollHandler autoScrollHandler;
    private boolean autoPlayEnabled = false;
    /**
     * Time of the last accepted tap in milliseconds, used by the 1000 ms debounce in
     * BannerClickListener.
     */
    private long lastClickTime = 0;
    private TFNoticeBarView noticeBar;

    public BannerComponent(Activity act, Handler handler) {
        super(act, handler);
        this.context = act;
    }

    private void loadBanners() {
        banners = ConfigRepository.getInstance().getConfig().getBannerConfig();
        int showNum = banners != null ? banners.size() : 0;
        viewPager = rootLayout.findViewById(R.id.vPager);
        if (autoScrollHandler != null) {
            // Clearing the old handler's queue stops it from moving the pager after it has been
            // replaced.
            autoScrollHandler.removeCallbacksAndMessages(null);
        }
        autoScrollHandler = new AutoScrollHandler();
        autoScrollHandler.setViewPager(viewPager);
        if (banners != null && !banners.isEmpty()) {
            imageUrls = new ArrayList<String>();
            // Drop banners outside their display period
            for (Iterator<TFBannerModel> it = banners.iterator(); it.hasNext(); ) {
                TFBannerModel bannerItem = it.next();
                if (DateUtil.isNowBetween(bannerItem.getBeginDate(), bannerItem.getEndDate())) {
                    imageUrls.add(bannerItem.getImageUrl());
                } else {
                    // Expired banners are removed from the list itself, so the adapter pages and
                    // the indicator dots count the same banners.
                    it.remove();
                }
            }
        }

        noticeBar = rootLayout.findViewById(R.id.noticebar_view);
        // One dot for each remaining banner, or zero when the config has none.
        noticeBar.setNum(banners != null ? banners.size() : 0);
        noticeBar.selectDot(0);
        BannerAdapter adapter = new BannerAdapter(context, banners, R.layout.widget_banner_item_layout, new BannerClickListener());
        viewPager.setAdapter(adapter);
        // Drops the listener from the previous load, so only one listener reacts to page changes.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // States follow ViewPager's constants: 0 is idle, 1 is dragging, and settling
                // falls through to default without sending a message.
                switch (state) {
                    case 0:
                        // Idle again: resume auto scrolling after a delay
                        autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                    case 1:
                        // User started dragging: stop auto scrolling
                        autoScrollHandler.sendEmptyMessage(2);
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot on the page being shown.
                noticeBar.selectDot(position);
            }
        });

        // Sent without delay, so scrolling starts right after the adapter is set.
        autoScrollHandler.sendEmptyMessage(1);
    }

    @Override
    public void attachView(ViewGroup container) {
        rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.widget_banner_viewfliper, container, false);

        RelativeLayout banner_layout = rootLayout.findViewById(R.id.banner_layout);
        // Banner height follows the screen width minus side margins
        int banner_height = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32.0F)) / 2.64);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner_layout.getLayoutParams();
        params.height = banner_height;
        banner_layout.setLayoutParams(params);
        container.addView(rootLayout);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        // loadBanners looks up views inside rootLayout, so it runs only after inflation.
        loadBanners();
    }

    @Override
    public void onDestroy() {
        // The same message a user drag sends, which stops auto scrolling.
        autoScrollHandler.sendEmptyMessage(2);
    }

    @Override
    public void refreshData() {
        loadBanners();
    }

    @Override
    public void onRefresh() {
        // Restarts scrolling without reloading, and only when the last load left at least one
        // banner.
        if (banners != null && banners.size() > 0) {
            autoScrollHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    private class BannerClickListener implements JumpDetailListener {
        @Override
        public void clickJumpDetail(Object object) {
            // Ignore repeated clicks within the interval
            if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                return;
            }
            // Recorded before the null check, so even a null tap blocks further taps for 1000 ms.
            lastClickTime = System.currentTimeMillis();
            if (object == null) {
                return;
            }

            final TFBannerModel banner = (TFBannerModel) object;
            String appVersion = CommonUtils.getAppVersionName();
            // A banner whose valid_version is greater than the app version shows the update dialog
            // and does not navigate.
            if (CommonUtils.compareVersions(banner.getValid_version(), appVersion) > 0) {
                MessageDialog.show(context, context.getString(R.string.logo_update_icon));
                return;
            }

            // Logs event id 2004 before navigating; unlike ads, banners have no "new" mark to
            // clear.
            AnalyticsUtils.buildCustomIdMap(context, 2004);
            String url = banner.getJumpUrl();
            // Each login flag is true only for the exact string "1".
            boolean needTradeLogin = !TextUtils.isEmpty(banner.getNeedTradeLogin()) && banner.getNeedTradeLogin().equals("1") ? true : false;
            boolean needUserLogin = !TextUtils.isEmpty(banner.getNeedUserLogin()) && banner.getNeedUserLogin().equals("1") ? true : false;
            Postcard p = TFRouterProxy.route(url).withString("key_title", banner.getBannerName()).withBoolean("key_need_tradelogin", needTradeLogin).withBoolean("key_need_userlogin", needUserLogin);
            TFRouterProxy.navigation(context, url, p);
        }
    }
}
