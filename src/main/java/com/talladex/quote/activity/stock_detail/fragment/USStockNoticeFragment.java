/*
 * Shows a paged list of notices for the stock passed in through the fragment arguments, fetched
 * with UsStockInfoApi and rendered by a BaseQuickAdapter with load-more. initView builds the views
 * and adapter and resets paging. loadData shows the loading view and requests the current page,
 * and later pages are requested when the adapter's load-more fires at the list end. The shared
 * page counter advances only after a full page arrives, and a short page ends load-more. Tapping a
 * row routes to a configured address with the notice id filled in.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.fragment.BaseLayoutFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DateUtil;
import com.talladex.base.widget.view.CustomLoadMoreView;
import com.talladex.base.widget.view.FastScrollLinearLayoutManager;
import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsNotice;
import com.talladex.quote.usstockinfo.model.TFUsNoticeResponse;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class USStockNoticeFragment extends BaseLayoutFragment {

    /**
     * Created in initView; loadNotices and the click listener both use it, so initView must have
     * run before any request completes.
     */
    private BaseQuickAdapter<TFUsNotice, BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private RelativeLayout loadingView;
    private RelativeLayout emptyView;

    private StockQuote stock;
    /**
     * One-based index of the next page to request; readArgumentsAndReset sets it to 1, and
     * onSuccess raises it only when a full page comes back.
     */
    private int page = 1;


    /**
     * A response with fewer rows than this is treated as the last page: 10 rows moves page from 1
     * to 2, while 7 rows ends load-more.
     */
    private int pageSize = 10;

    private int getItemLayoutId() {
        return R.layout.layout_stock_news_list_item;
    }

    /**
     * The request sends the field this.pageSize, while the end-of-list check in onSuccess uses
     * this argument; loadMore passes the field, so both are 10.
     */
    private void loadNotices(int pageSize) {
        UsStockInfoApi.fetchNotices(getActivity(), stock.code, stock.setCode,
                page, this.pageSize, new ResponseCallback<TFUsNoticeResponse>() {
                    @Override
                    public void onSuccess(TFUsNoticeResponse response) {
                        // A null response shows the empty view and leaves page and load-more state
                        // unchanged.
                        if (response != null) {
                            // Content is shown first so any returned rows become visible; the
                            // check below swaps in the empty view when the first page has no rows.
                            showContent();
                            List<TFUsNotice> datas = response.getData();
                            // An empty later page skips this and falls through to loadMoreEnd,
                            // since 0 is less than pageSize.
                            if (datas.size() == 0 && page == 1) {
                                showEmpty();
                                return;
                            }

                            if (datas.size() > 0) {
                                // Page 1 replaces the adapter data, so rows left from before a
                                // reset are dropped; later pages append.
                                if (page == 1) {
                                    adapter.setNewData(datas);
                                } else {
                                    adapter.addData(datas);
                                }
                            }
                            // With pageSize 10, a third page of 4 rows calls loadMoreEnd and
                            // leaves page at 3, so no further page is requested.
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
                        // A failure on page 1 reuses the empty view. On later pages the loaded
                        // rows stay visible and load-more shows its fail state. Page stays as it is.
                        if (page > 1) {
                            adapter.loadMoreFail();
                            return;
                        }
                        showError();
                    }
                });
    }

    /**
     * Runs at the end of initView, after the adapter exists, so the clear below takes effect;
     * loadNotices reads stock.code, so the fragment must be built through newInstance to have a
     * stock.
     */
    private void readArgumentsAndReset() {
        this.page = 1;
        this.stock = getArguments().getParcelable("keys_stock");
        if (this.adapter != null) {
            this.adapter.setNewData(new ArrayList<>());
        }
    }

    /**
     * Stores the stock under the same "keys_stock" key that readArgumentsAndReset reads back.
     */
    public static USStockNoticeFragment newInstance(StockQuote stock) {
        USStockNoticeFragment fragment = new USStockNoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("keys_stock", stock);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each of the three view helpers makes exactly one of the list, loading and empty views
     * visible.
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
     * Requests whatever page holds, which is 1 right after readArgumentsAndReset.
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
        // Views are looked up in the base class's contentView rather than the passed view.
        this.loadingView = contentView.findViewById(R.id.layout_loading_view);
        this.emptyView = contentView.findViewById(R.id.layout_empty_view);
        this.recyclerView = contentView.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getActivity()));
        // The Fresco image pipeline is paused while the list moves and resumed when scrolling goes
        // idle.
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
        this.adapter = new BaseQuickAdapter<com.talladex.quote.usstockinfo.model.TFUsNotice, BaseViewHolder>(getItemLayoutId(), null) {

            @Override
            protected void convert(BaseViewHolder helper, TFUsNotice item) {
                helper.setText(R.id.title, item.getTitle());
                // The date is parsed as yyyy-MM-dd to show relative time; on any exception the raw
                // string is formatted with the same pattern instead.
                String dateString = null;
                try {
                    Date date = DateUtil.parseWithPattern(item.getDate(), "yyyy-MM-dd");
                    dateString = DateUtil.formatRelativeTime(date);
                } catch (Exception e1) {
                    dateString = DateUtil.formatWithPattern(item.getDate(), "yyyy-MM-dd");
                    e1.printStackTrace();
                }
                // The row's second line is a fixed source label followed by the date text.
                helper.setText(R.id.source_time, "智通财经 · " + dateString);
            }
        };
        this.adapter.setLoadMoreView(new CustomLoadMoreView());
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Replaces the "{id}" placeholder in the configured US_NOTICE_ITEM address with
                // the clicked notice's id; position indexes the adapter's data list.
                TFRouterProxy.route(AddressConfig.getInstance().getUrl("US_NOTICE_ITEM")
                        .replace("{id}", "" + USStockNoticeFragment.this.adapter.getData().get(position).getId())).navigation(getActivity());
            }
        });
        // Binds load-more to this RecyclerView so reaching the end calls loadMore, which requests
        // the current page.
        this.adapter.setOnLoadMoreListener(this::loadMore, this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        readArgumentsAndReset();
    }

    public void loadMore() {
        loadNotices(this.pageSize);
    }

    /**
     * Errors reuse the empty view, with the same visibility as showEmpty.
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
