/*
 * Shows a pull-to-refresh vertical list of four component items and keeps each item's StatusView
 * shown while its row is on screen or one row beyond, and hidden otherwise. onViewCreated builds
 * the list and adapter and wires the refresh and scroll listeners, and every visibility update
 * goes through updateVisibleItems. The first update waits for a global layout, tracked in laidOut,
 * since before it the layout manager reports no visible positions. Hiding the fragment hides every
 * item's StatusView, while pausing leaves them as they are.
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

public class QuoteUsFragment extends LazyLoadFragment {
    /**
     * Delay in milliseconds before the refresh indicator closes after a refresh that had a
     * connection.
     */
    private static final int REFRESH_DELAY_MS = 1000;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TFQuoteBaseAdapter adapter;
    private List<ComponentItemEntity> items;
    private LinearLayoutManager layoutManager;
    /**
     * Built on the constructing thread's Looper and used only for the delayed finishRefresh in
     * loadData.
     */
    private Handler handler = new Handler();
    private boolean laidOut = false;


    /**
     * Must run before the adapter is created in onViewCreated, which receives this list.
     */
    private void initItems() {
        items = new ArrayList<>();
        items.add(new ComponentItemEntity(5));
        items.add(new ComponentItemEntity(6));
        items.add(new ComponentItemEntity(7));
        items.add(new ComponentItemEntity(11));

    }

    private void setItemVisible(final boolean isVisible, final int position) {
        // Posted so the change happens after the current message; position must index into items
        // when the Runnable runs, and a type with no StatusView is skipped.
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
     * Title and position go into the argument Bundle, which Android restores on re-creation.
     */
    public static QuoteUsFragment newInstance(String name, int position) {
        QuoteUsFragment fragmentCard = new QuoteUsFragment();
        Bundle args = new Bundle();
        args.putString("title", name);
        args.putInt("position", position);
        fragmentCard.setArguments(args);
        return fragmentCard;
    }

    /**
     * Widens the visible range by one row each side, clamped to the list bounds, then shows items
     * inside and hides the rest. With four items, visible 2 to 3 becomes 1 to 3 because 3 is
     * already last, so item 0 is hidden. Positions of -1, before layout, leave everything
     * unchanged.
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
     * With no connection it shows the error dialog, closes the refresh indicator and returns.
     * Otherwise it reapplies visibility and closes the refresh indicator 1000 ms later.
     */
    protected void loadData() {
        if (!NetworkUtil.isConnected(getActivity())) {
            MessageDialog.show(getActivity(), getString(R.string.up_base_ui_network_error_toast));
            finishRefresh();
            return;
        }
        updateVisibleItems();
        // The indicator stays open until this delayed callback closes it.
        handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quote_us;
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
        recyclerView = rootView.findViewById(R.id.rv_quote_us);
        // Kept in a field because updateVisibleItems queries it for the visible positions.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(0,0,0, DisplayUtils.dpToPx(10.0F)));
        adapter = new TFQuoteBaseAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Runs once scrolling has stopped, posted so the positions are read
                            // after the current callback returns.
                            QuoteUsFragment.this.recyclerView.post(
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
        prepareData();
        onResumeVisible();
    }

    @Override
    public void onHiddenToUser() {
        AnalyticsUtils.checkAnalyticsOpenForPage(getActivity(), 1002);
        // Every item is hidden regardless of what is on screen.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            setItemVisible(false, i);
        }
    }

    @Override
    public void onResumeVisible() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 1002);
        // Before the first layout the positions are -1 and nothing would be shown, so the update
        // waits for the global layout; without a created view nothing is registered and laidOut
        // stays false.
        if (!laidOut) {
            if(recyclerView!= null) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        laidOut = true;
                        // Removed at once so later layouts do not rerun the update.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updateVisibleItems();
                    }
                });
            }
        } else {
            updateVisibleItems();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void finishRefresh() {
        // refreshLayout is null until onViewCreated, so an early call does nothing; true reports
        // the refresh as successful.
        final SmartRefreshLayout refreshView = refreshLayout;
        if (refreshView != null) {
            refreshView.finishRefresh(true);
        }
    }

    private void prepareData() {

    }
}
