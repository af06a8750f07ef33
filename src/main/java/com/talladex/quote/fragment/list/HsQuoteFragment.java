/*
 * Shows a vertical list of three quote panels and turns each panel's StatusView on when its row is
 * within the visible range, and off otherwise. The range is recomputed when scrolling stops, when
 * the page becomes visible (deferred until the list's first layout), on pull-to-refresh, on a
 * QuoteConnectEvent and on two login events. Pausing or hiding the page switches every panel off.
 * Each change is posted through setItemVisibility, which finds the panel by the row's item type in
 * the adapter.
 */
package com.talladex.quote.fragment.list;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.fragment.LazyLoadFragment;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.CommonUtils;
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
import event.LoginEvent;
import event.LoginEvent2;

public class HsQuoteFragment extends LazyLoadFragment{

    /**
     * Delay before the indicator of a refresh that passed the network check is closed as
     * successful.
     */
    private static final int REFRESH_DELAY_MS = 1000;
    
    private RecyclerView recyclerView;
    private List<ComponentItemEntity> items;
    private SmartRefreshLayout refreshLayout;
    /**
     * Bound to the looper of the thread that creates the fragment; it only delays finishRefresh.
     */
    private Handler handler = new Handler();
    private LinearLayoutManager layoutManager;
    private TFQuoteBaseAdapter adapter;

    public static HsQuoteFragment newInstance(String title, int position){
        HsQuoteFragment f = new HsQuoteFragment();
        Bundle p = new Bundle();
        p.putString("title", title);
        f.setArguments(p);
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides every panel, not only those near the viewport, so no panel is left shown while
        // paused; adapter must already exist, so initView has to have run.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            setItemVisibility(false, i);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quote_hs;
    }

    /**
     * Item types in row order; setItemVisibility maps each adapter position back to one of these
     * types.
     */
    private void initItems(){
        items = new ArrayList<>();
        items.add(new ComponentItemEntity(21));
        items.add(new ComponentItemEntity(19));
        items.add(new ComponentItemEntity(20));
    }

    @Override
    public void initView(View view) {
        initItems();

        // refreshLayout, layoutManager and adapter set here are read by every visibility and
        // refresh path, so those paths depend on initView having run.
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                onRefreshRequested();
            }
        });
        
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_quote_hs);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        int horizonSpacing = 0;
        int verticalSpacing = 0;
        int bottomSpacing = DisplayUtils.dpToPx(10.0F);
        recyclerView.addItemDecoration(new SpacingItemDecoration(horizonSpacing, verticalSpacing, 0, bottomSpacing));
        adapter = new TFQuoteBaseAdapter(items);
        recyclerView.setAdapter(adapter);
        // Only the idle state triggers work, and the update is posted so it runs after the current
        // scroll callback returns.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HsQuoteFragment.this.recyclerView.post(new Runnable() {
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

        // Registering only when not yet registered avoids the exception EventBus throws on a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * The change is posted to a new Handler on the calling thread, so the lookup runs after the
     * current callback, and index must still be valid for items then. A type with no StatusView in
     * getPanoramaViews is skipped.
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
        // prepareData has no body, so the first pass is the same as any later onUserVisible call.
        prepareData();
        onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        AnalyticsUtils.checkAnalyticsOpenForPage(getActivity(), 1003);
        // Hides all rows, whatever is currently on screen.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            setItemVisibility(false, i);
        }
    }

    @Override
    public void onUserVisible() {
        AnalyticsUtils.checkAnalyticsOpenForEvent(getActivity(), 1003);

        // The visible positions are unknown until the list has laid out. A self-removing global
        // layout listener sets laidOut and then computes the range; later calls compute it at
        // once. A null recyclerView leaves laidOut false and does nothing.
        if (!laidOut) {
            if (recyclerView != null) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        laidOut= true;
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updateVisibleRange();
                    }
                });
            }
        } else {
            updateVisibleRange();
        }
    }
    
    /**
     * Set by the first global layout and never reset.
     */
    private boolean laidOut = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The check on unregister mirrors the conditional registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void prepareData() {
    }

    /**
     * Shows rows within one position of the visible range and hides the rest. With three items and
     * only row 0 visible, top stays 0 and bottom becomes 1, so rows 0 and 1 are shown and row 2 is
     * hidden; with row 1 visible, all three are shown.
     */
    private void updateVisibleRange() {
        int topPosition = layoutManager.findFirstVisibleItemPosition();
        int bottomPosition = layoutManager.findLastVisibleItemPosition();
        if (topPosition >= 0 && bottomPosition >= 0) {
            if (topPosition != 0) {
                topPosition = topPosition - 1;
            }
            if (bottomPosition!= adapter.getItemCount() - 1) {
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
        // When offline, the message is shown and the refresh is ended at once as failed.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            MessageDialog.show(getActivity(), getActivity().getString(R.string.up_base_ui_network_error_toast));
            refreshLayout.finishRefresh(false);
            return;
        }
        updateVisibleRange();
        // Closes the indicator as successful one second later; the refresh itself only re-applies
        // visibility.
        handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQuoteConnectEvent(QuoteConnectEvent event) {
        // A connection event re-applies visibility only while the page is shown to the user.
        if (event != null && isShownToUser()) {
            onUserVisible();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveTradeLoginState(LoginEvent event) {
        // Re-applies visibility on this event only when neither the stored "user_account" setting
        // nor the account history holds a value.
        if (event != null && isShownToUser()) {
            if (TextUtils.isEmpty(AppSettings.getInstance().getString("user_account")) &&
                    TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
                onUserVisible();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receveUserLoginState(LoginEvent2 event) {
        // This is the opposite of the check above: it re-applies visibility when either the
        // "user_account" setting or the account history holds a value.
        if (event != null && isShownToUser()) {
            if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_account")) ||
                    !TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
                onUserVisible();
            }
        }
    }
}
