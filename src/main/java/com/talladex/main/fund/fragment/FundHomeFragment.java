/*
 * Shows the fund home tab: an asset header above a RecyclerView of rows built from the business
 * response, with pull-to-refresh and a title bar whose color follows scroll position. Each visible
 * event reloads logo groups into FundLogoCache, refreshes the avatar and asset header, and
 * re-fetches the rows. It also attaches the scroll listener, which the invisible event detaches
 * before resetting the drawer side view color. The visibility callbacks use views bound in
 * initView, so they rely on it having run first. Request failures are ignored, leaving the last
 * rows on screen.
 */
package com.talladex.main.fund.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.UnreadMessageManager;
import com.talladex.base.widget.DrawerPagerManager;
import com.talladex.base.widget.TFUserPhotoView;
import com.talladex.base.widget.view.TFMessageView;
import com.talladex.main.R;
import com.talladex.main.fund.FundConstants;
import com.talladex.main.fund.FundLogoCache;
import com.talladex.main.fund.adapter.TFFundHomeAdapter;
import com.talladex.main.fund.api.FundApi;
import com.talladex.main.fund.model.TFFundBusinessResponse;
import com.talladex.main.fund.model.TFFundHomeEntity;
import com.talladex.main.fund.model.TFFundLogoGroup;
import com.talladex.main.fund.model.TFFundOpeResponse;
import com.talladex.main.fund.view.TFFundAssetView;
import com.talladex.main.util.ActivityNavigator;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FundHomeFragment extends LazyLoadFragment implements View.OnClickListener {

    /**
     * Milliseconds the refresh spinner stays up; it ends on this timer, not when the requests
     * complete.
     */
    private static final int REFRESH_DELAY = 1000;
    private RecyclerView fundRecyclerView;
    private TFFundHomeAdapter homeAdapter;
    /**
     * Shared list: the adapter is built over it, and requestHomeData clears and refills it in
     * place before calling setNewData.
     */
    private ArrayList<TFFundHomeEntity> homeEntities = new ArrayList<>();
    private TFUserPhotoView userPhotoView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Created at field initialization, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    private RelativeLayout titleLayout;
    private TFFundAssetView assetView;

    /**
     * Runs on every scroll event, but updateTitleBackground(false) repaints only when the list
     * crosses between at-top and scrolled away.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateTitleBackground(false);
        }
    };

    /**
     * 1 means painted for the list at its top (global_background_color), 0 for scrolled away
     * (global_main_color); it starts at 0, so the first unforced call at the top repaints.
     */
    private int backgroundState = 0;

    /**
     * The title goes into the arguments bundle under "title", so it survives fragment re-creation.
     */
    public static FundHomeFragment newInstance(String title) {
        FundHomeFragment fragment = new FundHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * canScrollVertically(-1) is false only when the list sits at its top. A forced call always
     * repaints the title and side view for the current position. An unforced call repaints only
     * when backgroundState disagrees: with state 1 at the top, scrolling down flips it to 0 and
     * paints the main color once.
     */
    private void updateTitleBackground(boolean forceUpdate) {
        if (!fundRecyclerView.canScrollVertically(-1)) {
            if (forceUpdate) {
                backgroundState = 1;
                int bgColor = skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_background_color);
                if (DrawerPagerManager.getInstance().getSideView() != null) {
                    DrawerPagerManager.getInstance().getSideView().setBackgroundColor(bgColor);
                }
                titleLayout.setBackgroundColor(bgColor);
            } else if (backgroundState == 0) {
                backgroundState = 1;
                int bgColor = skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_background_color);
                if (DrawerPagerManager.getInstance().getSideView() != null) {
                    DrawerPagerManager.getInstance().getSideView().setBackgroundColor(bgColor);
                }
                titleLayout.setBackgroundColor(bgColor);
            }
        } else {
            if (forceUpdate) {
                backgroundState = 0;
                int bgColor = skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color);
                if (DrawerPagerManager.getInstance().getSideView() != null) {
                    DrawerPagerManager.getInstance().getSideView().setBackgroundColor(bgColor);
                }
                titleLayout.setBackgroundColor(bgColor);
            } else if (backgroundState == 1) {
                backgroundState = 0;
                int bgColor = skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color);
                if (DrawerPagerManager.getInstance().getSideView() != null) {
                    DrawerPagerManager.getInstance().getSideView().setBackgroundColor(bgColor);
                }
                titleLayout.setBackgroundColor(bgColor);
            }
        }
    }

    /**
     * On success the groups are handed to FundLogoCache; on failure nothing is stored.
     */
    private void requestLogoGroups() {
        FundApi.fetchLogoGroups(getActivity(), new ResponseCallback<ArrayList<TFFundLogoGroup>>() {
            @Override
            public void onSuccess(ArrayList<TFFundLogoGroup> data) {
                FundLogoCache.setLogoGroups(data);
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    /**
     * Rebuilds rows in a fixed order: jump icons as type 2, rotation images as type 1, then one
     * row per classify that has products. A null response leaves the old rows showing.
     */
    private void requestHomeData() {
        FundApi.fetchBusiness(getActivity(), new ResponseCallback<TFFundBusinessResponse>() {
            @Override
            public void onSuccess(TFFundBusinessResponse data) {
                if (data != null) {
                    homeEntities.clear();
                    // 添加顶部icon,如果有.
                    if (data.getJumpIcons() != null && data.getJumpIcons().getJumpIconDetails() != null && !data.getJumpIcons().getJumpIconDetails().isEmpty()) {
                        TFFundHomeEntity entity = new TFFundHomeEntity(2, data.getJumpIcons());
                        homeEntities.add(entity);
                    }
                    // 添加rotation, 如果有.
                    if (data.getRotationImages() != null && !data.getRotationImages().isEmpty()) {
                        TFFundHomeEntity entity = new TFFundHomeEntity(1, data.getRotationImages());
                        homeEntities.add(entity);
                    }
                    // 检查其他可能的分类, 如果有.
                    if (data.getFundOperateClassifys() != null && !data.getFundOperateClassifys().isEmpty()) {
                        for (TFFundOpeResponse opeResponse : data.getFundOperateClassifys()) {
                            if (opeResponse.getFundOperateClassifyPros() != null && !opeResponse.getFundOperateClassifyPros().isEmpty()) {
                                // Style picks the row type: 1 gives 5, 2 gives 4, 3 gives 3, and
                                // any other style falls back to 4. A classify with style 1 and two
                                // products therefore adds one row of type 5.
                                int entityType = 4;
                                if (opeResponse.getStyle() == 1) {
                                    entityType = 5;
                                } else if (opeResponse.getStyle() == 2) {
                                    entityType = 4;
                                } else if (opeResponse.getStyle() == 3) {
                                    entityType = 3;
                                }
                                TFFundHomeEntity entity = new TFFundHomeEntity(entityType, opeResponse);
                                homeEntities.add(entity);
                            }
                        }
                    }
                    homeAdapter.setNewData(homeEntities);
                }
            }

            @Override
            public void onFailure(String err) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fund;
    }

    @Override
    public void initView(View v) {
        titleLayout = (RelativeLayout) v.findViewById(R.id.rl_title);
        userPhotoView = (TFUserPhotoView) v.findViewById(R.id.user_photo_view);
        userPhotoView.setOnMineClickListener(new TFUserPhotoView.OnMineClickListener() {
            @Override
            public void onMineClick() {
                // With hasMenu1_6 the avatar opens the main page; otherwise it navigates by the
                // route key "1-31-1".
                if (AppConfig.getInstance().hasMenu1_6()) {
                    AppConfig.getInstance().openMainPage(getActivity());
                } else {
                    ActivityNavigator.navigate(getActivity(), "1-31-1", null);
                }
            }
        });
        v.findViewById(R.id.rl_search).setOnClickListener(this);
        UnreadMessageManager.getInstance().addUserPhotoView(userPhotoView);
        TFMessageView messageView = (TFMessageView) v.findViewById(R.id.message_view);
        UnreadMessageManager.getInstance().addMessageView(messageView);
        v.findViewById(R.id.rl_search).setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                refreshData();
            }
        });
        fundRecyclerView = (RecyclerView) v.findViewById(R.id.fund_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        fundRecyclerView.setLayoutManager(layoutManager);
        homeAdapter = new TFFundHomeAdapter(homeEntities);
        // The RecyclerView is passed only for layout params; with attachToRoot false the view is
        // added solely as the adapter header.
        assetView = (TFFundAssetView) LayoutInflater.from(getActivity()).inflate(R.layout.view_fund_home_asset, fundRecyclerView, false);
        homeAdapter.addHeaderView(assetView);
        fundRecyclerView.setAdapter(homeAdapter);
    }

    /**
     * Only an OK result with request code 10010 from a registered user starts the asset view's
     * trade login; the super call runs in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (!AppSettings.getInstance().isNotRegistered() && requestCode == 10010) {
                assetView.requestTradeLogin();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Repeats the whole visible-time reload, including adding the scroll listener again.
     */
    public void onReload() {
        onFragmentVisible();
    }

    /**
     * Removing the listener pairs with the add in onFragmentVisible, so a hidden tab stops
     * recoloring the shared side view; the side view is then reset to the main color.
     */
    @Override
    public void onFragmentInvisible() {
        AnalyticsUtils.checkAnalyticsOpenForPage(getActivity(), 3000);
        fundRecyclerView.removeOnScrollListener(scrollListener);
        if (DrawerPagerManager.getInstance().getSideView() != null) {
            DrawerPagerManager.getInstance().getSideView().setBackgroundColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        }
    }

    @Override
    public void onFragmentVisible() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 3000);
        requestLogoGroups();
        // Forced, because onFragmentInvisible repainted the side view with the main color, so
        // backgroundState may no longer match the screen.
        updateTitleBackground(true);
        fundRecyclerView.addOnScrollListener(scrollListener);
        userPhotoView.refresh();

        assetView.refreshAssetState();
        requestHomeData();
    }

    @Override
    public void onClick(View v) {
        // Only the search row is handled; it routes to the FUND_SEARCH address from AddressConfig.
        if (v.getId() == R.id.rl_search) {
            TFRouterProxy.route(AddressConfig.getInstance().getUrl("FUND_SEARCH"))
                    .navigation(getActivity());
        }
    }

    /**
     * Reloads the same data as a visible event and posts a FundConstants event to the default
     * EventBus for other subscribers. It ends the spinner after REFRESH_DELAY ms whether or not
     * the requests have returned.
     */
    protected void refreshData() {
        requestLogoGroups();
        EventBus.getDefault().post(new FundConstants());
        requestHomeData();
        assetView.refreshAssetState();
        handler.postDelayed(this::finishRefreshing, REFRESH_DELAY);
    }

    public void finishRefreshing() {
        // Guards the delayed call in case refreshLayout was never bound by initView.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

}
