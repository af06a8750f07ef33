/*
 * Shows a paged list of research reports for the stock passed in through the fragment arguments,
 * fetched with UsStockInfoApi and rendered by a BaseQuickAdapter with load-more. initView builds
 * the views and adapter and resets paging. loadData shows the loading view and requests the
 * current page, and the adapter's load-more requests the rest as the list reaches its end. A full
 * page advances the shared page counter, and a short page ends load-more. Tapping a row opens the
 * report's file URL in the PDF viewer activity.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.TFPDFViewerActivity;
import com.talladex.base.fragment.BaseLayoutFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DateUtil;
import com.talladex.base.widget.view.CustomLoadMoreView;
import com.talladex.base.widget.view.FastScrollLinearLayoutManager;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsInfoReport;
import com.talladex.quote.usstockinfo.model.TFUsReportResponse;
import com.velrodor.sdk.market.StockQuote;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class USStockReportFragment extends BaseLayoutFragment {

    /**
     * Set in initView; loadReports and the click listener both read it, so views and adapter must
     * exist before a response arrives.
     */
    private BaseQuickAdapter<TFUsInfoReport, BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private RelativeLayout loadingView;
    private RelativeLayout emptyView;

    private StockQuote stock;
    /**
     * One-based index of the next page to fetch; reset to 1 in readArgumentsAndReset and increased
     * only after a full page.
     */
    private int page = 1;


    /**
     * Fewer than 30 rows in a response marks the last page: 30 rows moves page 1 to 2, while 12
     * rows calls loadMoreEnd.
     */
    private int pageSize = 30;

    private int getItemLayoutId() {
        return R.layout.layout_stock_news_list_item;
    }

    /**
     * The request sends the field this.pageSize while onSuccess compares against this argument;
     * loadMore passes the field, so both are 30.
     */
    private void loadReports(int pageSize) {
        UsStockInfoApi.fetchReports(getActivity(), stock.code, stock.setCode,
                page, this.pageSize, new ResponseCallback<TFUsReportResponse>() {
                    @Override
                    public void onSuccess(TFUsReportResponse response) {
                        // A null response falls to showEmpty without touching page or load-more
                        // state.
                        if (response != null) {
                            // Content is made visible before inspecting rows; an empty first page
                            // replaces it with the empty view just below.
                            showContent();
                            List<TFUsInfoReport> datas = response.getData();
                            // A later page with no rows is not shown as empty; it reaches
                            // loadMoreEnd because 0 is below pageSize.
                            if (datas.size() == 0 && page == 1) {
                                showEmpty();
                                return;
                            }

                            if (datas.size() > 0) {
                                // The first page replaces the adapter data so a reset list starts
                                // fresh; other pages append after existing rows.
                                if (page == 1) {
                                    adapter.setNewData(datas);
                                } else {
                                    adapter.addData(datas);
                                }
                            }
                            // Example: a second page of 30 rows calls loadMoreComplete and sets
                            // page to 3; a third page of 5 rows ends load-more with page left at
                            // 3.
                            if (datas.size() < pageSize) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                                page++;
                            }
                        } else {
                            showEmpty();
                        }


                    }

                    @Override
                    public void onFailure(String msg) {
                        // The error state is the empty view on the first page; later pages only fail
                        // load-more. Loaded rows and page are kept.
                        if (page > 1) {
                            adapter.loadMoreFail();
                        } else {
                            showError();
                        }
                    }
                });
    }

    /**
     * Called last in initView, once the adapter exists; loadReports dereferences stock, so the
     * fragment needs the "keys_stock" argument set by newInstance.
     */
    private void readArgumentsAndReset() {
        this.page = 1;
        this.stock = getArguments().getParcelable("keys_stock");
        if (this.adapter != null) {
            this.adapter.setNewData(new ArrayList<>());
        }
    }

    /**
     * Packs the stock under "keys_stock", the key read back in readArgumentsAndReset.
     */
    public static USStockReportFragment newInstance(StockQuote stock) {
        USStockReportFragment fragment = new USStockReportFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keys_stock", stock);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The three view helpers each leave one of list, loading and empty visible and hide the other
     * two.
     */
    private void showEmpty() {
        this.recyclerView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        this.recyclerView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the current page, which is 1 right after readArgumentsAndReset.
     */
    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        loadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_news;
    }

    @Override
    public void initView(View view) {
        // Views come from the base class's contentView, not from the view argument.
        this.loadingView = contentView.findViewById(R.id.layout_loading_view);
        this.emptyView = contentView.findViewById(R.id.layout_empty_view);
        this.recyclerView = contentView.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getActivity()));
        // Fresco image loading is paused during scrolling and resumed once the list is idle.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
        this.adapter = new BaseQuickAdapter<TFUsInfoReport, BaseViewHolder>(getItemLayoutId(), null) {

            @Override
            protected void convert(BaseViewHolder helper, TFUsInfoReport item) {
                helper.setText(R.id.title, item.getTitle());
                // lastUpdateTime is parsed for a relative-time label; only ParseException falls
                // back to the slash-formatted raw value, and other exceptions propagate out of
                // convert.
                String dateString = null;
                try {
                    Date date = DateUtil.parseWithPattern(item.getLastUpdateTime(), "");
                    dateString = DateUtil.formatRelativeTime(date);
                } catch (ParseException e1) {
                    dateString = DateUtil.formatDateSlash(item.getLastUpdateTime());
                    e1.printStackTrace();
                }
                // The second line shows a fixed source label followed by the date text.
                helper.setText(R.id.source_time, "智通财经 · " + dateString);
            }
        };
        this.adapter.setLoadMoreView(new CustomLoadMoreView());
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the PDF viewer with the clicked report's file URL under "key_url";
                // position indexes the adapter's data list.
                Intent intent = new Intent(getActivity(), TFPDFViewerActivity.class);
                intent.putExtra("key_url", ((TFUsInfoReport) USStockReportFragment.this.adapter.getData().get(position)).getFileUrl());
                getActivity().startActivity(intent);
            }
        });
        // Reaching the list end calls loadMore, which fetches the current page.
        this.adapter.setOnLoadMoreListener(this::loadMore, this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        readArgumentsAndReset();
    }

    public void loadMore() {
        loadReports(this.pageSize);
    }

    /**
     * Errors reuse the empty view, matching showEmpty.
     */
    public void showError() {
        this.recyclerView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
