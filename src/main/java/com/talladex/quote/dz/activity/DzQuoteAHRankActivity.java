/*
 * Screen listing AH share pairs ranked by premium rate, 20 rows per page, with a single sort
 * toggle. loadData builds SortParams from pageIndex, the sort direction and the adapter's current
 * item count, then calls getAhSymbolRanking. Its callback joins three parallel lists into AhItems
 * and either replaces the list (page 1) or appends to it. The counter loadSeq makes sure only the
 * newest request's response is applied. onResume, pull-to-refresh and the sort toggle all set
 * pageIndex back to 1 before loading; load-more keeps it. A row tap opens the quote detail for
 * that pair's Hong Kong share.
 */
package com.talladex.quote.dz.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.view.LoadMoreView2;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.fragment.list.AhItem;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import network.NetworkUtil;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.entity.AhInfo;

public class DzQuoteAHRankActivity extends QuoteBaseActivity implements DzQuoteAHListAdapter.AhItemClickListener{

    private TextView sortView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView listView;

    private View loadingView;
    private DzQuoteAHListAdapter adapter;

    /**
     * Only compared against 1: at 1, the next load uses offset 0 and replaces the data. The
     * callback increments it after each full page.
     */
    private int pageIndex = 1;
    /**
     * Incremented by every loadData call. Each callback compares it with the value it captured, so
     * responses from superseded requests are dropped.
     */
    private int loadSeq;
    private int pageSize = 20;
    private final static int REFRESH_DELAY_MS = 1000;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * activity. Here it is used only for the delayed finishRefresh.
     */
    private Handler handler = new Handler();
    public static final int MODE_DEFAULT = 0;

