/*
 * Shows a vertical list of four quote panels, each one a ComponentItemEntity item type, and turns
 * each panel's StatusView on or off depending on whether its row is near the screen. Visibility is
 * recomputed when scrolling stops, when the page becomes visible (deferred until the list's first
 * layout), on pull-to-refresh, and when a QuoteConnectEvent arrives on the main thread. When the
 * page is hidden, the rows around the viewport are switched off. All of these paths use the first
 * and last visible positions, widened by one row on each side where such a row exists, and they
 * apply each change through setItemVisibility.
 */
package com.talladex.quote.fragment.list;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.quote.R;
import com.talladex.quote.widget.SpacingItemDecoration;
import com.talladex.quote.widget.StatusView;
import com.talladex.quote.widget.adapter.TFQuoteBaseAdapter;
import com.talladex.quote.widget.model.ComponentItemEntity;
import network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.QuoteConnectEvent;

public class HkQuoteFragment extends LazyLoadFragment {

    /**
     * How long the pull-to-refresh indicator stays open after a refresh that passed the network
     * check, before finishRefresh closes it.
     */
    private static final int REFRESH_DELAY_MS = 1000;
    
    private RecyclerView recyclerView;
    /**
     * Filled by initItems before the adapter is created from it; adapter positions are later used
     * as indexes into this list.
     */
    protected List<ComponentItemEntity> items;
    private SmartRefreshLayout refreshLayout;
    /**
     * Bound to the looper of the thread that creates the fragment; it is used only to delay
     * finishRefresh.
     */
    private Handler handler = new Handler();
    private LinearLayoutManager layoutManager;
    private TFQuoteBaseAdapter adapter;
    private int position;

    public static HkQuoteFragment newInstance(String title, int position){
        HkQuoteFragment f = new HkQuoteFragment();
        Bundle p = new Bundle();
        p.putString("title", title);
        p.putInt("position",position);
        f.setArguments(p);
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quote_hk;
    }

    /**
     * Each number is an item type, and the adapter's panorama views are looked up by that type;
     * the list order is the row order handed to the adapter.
     */
    protected void initItems(){
        items = new ArrayList<>();
        items.add(new ComponentItemEntity(12));
        items.add(new ComponentItemEntity(2));
        items.add(new ComponentItemEntity(13));
        items.add(new ComponentItemEntity(14));
    }

