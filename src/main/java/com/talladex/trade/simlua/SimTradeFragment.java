/*
 * Drives the simulated-trading home screen: asset summary, ranking, holdings split by market, a
 * rotating banner and menu shortcuts. initView looks up the child views, sizes and connects the
 * banner pager, registers with EventBus and loads banners from the config repository. refreshData
 * then asks the asset and rank views to refresh and queries holdings, and the holdings callback
 * sorts them into the three hold views. Refreshes come from the refresh kernel's initialization,
 * from visibility, from onResume and from reset events. All of them are skipped while AppSettings
 * reports the user as not registered.
 */
package com.talladex.trade.simlua;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.model.TFSimBanner;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AutoScrollHandler;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.view.TFNoticeBarView;
import com.talladex.base.wxshare.WxShareEvent;
import com.talladex.trade.R;
import com.talladex.trade.simlua.adapter.BannerAdapter;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimHoldResponse;
import com.talladex.trade.simlua.model.TFSimHoldingInfo;
import com.talladex.trade.simlua.view.TFSimStockHoldView;
import com.talladex.trade.simlua.view.TFTradeSimAssetView;
import com.talladex.trade.simlua.view.TFTradeSimRankView;
import com.talladex.trade.utils.ActivityRouter;

import events.ResetEvent;
import app.refresh.RefreshKernel;
import refresh.listener.RefreshInitListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc: 模拟交易
 */
public class SimTradeFragment extends LazyLoadFragment implements View.OnClickListener {
    private RefreshKernel refreshLayout;
    private TFTradeSimAssetView assetView;
    private TFSimStockHoldView hkStockHoldView, hsStockHoldView, usStockHoldView;
    private TFTradeSimRankView rankView;

    private LinearLayout bannerLayout;
    private AutoScrollHandler bannerHandler;
    private ViewPager bannerPager;
    private TFNoticeBarView noticeBarView;

    private BannerAdapter bannerAdapter;
    private SimResetDialog resetDialog;

    private Handler handler = new Handler();

    private static final int REFRESH_DELAY_MS = 1000;

    /**
     * Stays null until initView creates it, so loadBanners and showBanners only work after
     * initView.
     */
    private ArrayList<TFSimBanner> banners = null;

    /**
     * Time of the last accepted banner click. BannerClickHandler uses it to drop clicks that come
     * less than BANNER_CLICK_INTERVAL_MS apart.
     */
    private long lastClickTime = 0;
    private static final int BANNER_CLICK_INTERVAL_MS = 1000;


    private void scheduleRefresh() {
        // Loads the data at once, then after REFRESH_DELAY_MS (1000 ms) puts the refresh layout
        // into its refreshing state.
        refreshData();
        handler.postDelayed(this::setRefreshing, REFRESH_DELAY_MS);
    }