    /**
     * Set to true in initSortView before any request is made; the sort click flips it.
     */
    private boolean sortDescending;

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_ah_rank_activity);
        initViews();
    }

    private Drawable getSortDrawable(boolean descending) {
        return descending ? this.getResources().getDrawable(R.drawable.ic_order_down) : this.getResources().getDrawable(R.drawable.ic_order_up);
    }

    /**
     * When offline, a dialog is shown and the pull indicator is closed at once. When online, the
     * indicator closes after a fixed REFRESH_DELAY_MS, whether or not the response has arrived.
     */
    private void refresh() {
        if (!NetworkUtil.isConnected(this)) {
            MessageDialog.show(this, this.getString(R.string.up_base_ui_network_error_toast));
            finishRefresh();
        } else {
            pageIndex = 1;
            loadData();
            handler.postDelayed(this::finishRefresh, REFRESH_DELAY_MS);
        }

    }

    private View.OnClickListener sortClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TextView view = (TextView) v;

            if (sortDescending) {
                sortDescending = false;
            } else {
                sortDescending = true;
            }

            // The arrow icon always shows the new direction: down for descending, up for
            // ascending.
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(sortDescending), null);

            // Going back to page 1 makes the reordered result replace the list instead of being
            // appended to rows in the old order.
            pageIndex = 1;
            loadData();
        }
    };

    private void initSortView() {
        sortView = (TextView) findViewById(R.id.tv5);

        sortView.setTag(1);
        sortView.setOnClickListener(sortClickListener);

        sortDescending = true;
        sortView.setCompoundDrawablesWithIntrinsicBounds(null, null, getSortDrawable(sortDescending), null);
    }


    private void initViews() {
        loadingView = findViewById(R.id.market_loading_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (RecyclerView) findViewById(R.id.market_stock_list);
        listView.setVisibility(View.GONE);
        listView.setLayoutManager(new LinearLayoutManager(this));

        // Enable refresh
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                refresh();
            }
        });


            // Passing true for noStripes keeps the row layout's own background.
            adapter = new DzQuoteAHListAdapter(this,true);

        adapter.setItemClickListener(this);
            adapter.setLoadMoreView(new LoadMoreView2());

            // Load-more calls loadData without resetting pageIndex, so the request offset is the
            // number of rows already shown.
            adapter.setOnLoadMoreListener(() -> loadData(), listView);
        listView.setAdapter(adapter);
        initSortView();
    }


    private void loadData() {
        // On page 1 the offset is 0. After one full page of 20 rows, pageIndex is 2 and the offset
        // is 20.
        int offset = pageIndex == 1 ? 0 : adapter.getData().size();
        final int seq = ++loadSeq;
            // Rows are ranked by Field.haPremiumRate, in the direction chosen by the toggle,
            // pageSize rows at a time.
            QuoteClient.SortParams mSortParams = new QuoteClient.SortParams(Field.haPremiumRate, sortDescending, offset, pageSize);
            QuoteRequests.getAhSymbolRanking(QuoteClient.AhType.AH, QuoteFields.getDefaultFields(), mSortParams, new QuoteRequests.ResultCallback<AhInfo>() {
                @Override
                public void onDataList(List<AhInfo> datas) {
                        // If, for example, the sort is toggled while a page is loading, loadSeq
                        // has moved on and the older response is ignored, so it cannot overwrite
                        // the newer order.
                        if (seq != loadSeq) return;
                        loadingView.setVisibility(View.GONE);

                        if (datas != null && !datas.isEmpty()) {
                            // Only the first AhInfo in the response is read.
                            AhInfo ahInfo = datas.get(0);

                            List<AhItem> ahData = new ArrayList<>();

                            // The loop runs over the AH rate list and uses the same index i in the
                            // A and HK lists, so index i in all three lists must describe the same
                            // pair.
                            for (int i=0; i<ahInfo.getDataListAh().size(); i++){
                                AhItem item = new AhItem();
                                item.aShare = ahInfo.getDataListA().get(i);
                                item.ahRate = ahInfo.getDataListAh().get(i).doubleValue();
                                item.hkShare = ahInfo.getDataListHK().get(i);
                                ahData.add(item);
                            }

                            listView.setVisibility(View.VISIBLE);

                            // An empty first page ends the load-more footer and returns without
                            // changing the adapter data.
                            if (ahData.size() == 0 && pageIndex == 1) {
                                adapter.loadMoreComplete();
                                showEmptyState();
                                return;
                            }

                            listView.setVisibility(View.VISIBLE);

                            if (ahData.size() > 0) {
                                if (pageIndex == 1) {
                                    adapter.setNewData(ahData);
                                } else {
                                    adapter.addData(ahData);
                                }
                            }

                            // A short page, say 7 of 20, ends load-more. A full page of 20 only
                            // completes the footer and moves pageIndex forward so the next page
                            // can be fetched.
                            if (ahData.size() < pageSize) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }

                            if (ahData.size() >= pageSize) {
                                pageIndex++;
                            }
                        } else {
                            // A null or empty response list ends paging.
                            adapter.loadMoreEnd();
                            showEmptyState();
                        }
                }

                @Override
                public void onUpdateError(int errorCode, String errorInfo) {
                        // Stale errors are dropped just like stale data. pageIndex is unchanged,
                        // so the next attempt asks for the same offset.
                        if (seq != loadSeq) return;
                        loadingView.setVisibility(View.GONE);
                        adapter.loadMoreFail();
                        Logger.error("DzQuote", "error info" + errorInfo);
                }
            });
    }

    private void showEmptyState() {
        if (listView.getVisibility() != View.VISIBLE) {

        }
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first page is fetched here on every resume; initViews itself starts no request.
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onItemClick(List<AhItem> data, int index) {
        // The detail target is built from the tapped row's Hong Kong quote and passed under the
        // key keys_stock.
        StockBrief stock = new StockBrief();
        stock.stockCode = data.get(index).hkShare.getCode();
        stock.marketCode = data.get(index).hkShare.getExchangeId();
        stock.exchangeId = data.get(index).hkShare.getMarketId();
        TFRouterProxy.route("talladex://quote/detail").
                withParcelable(
                "keys_stock", stock)
                .navigation(this);
    }

    @Override
    public String getDefaultTitle() {
        // The title is fixed and does not depend on the sort or the data.
        return "AH股";
    }
}