    @Override
    public void initView(View view) {
        initItems();
        
        // initView has to run before any visibility, pause or refresh path, because those paths
        // read the refreshLayout, layoutManager and adapter that are set here.
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                onRefreshRequested();
            }
        });
        
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_quote_hk);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        int horizonSpacing = 0;
        int verticalSpacing = 0;
        int bottomSpacing = DisplayUtils.dpToPx(10.0F);
        recyclerView.addItemDecoration(new SpacingItemDecoration(horizonSpacing, verticalSpacing, 0, bottomSpacing));
        adapter = new TFQuoteBaseAdapter(items);
        recyclerView.setAdapter(adapter);
        // Only the idle state triggers work, and the update is posted to the list's queue so it
        // runs after the current scroll callback returns.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HkQuoteFragment.this.recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            updateVisibleRange();
                            boolean bottom = recyclerView.canScrollVertically(1);
                        }
                    });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // The check keeps a repeated initView from registering a second time, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The change is posted instead of applied at once, so the panel lookup runs after the current
     * callback, and index must still be valid for items when the Runnable runs. The StatusView is
     * found by the row's item type, and a type with no view yet is skipped.
     */
    private void setItemVisibility(final boolean visible, final int index) {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ComponentItemEntity entity = items.get(index);
                int type = entity.getItemType();
                StatusView statusView = adapter.getPanoramaViews().get(type);
                if (statusView != null) {
                    if (visible) {
                        statusView.showView("");
                    } else {
                        statusView.hideView();
                    }
                }
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        // prepareData has no body, so the first visible pass behaves like any later onUserVisible
        // call.
        prepareData();
        onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        AnalyticsUtils.checkAnalyticsOpenForPage(getActivity(), 1001);
        // Example with four items: visible rows 1 to 2 widen to 0 to 3, and all four panels are
        // hidden; visible rows 0 to 3 stay 0 to 3. Rows outside the widened range are not touched.
        int topPosition = layoutManager.findFirstVisibleItemPosition();
        int bottomPosition = layoutManager.findLastVisibleItemPosition();
        // Both positions are negative before the list has laid out any rows, and in that case
        // nothing is hidden.
        if (topPosition >= 0 && bottomPosition >= 0) {
            if (topPosition != 0) {
                topPosition = topPosition - 1;
            }
            if (bottomPosition != adapter.getItemCount() - 1) {
                bottomPosition = bottomPosition + 1;
            }
            for (; topPosition <= bottomPosition; topPosition++) {
                setItemVisibility(false, topPosition);
            }
        }
    }

    @Override
    public void onUserVisible() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 1001);
        // Before the first layout the visible positions are not known yet. A global layout
        // listener therefore waits for that layout, sets laidOut, removes itself and only then
        // computes the range; after that the range is computed at once. If recyclerView is still
        // null, nothing happens and laidOut stays false.
        if (!laidOut) {
            if (recyclerView != null) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        laidOut= true;
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updateVisibleRangeOnce();
                    }
                });
            }
        } else {
            updateVisibleRangeOnce();
        }
    }

    /**
     * Set by the first global layout and never reset, so later visibility passes skip the
     * listener.
     */
    boolean laidOut = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void prepareData() {
    }

    /**
     * Shows the widened range and hides every other row. With four items and rows 2 to 3 visible,
     * top becomes 1 and bottom stays 3 because it is the last item, so row 0 is hidden and rows 1
     * to 3 are shown.
     */
    private void updateVisibleRange() {
        int topPosition = layoutManager.findFirstVisibleItemPosition();
        int bottomPosition = layoutManager.findLastVisibleItemPosition();
        if (topPosition >= 0 && bottomPosition >= 0) {
            if (topPosition != 0) {
                topPosition = topPosition - 1;
            }
            if (bottomPosition != adapter.getItemCount() - 1) {
                bottomPosition = bottomPosition + 1;
            }
            for (int i = 0; i < adapter.getItemCount(); i++) {
                final int finalI = i;
                if (finalI >= topPosition && finalI <= bottomPosition) {
                    setItemVisibility(true, finalI);
                } else {
                    setItemVisibility(false, finalI);
                }
            }
        }
    }

    /**
     * Applies the same widened-range rule as updateVisibleRange; this is the version used by the
     * visible, layout and refresh paths.
     */
    private void updateVisibleRangeOnce() {
        int topPosition = layoutManager.findFirstVisibleItemPosition();
        int bottomPosition = layoutManager.findLastVisibleItemPosition();
        if (topPosition >= 0 && bottomPosition >= 0) {
            if (topPosition != 0) {
                topPosition = topPosition - 1;
            }
            if (bottomPosition != adapter.getItemCount() - 1) {
                bottomPosition = bottomPosition + 1;
            }
            for (int i = 0; i < adapter.getItemCount(); i++) {
                final int finalI = i;
                if (finalI >= topPosition && finalI <= bottomPosition) {
                    setItemVisibility(true, finalI);
                } else {
                    setItemVisibility(false, finalI);
                }
            }
        }
    }

    private void onRefreshRequested() {
        // When offline, the message is shown, the indicator is closed at once and the method
        // returns without scheduling finishRefresh.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            MessageDialog.show(getActivity(), getActivity().getString(R.string.up_base_ui_network_error_toast));
            refreshLayout.finishRefresh(false);
            return;
        }
        updateVisibleRangeOnce();
        // The indicator closes as successful one second later, whatever the data did, because this
        // refresh only re-applies panel visibility.
        handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
    }

    public void finishRefresh() {
        // The null check covers a call that arrives before initView has found the layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQuoteConnectEvent(QuoteConnectEvent event) {
        // A connection event re-applies visibility only while the page is shown; a hidden page
        // catches up the next time onUserVisible runs.
        if (event != null && isShownToUser()) {
            onUserVisible();
        }
    }
}
