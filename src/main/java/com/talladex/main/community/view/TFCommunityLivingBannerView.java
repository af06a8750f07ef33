/*
 * Shows a fixed-aspect banner carousel that loads banners from CommunityApi, drops those outside
 * their effective time window, and hides itself when none remain. The constructor inflates and
 * sizes the layout, wires the ViewPager to an AutoScrollHandler and a dot indicator, then starts
 * the first load; doRefresh runs the same load again. bannerModels is the list shared with the
 * pager adapter, and the dot count is set from it before the adapter receives it. Taps come back
 * from the adapter through ViewPagerListener, which debounces them, records an analytics event and
 * routes to the banner's jump URL.
 */
package com.talladex.main.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.TFCommunityBanner;
import com.talladex.main.R;
import com.talladex.main.community.adapter.LivingBannerPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 直播间banner
 */
public class TFCommunityLivingBannerView extends LinearLayout implements View.OnClickListener {

    /**
     * Minimum gap in milliseconds between two handled banner taps; a tap within 1000 ms of the
     * last accepted one is dropped.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;

    private Context mContext;

    private LinearLayout bannerRootLayout;

    private ViewPager viewPager;
    private TFNoticeBarView noticeBarView;
    private AutoScrollHandler autoScrollHandler;//控制viewpager的handler

    /**
     * Reused across loads: each successful response clears and refills it, and expired entries are
     * removed in place before it reaches the adapter.
     */
    private ArrayList<TFCommunityBanner> bannerModels = new ArrayList<>();

    private LivingBannerPagerAdapter livingBannerAdapter;

    private long lastClickTime = 0;

    public TFCommunityLivingBannerView(Context context) {
        this(context, null);
    }

    public TFCommunityLivingBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_community_living_banner, this);
        bannerRootLayout = (LinearLayout) findViewById(R.id.banner_root_layout);

        //设置banner大小
        final RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        // Height is the screen width minus 32dp of margin, divided by 2.14; on a 1080 px screen at
        // density 3 that is (1080 - 96) / 2.14 = 459.8, truncated to 459 px.
        int bannerHeight = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32.0F)) / 2.14);
        LinearLayout.LayoutParams bannerLayoutParam = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        bannerLayoutParam.height = bannerHeight;
        bannerLayout.setLayoutParams(bannerLayoutParam);

        viewPager = (ViewPager) findViewById(R.id.vPager);
        autoScrollHandler = new AutoScrollHandler();// 开启广告栏轮播
        autoScrollHandler.setViewPager(viewPager);
        noticeBarView = (TFNoticeBarView) findViewById(R.id.noticebar_view);
        livingBannerAdapter = new LivingBannerPagerAdapter(mContext, new ViewPagerListener());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator on the shown page, whatever caused the page change.
                noticeBarView.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging sends message 2 to the handler at once, and an idle pager queues
                // message 1 after 5000 ms; the settling state is ignored.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        autoScrollHandler.sendEmptyMessage(2);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                }
            }
        });
        // The adapter is attached before the first load, so setBanners in the callback can fill
        // the pager later.
        viewPager.setAdapter(livingBannerAdapter);

        autoScrollHandler.sendEmptyMessage(1);

        loadData();

    }

    private void loadData() {
        CommunityApi.getLivingBanners(mContext, new ResponseCallback<ArrayList<TFCommunityBanner>>() {
            @Override
            public void onFailure(String msg) {
                bannerRootLayout.setVisibility(GONE);
            }

            @Override
            public void onSuccess(ArrayList<TFCommunityBanner> response) {
                // A null or empty list, like a failed request, hides the whole root layout instead
                // of showing an empty pager.
                if (response == null || response.isEmpty()) {
                    bannerRootLayout.setVisibility(GONE);
                } else {
                    bannerModels.clear();
                    bannerModels.addAll(response);
                    //去掉过期的banner
                    Iterator<TFCommunityBanner> iterator = bannerModels.iterator();
                    while (iterator.hasNext()) {
                        TFCommunityBanner banner = iterator.next();
                        // A banner stays only if the current time lies between its effectStart and
                        // effectEnd strings; removing through the iterator lets the list shrink
                        // while it is walked.
                        if (!DateUtil.isNowBetweenStrings(banner.getEffectStart(), banner.getEffectEnd())) {
                            iterator.remove();
                        }
                    }
                    if (bannerModels.isEmpty()) {
                        bannerRootLayout.setVisibility(GONE);
                    } else {
                        bannerRootLayout.setVisibility(VISIBLE);
                        // The dot count and first-dot selection are set before the adapter gets
                        // the new list, so the indicator starts on page 0.
                        noticeBarView.setNum(bannerModels.size());
                        noticeBarView.selectDot(0);
                        livingBannerAdapter.setBanners(bannerModels);
                        autoScrollHandler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    public void doRefresh() {
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Receives taps from LivingBannerPagerAdapter; the object is cast to TFCommunityBanner, so the
     * adapter has to pass a banner or null.
     */
    private class ViewPagerListener implements LivingBannerPagerAdapter.LivingBannerClickListener {

        @Override
        public void clickJumpDetail(Object object) {
            if ((System.currentTimeMillis() - lastClickTime) < FAST_CLICK_DELAY_TIME) {
                return;
            }
            // The timestamp is updated before the null check, so even a null tap opens a new 1000
            // ms window.
            lastClickTime = System.currentTimeMillis();
            if (object == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            TFCommunityBanner banner = (TFCommunityBanner) object;
            // bannerId and bannerName go into the event map that AnalyticsUtils.addCustomIdToMap
            // receives with id 5009.
            map.put("bannerId", banner.getId());
            map.put("bannerName", banner.getName());
            AnalyticsUtils.addCustomIdToMap(mContext, 5009, map);
            String jumpUrl = banner.getJumpUrl();
            // The route is built from the banner's jumpUrl with the banner name as key_title, and
            // the same URL is passed again to navigation.
            Postcard postcard = TFRouterProxy.route(jumpUrl)
                    .withString("key_title", banner.getName());
            TFRouterProxy.navigation(mContext, jumpUrl, postcard);
        }
    }

}
