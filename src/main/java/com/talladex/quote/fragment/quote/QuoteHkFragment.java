/*
 * Shows a pull-to-refresh vertical list of four component items and keeps each item's StatusView
 * shown while its row is on screen or one row beyond, and hidden otherwise. onViewCreated builds
 * the list and adapter and wires the refresh and scroll listeners. Scrolling to rest, a refresh
 * with a connection and the fragment being shown each recompute the visible range and post one
 * show or hide call per item. The first pass waits for a global layout, tracked in laidOut,
 * because before it the layout manager reports no visible positions. Hiding the fragment hides
 * only the widened visible range.
 */
package com.talladex.quote.fragment.quote;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.widget.SpacingItemDecoration;
import com.talladex.quote.widget.StatusView;
import com.talladex.quote.widget.adapter.TFQuoteBaseAdapter;
import com.talladex.quote.widget.model.ComponentItemEntity;
import network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class QuoteHkFragment extends LazyLoadFragment {
    /**
     * Delay in milliseconds, passed to Handler.postDelayed, before the refresh indicator closes
     * after a refresh that had a connection.
     */
    private static final int REFRESH_DELAY_MS = 1000;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TFQuoteBaseAdapter adapter;
    /**
     * Backing list handed to the adapter; setItemVisible indexes it by adapter position to get the
     * item type that keys the StatusView lookup.
     */
    private List<ComponentItemEntity> items;
    private int position;
    //recyclerview 是否已经计算item在屏幕中的位置
    boolean laidOut = false;
    private LinearLayoutManager layoutManager;

    /**
     * Built with the fragment on the constructing thread's Looper and used only for the delayed
     * finishRefresh in loadData.
     */
    private Handler handler = new Handler();

    /**
     * Must run before the adapter is built in onViewCreated, since the adapter receives this list.
     */
    private void initItems() {
        items = new ArrayList<>();
        items.add(new ComponentItemEntity(1));
        items.add(new ComponentItemEntity(2));
        items.add(new ComponentItemEntity(3));
        items.add(new ComponentItemEntity(4));
    }

    private void setItemVisible(final boolean isVisible, final int position) {
        // Posted rather than run at once, so the change happens after the current message such as
        // a scroll or layout callback; position must still index into items when the Runnable
        // runs, and a type with no StatusView is skipped.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int type = items.get(position).getItemType();
                StatusView view = adapter.getPanoramaViews().get(type);
                if (view != null) {
                    if (isVisible) {
                        view.showView("");
                    } else {
                        view.hideView();
                    }
                }
            }
        });
    }

    /**
     * Title and position go into the argument Bundle, which Android restores when it re-creates
     * the fragment.
     */
    public static QuoteHkFragment newInstance(String name, int position) {
        QuoteHkFragment fragmentCard = new QuoteHkFragment();
        Bundle args = new Bundle();
        args.putString("title", name);
        args.putInt("position", position);
        fragmentCard.setArguments(args);
        return fragmentCard;
    }

    /**
     * Widens the visible range by one row on each side, clamped to the first and last adapter
     * position, then shows each item inside it and hides every other. With four items, visible 1
     * to 2 becomes 0 to 3, so all are shown; visible 0 to 0 becomes 0 to 1, and items 2 and 3 are
     * hidden. Both positions are -1 before any row is laid out, and then nothing changes.
     */
    private void updateVisibleItems() {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        if (start >= 0 && end >= 0) {
            start = (start != 0 ? start - 1 : 0);
            end = (end != adapter.getItemCount() - 1 ? end + 1 : end);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (i >= start && i <= end) {
                    setItemVisible(true, i);
                } else {
                    setItemVisible(false, i);
                }
            }
        }

    }

    /**
     * Without a connection it shows the error dialog, closes the refresh indicator at once and
     * returns. Otherwise the visible range is applied again and the refresh indicator closes
     * 1000 ms later.
     */
    protected void loadData() {
        if (!NetworkUtil.isConnected(getActivity())) {
            MessageDialog.show(getActivity(), getActivity().getString(R.string.up_base_ui_network_error_toast));
            finishRefresh();
            return;
        }
        // The indicator stays open until the delayed callback closes it.
        reportVisibleItems();
        handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quote_hk;
    }

    @Override
    public void onViewCreated(View rootView) {
        initItems();
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                loadData();
            }
        });
        recyclerView = rootView.findViewById(R.id.rv_quote_hk);
        // Kept in a field because the range methods query it for first and last visible positions.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 10 dp of spacing, converted to pixels, through the decoration's fourth argument.
        recyclerView.addItemDecoration(new SpacingItemDecoration(0,0,0, DisplayUtils.dpToPx(10.0F)));
        adapter = new TFQuoteBaseAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Runs once scrolling has stopped, posted to the list so the positions
                            // are read after the current callback returns.
                            QuoteHkFragment.this.recyclerView.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            updateVisibleItems();
                                            boolean canScrollDown =
                                                    recyclerView.canScrollVertically(1);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }
                });
    }

    @Override
    public void onShownToUser() {
        // Showing the fragment goes through the same visibility path as resuming.
        prepareData();
        onResumeVisible();
    }

    @Override
    public void onHiddenToUser() {
        AnalyticsUtils.checkAnalyticsOpenForPage(getActivity(), 1001);
        // Only the widened visible range is hidden, not every item, so rows outside it keep
        // whatever state they last had. With nothing laid out both positions are -1 and nothing is
        // hidden.
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        if (start >= 0 && end >= 0) {
            start = (start != 0 ? start - 1 : 0);
            end = (end!= adapter.getItemCount() - 1 ? end + 1 : end);
            for (int i = start; i <= end; i++) {
                setItemVisible(false, i);
            }

        }
    }

    @Override
    public void onResumeVisible() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 1001);
        // Before the first layout the visible positions are -1 and the range logic would skip
        // everything, so the first pass waits for the global layout. If the view is not created
        // yet nothing is registered and laidOut stays false.
        if (!laidOut) {
            if(recyclerView!= null) recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    laidOut = true;
                    // Removed at once so later layouts do not rerun the range update.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //bind visible items
                    reportVisibleItems();
                }
            });
        } else {
            reportVisibleItems();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void finishRefresh() {
        // refreshLayout is null until onViewCreated, so a delayed call before then does nothing;
        // true reports the refresh as successful.
        final SmartRefreshLayout refreshView = refreshLayout;
        if (refreshView != null) {
            refreshView.finishRefresh(true);
        }
    }

    /**
     * Same range and show-or-hide logic as updateVisibleItems; loadData and onResumeVisible call
     * this one, while the scroll listener calls the other.
     */
    private void reportVisibleItems() {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        if (start >= 0 && end >= 0) {
            start = (start != 0 ? start - 1 : 0);
            end = (end != adapter.getItemCount() - 1 ? end + 1 : end);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (i >= start && i <= end) {
                    setItemVisible(true, i);
                } else {
                    setItemVisible(false, i);
                }
            }
        }
    }

    private void prepareData() {

    }
}