    private void loadBanners() {
        // Clearing first makes repeated calls replace the list rather than append duplicates. A
        // null config list leaves it empty, and the banner area is then hidden.
        banners.clear();
        ArrayList<TFSimBanner> list = ConfigRepository.getInstance().getConfig().getSimBannerConfig();
        if (list != null) {
            banners.addAll(list);
        }
        showBanners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade_sim;
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = (RefreshKernel) rootView.findViewById(R.id.refresh_layout);
        assetView = (TFTradeSimAssetView) rootView.findViewById(R.id.trade_asset_view);
        hkStockHoldView = (TFSimStockHoldView) rootView.findViewById(R.id.hk_stock_hold);
        hsStockHoldView = (TFSimStockHoldView) rootView.findViewById(R.id.hs_stock_hold);
        usStockHoldView = (TFSimStockHoldView) rootView.findViewById(R.id.us_stock_hold);

        // Each hold view starts with its own key and no holdings until loadHoldings fills it.
        hkStockHoldView.bindData("K", null);
        hsStockHoldView.bindData("t_v", null);
        usStockHoldView.bindData("P", null);

        rootView.findViewById(R.id.menu_entrust).setOnClickListener(this);
        rootView.findViewById(R.id.menu_trade_query).setOnClickListener(this);
        rootView.findViewById(R.id.menu_reset).setOnClickListener(this);
        rootView.findViewById(R.id.menu_analyse).setOnClickListener(this);

        // The first refresh is scheduled once the refresh kernel reports that it is initialized.
        refreshLayout.setRefreshInitListener(new RefreshInitListener() {
            @Override
            public void onInitialized(@NonNull RefreshKernel refreshKernel) {
                scheduleRefresh();
            }
        });

        rankView = (TFTradeSimRankView) rootView.findViewById(R.id.sim_rank_view);

        //banner
        banners = new ArrayList<TFSimBanner>();
        bannerLayout = (LinearLayout) rootView.findViewById(R.id.sim_banner_layout);
        RelativeLayout mLayout = (RelativeLayout) rootView.findViewById(R.id.banner_layout);

        // The banner height is the screen width minus 32 dp, divided by 4.29. For example, a 1080
        // px screen at density 3 gives (1080 - 96) / 4.29 ≈ 229.4, which the cast cuts to 229 px.
        int height = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32.0F)) / 4.29);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayout.getLayoutParams();
        params.height = height;
        mLayout.setLayoutParams(params);


        bannerPager = (ViewPager) rootView.findViewById(R.id.vPager);
        bannerAdapter = new BannerAdapter(getContext(), new BannerClickHandler());
        bannerPager.setAdapter(bannerAdapter);
        bannerHandler = new AutoScrollHandler();
        bannerHandler.setViewPager(bannerPager);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                noticeBarView.selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only states 0 and 1 are handled. State 0 queues message 1 after 5000 ms, the
                // same message showBanners sends to start the rotation, and state 1 sends message
                // 2 at once. Any other state sends nothing.
                switch (state) {
                    case 0:
                        //没有滑动,空闲状态
                        bannerHandler.sendEmptyMessageDelayed(1, 5000L);
                        break;
                    case 1:
                        //正在拖拽，点击轮播图的时候
                        bannerHandler.sendEmptyMessage(2);
                        break;
                }
            }
        });
        noticeBarView = (TFNoticeBarView) rootView.findViewById(R.id.noticebar_view);

        // greenrobot EventBus throws when an already registered subscriber registers again, so
        // this check lets initView run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Runs last because showBanners uses bannerLayout, noticeBarView, bannerAdapter and
        // bannerHandler, which are all set above.
        loadBanners();
    }

    public void setRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onVisible() {
        refreshData();
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onDestroyed() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    public void refreshData() {
        // No data is loaded for an unregistered user, and the views keep their current content.
        if (AppSettings.getInstance().isNotRegistered()) {
            return;
        }

        assetView.refresh();
        rankView.refresh();
        loadHoldings();
    }

    private void loadHoldings() {
        SimTradeApi.holdQuery(getContext(), 0, 0, 0, "", new ResponseCallback<TFSimHoldResponse>() {
            @Override
            public void onSuccess(TFSimHoldResponse response) {
                // A null response or a null list becomes an empty list, so the hold views are
                // cleared rather than left with old rows.
                ArrayList<TFSimHoldingInfo> list = new ArrayList<>();
                if (response != null && response.getVList() != null) {
                    list.addAll(response.getVList());
                }

                showHoldings(list);
            }

            // On failure the hold views keep their previous data.
            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    private void showBanners() {
        if (banners != null && !banners.isEmpty()) {
            //只保留当前在有效期内的banner
            for (Iterator<TFSimBanner> iterator = banners.iterator(); iterator.hasNext(); ) {
                TFSimBanner next = iterator.next();
                if (!DateUtil.isNowBetween(next.getBeginDate(), next.getEndDate())) {
                    iterator.remove();
                }
            }
        }
        // With no banner left, the whole banner section is hidden. Otherwise the dot count matches
        // the banners, the first dot is selected and message 1 starts the handler.
        if (banners == null || banners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            noticeBarView.setNum(banners.size());
            noticeBarView.selectDot(0);
            bannerAdapter.setBanners(banners);
            bannerHandler.sendEmptyMessage(1);
        }
    }

    private void showHoldings(ArrayList<TFSimHoldingInfo> list) {
        ArrayList<TFSimHoldingInfo> listHk = new ArrayList<>();
        ArrayList<TFSimHoldingInfo> listHs = new ArrayList<>();
        ArrayList<TFSimHoldingInfo> listUs = new ArrayList<>();

        if (list != null && !list.isEmpty()) {
            for (TFSimHoldingInfo stock : list) {
                // Each holding is routed by its market code: 56 goes to listHk, 48 or 49 to listHs
                // and 57 to listUs, and any other code is dropped. For example, holdings with
                // markets 49, 56 and 60 give one entry each to listHs and listHk, and the third is
                // dropped.
                if (stock.getMarket() == 56) {
                    listHk.add(stock);
                } else if (stock.getMarket() == 48 || stock.getMarket() == 49) {
                    listHs.add(stock);
                } else if (stock.getMarket() == 57) {
                    listUs.add(stock);
                }
            }
        }
        // Every view gets a list, possibly empty, so the holdings from the previous load are
        // always replaced.
        if (hkStockHoldView != null) {
            hkStockHoldView.bindData("K", listHk);
        }
        if (hsStockHoldView != null) {
            hsStockHoldView.bindData("t_v", listHs);
        }
        if (usStockHoldView != null) {
            usStockHoldView.bindData("P", listUs);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_entrust) {
            // Route keys go to ActivityRouter as they are. The trade-query item passes the base
            // class's activity field rather than getContext().
            ActivityRouter.open(getContext(), "1-21-11", null);
        } else if (v.getId() == R.id.menu_trade_query) {
            ActivityRouter.open(activity, "1-21-11-1", null);
        } else if (v.getId() == R.id.menu_analyse) {
            // Builds the analysis URL from the SIM_ANALYSE address, putting 0 in place of {cid}
            // and the stored sim_account value in place of {uid}.
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("SIM_ANALYSE")
                    .replace("{cid}", "0")
                    .replace("{uid}", "" + AppSettings.getInstance().getString("sim_account"))).navigation(getContext());
        } else if (v.getId() == R.id.menu_reset) {
            // Created once and reused, so receiveShareEvent can reach the same dialog instance.
            if (resetDialog == null) {
                resetDialog = new SimResetDialog(getContext()).build();
            }
            resetDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResetEvent(ResetEvent event) {
        if (event == null) {
            return;
        }

        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShareEvent(WxShareEvent event) {
        if (event == null) {
            return;
        }

        // Only type 10001 is handled, and only once the reset dialog exists. The dialog then
        // queries the remaining times again.
        if (event.type == 10001) {
            if (resetDialog != null) {
                resetDialog.queryRemainTimes();
            }
        }
    }

    private class BannerClickHandler implements BannerAdapter.BannerClickListener {

        @Override
        public void clickJumpDetail(Object o) {
            // A click less than 1000 ms after the last accepted one is dropped. For clicks at 0 ms
            // and 600 ms only the first counts, and a click at 1200 ms passes. The time is stored
            // before the null check, so a null item still restarts the interval.
            if (System.currentTimeMillis() - lastClickTime < BANNER_CLICK_INTERVAL_MS) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            if (null == o) {
                return;
            }

            TFSimBanner banner = (TFSimBanner) o;

            String appVersion = CommonUtils.getAppVersionName();

            // When compareVersions ranks the banner's version above the running app's, an update
            // message is shown instead of navigating.
            if (CommonUtils.compareVersions(banner.getValid_version(), appVersion) > 0) {
                MessageDialog.show(getContext(), getContext().getString(R.string.logo_update_icon));
                return;
            }

            String url = banner.getJumpUrl();

            boolean needTradeLogin = false;
            // Each login flag is true only for the exact string "1". An empty, null or any other
            // value gives false.
            if (!TextUtils.isEmpty(banner.getNeedTradeLogin())) {
                if (banner.getNeedTradeLogin().equals("1")) {
                    needTradeLogin = true;
                }
            }
            boolean needUserLogin = false;
            if (!TextUtils.isEmpty(banner.getNeedUserLogin())) {
                if (banner.getNeedUserLogin().equals("1")) {
                    needUserLogin = true;
                }
            }

            // The title and both login flags travel as extras on the postcard, which TFRouterProxy
            // then uses to navigate.
            Postcard postcard = TFRouterProxy.route(url).
                    withString("key_title", banner.getBannerName()).
                    withBoolean("key_need_tradelogin", needTradeLogin).
                    withBoolean("key_need_userlogin", needUserLogin);

            TFRouterProxy.navigation(getContext(), url, postcard);
        }
    }
}
