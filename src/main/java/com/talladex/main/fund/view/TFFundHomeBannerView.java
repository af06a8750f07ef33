/*
 * Shows a swipeable, auto-rotating banner pager for the fund home page, with a dot indicator in
 * TFNoticeBarView. initView wires the pager, the AutoScrollHandler and the banner height. setData
 * keeps only the banners whose begin/end window contains the current time, and hides the whole
 * block when none remain. Banner taps pass through BannerJumpListener, which debounces taps, shows
 * an update dialog for banners gated on a newer app version, and otherwise routes to the banner's
 * jump URL with its title and login flags.
 */
package com.talladex.main.fund.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.main.R;
import com.talladex.main.find.components.JumpDetailListener;
import com.talladex.main.fund.adapter.FundBannerAdapter;
import com.talladex.main.fund.model.TFFundBanner;

import java.util.ArrayList;
import java.util.Iterator;

public class TFFundHomeBannerView extends BaseFundView<ArrayList<TFFundBanner>> {

    private RelativeLayout bannerLayout;
    private LinearLayout rootLayout;
    private ViewPager bannerPager;
    private TFNoticeBarView noticeBar;

    private ArrayList<TFFundBanner> banners = new ArrayList<>();
    private FundBannerAdapter bannerAdapter;
    private AutoScrollHandler bannerHandler;
    /**
     * Time of the last accepted banner tap, shared by all pages for the one-second debounce.
     */
    private long lastClickTime = 0;
    private static final int CLICK_INTERVAL = 1000;// 防抖间隔时间

    public TFFundHomeBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        rootLayout = view.findViewById(R.id.banner_root_layout);
        bannerLayout = view.findViewById(R.id.banner_layout);
        bannerPager = view.findViewById(R.id.bannerVPager);
        noticeBar = view.findViewById(R.id.noticebar_view);

        // 设置好viewpager对象，handler能够自动轮播
        bannerHandler = new AutoScrollHandler();
        bannerHandler.setViewPager(bannerPager);

        //基金banner图的显示宽高比是：25.7:6
        int viewHeightBanner = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32.0F)) / 4.28);
        //设置广告条的高度
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        linearParams.height = viewHeightBanner;  //这里的单位是像素
        bannerLayout.setLayoutParams(linearParams);

        bannerAdapter = new FundBannerAdapter(context, new BannerJumpListener());
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator dot in step with the visible page.
                noticeBar.selectDot(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Drives the handler from the scroll state: message 1 is sent with a 5 s delay
                // once the pager is idle, and message 2 is sent at once when the user starts
                // dragging.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        bannerHandler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        bannerHandler.sendEmptyMessage(2);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        bannerPager.setAdapter(bannerAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_fund_home_banner;
    }

    @Override
    public void setData(ArrayList<TFFundBanner> tfFundBanners) {
        // A null or empty list changes nothing, so the previously shown banners and visibility
        // stay.
        if (tfFundBanners != null && !tfFundBanners.isEmpty()) {
            banners.clear();
            banners.addAll(tfFundBanners);
            // Removes banners whose begin/end dates do not include now, through the iterator so
            // removal during the loop is legal.
            for (Iterator<TFFundBanner> iterator = banners.iterator(); iterator.hasNext();) {
                TFFundBanner value = iterator.next();
                if (! DateUtil.isNowBetweenStrings(value.getBeginDate(), value.getEndDate())) {
                    iterator.remove();
                }
            }

            // If every banner was filtered out, the whole block including the indicator is hidden.
            if (banners.isEmpty()) {
                rootLayout.setVisibility(View.GONE);
            } else {
                rootLayout.setVisibility(View.VISIBLE);
                noticeBar.setNum(banners.size());
                noticeBar.selectDot(0);
                bannerAdapter.setBanners(banners);
                // Sets the dot count before handing the list to the adapter and starting rotation,
                // so the indicator matches the pages.
                bannerHandler.sendEmptyMessage(1);
            }
        }
    }

    private class BannerJumpListener implements JumpDetailListener {

        @Override
        public void clickJumpDetail(Object object) {
            // 处理点击事件冲突
            if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
                return;
            }
            // The timestamp is stored before the null check, so even a tap without a banner starts
            // a new debounce window.
            lastClickTime = System.currentTimeMillis();

            if (object == null) {
                return;
            }

            String curVersion = CommonUtils.getAppVersionName();
            TFFundBanner banner = (TFFundBanner) object;
            // A positive comparison of the banner's required version against the installed version
            // shows the update message instead of navigating.
            if (CommonUtils.compareVersions(banner.getValidVersion(), curVersion) > 0){
                //下载最新版本弹窗
                MessageDialog.show(context, context.getString(R.string.logo_update_icon));
            } else {
                AnalyticsUtils.buildCustomIdMap(context, 3004);

                String route = banner.getJumpUrl();
                // Each flag is true only when the string is exactly "1". Null, empty or any other
                // value gives false, and the isEmpty check keeps equals off a null value.
                boolean needTradeLogin = !TextUtils.isEmpty(banner.getNeedTradeLogin()) && banner.getNeedTradeLogin().equals("1");
                boolean needUserLogin = !TextUtils.isEmpty(banner.getNeedUserLogin()) && banner.getNeedUserLogin().equals("1");
                Postcard postcard = TFRouterProxy.route(route)
                        .withString("key_title", banner.getTitle())
                        .withBoolean("key_need_tradelogin", needTradeLogin)
                        .withBoolean("key_need_userlogin", needUserLogin);
                TFRouterProxy.navigation(context, route, postcard);
            }
        }
    }

}
