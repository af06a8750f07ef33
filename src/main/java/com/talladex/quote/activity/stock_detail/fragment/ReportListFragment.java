/*
 * Shows a paged list of research reports for one stock code and opens a tapped report in an in-app
 * browser. newInstance puts the code in the arguments. initView builds the list, adapter and
 * load-more hook, then resetPaging reads the code and sets pageIndex to 1. onFragmentVisible
 * starts a load only while the list is empty, so returning to the tab keeps the rows and the
 * paging position. Each loadReports reply chooses among the content, empty and error layouts and
 * moves pageIndex forward only after a full page.
 */
package com.talladex.quote.activity.stock_detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.fragment.BaseLayoutFragment;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DateUtil;
import com.talladex.base.widget.view.CustomLoadMoreView;
import com.talladex.base.widget.view.FastScrollLinearLayoutManager;
import com.talladex.quote.R;
import com.talladex.quote.stockinfo.StockInfoApi;
import com.talladex.quote.stockinfo.model.TFStockReportInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class ReportListFragment extends BaseLayoutFragment {

    private RecyclerView recyclerView;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;

    private BaseQuickAdapter<TFStockReportInfo, BaseViewHolder> adapter;

    /**
     * 1-based page requested next; only a full page raises it, and only resetPaging sets it back
     * to 1.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per call and the full-page threshold: a reply with fewer than 30 rows ends
     * loading more.
     */
    private int pageSize = 30;

    private String stockCode = "";

    /**
     * Example with the threshold of 30: page 1 returns 30 rows, they replace the list and
     * pageIndex becomes 2. Page 2 then returns 12 rows, they are appended, and loadMoreEnd stops
     * further requests with pageIndex still 2. A later page with 0 rows also ends loading, while
     * an empty page 1 shows the empty layout instead.
     */
    private void loadReports(final int defaultPageSize) {
        StockInfoApi.fetchReports(getContext(), stockCode, this.pageIndex, this.pageSize, new ResponseCallback<ArrayList<TFStockReportInfo>>() {
            @Override
            public void onSuccess(ArrayList<TFStockReportInfo> data) {
                if (data != null) {
                    showContentView();
                    // showContentView ran just before, so this return leaves only the empty layout
                    // visible and the adapter untouched.
                    if (data.size() == 0 && pageIndex == 1) {
                        showEmptyView();
                        return;
                    }
                    if (data.size() > 0) {
                        if (pageIndex == 1)
                            adapter.setNewData(data);
                        else
                            adapter.addData(data);
                    }
                    // 判断加载是否完毕
                    if (data.size() < defaultPageSize) {
                        // 加载结束
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        pageIndex ++;
                    }
                } else {
                    // A null reply goes to the empty layout on any page, without ending or failing
                    // load-more.
                    showEmptyView();
                }
            }

            @Override
            public void onFailure(String message) {
                // Beyond page 1, a failure only marks the load-more footer as failed and keeps
                // earlier rows; a failure on page 1 shows the error layout. pageIndex does not
                // change, so a retry asks for the same page.
                if (pageIndex > 1) {
                    adapter.loadMoreFail();
                    return;
                }
                showErrorView();
            }
        });
    }

    /**
     * initView calls this after creating the adapter, so the list is cleared there; the null check
     * covers an earlier call. The arguments are expected to carry "stockCode", as newInstance
     * arranges.
     */
    private void resetPaging() {
        this.pageIndex = 1;
        this.stockCode = getArguments().getString("stockCode", "");
        if (adapter != null)
            adapter.setNewData(new ArrayList<>());
    }

    /**
     * Stores the code under "stockCode", the key resetPaging reads.
     */
    public static ReportListFragment newInstance(String stockCode) {
        Bundle args = new Bundle();
        ReportListFragment fragment = new ReportListFragment();
        args.putString("stockCode", stockCode);
        fragment.setArguments(args);
        return fragment;
    }

    private void showEmptyView() {
        this.recyclerView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        this.recyclerView.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showContentView() {
        this.loadingLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        // Loads the page pageIndex currently points at, only while the list holds no rows. Only
        // resetPaging, run from initView, sets it back to 1.
        if (!adapter.getData().isEmpty())
            return;
        showLoadingView();
        loadNextPage();
    }

    @Override
    public int getLayoutId() {
        // Uses the same screen layout as the news list, with the same view ids looked up in
        // initView.
        return R.layout.fragment_stock_news;
    }

    @Override
    public void initView(View view) {
        loadingLayout = contentView.findViewById(R.id.layout_loading_view);
        emptyLayout = contentView.findViewById(R.id.layout_empty_view);

        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fresco image loading is paused during scrolling and resumed when the list
                // settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    Fresco.getImagePipeline().resume();
                else
                    Fresco.getImagePipeline().pause();
            }
        });
        adapter = new BaseQuickAdapter<TFStockReportInfo, BaseViewHolder>(getItemLayoutId(), null) {
            @Override
            protected void convert(BaseViewHolder helper, TFStockReportInfo item) {
                helper.setText(R.id.title, item.getReportTitle());

                String relativeTime = "";
                try {
                    // Relative publish time. On ParseException the show time is passed to
                    // formatDateSlash instead, and the exception is printed.
                    Date target = DateUtil.parseWithPattern(item.getShowTime(), "");
                    relativeTime = DateUtils.getRelativeTimeSpanString(target.getTime()).toString();
                } catch (ParseException e) {
                    relativeTime = DateUtil.formatDateSlash(item.getShowTime());
                    e.printStackTrace();
                }

                // Any time text beginning with "0" is shown as 刚刚 instead.
                if (!TextUtils.isEmpty(relativeTime) && relativeTime.startsWith("0"))
                    relativeTime = "刚刚";

                helper.setText(R.id.source_time, item.getCompanyName() + " · " + relativeTime);
            }
        };
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the same URL template as news items, with {type} set to "2" and {info_id}
                // set to the report's info code, and opens it through the "/tfidefaultbrowser/"
                // route.
                String url = AddressConfig.getInstance().getUrl("APP_NEWS_ITEM");
                url = url.replace("{type}", "2");
                TFStockReportInfo item = (TFStockReportInfo) ReportListFragment.this.adapter.getData().get(position);
                url = url.replace("{info_id}", item.getInfoCode());
                ARouter.getInstance().build("/tfidefaultbrowser/").withString("key_url", url).navigation(getContext());
            }
        });
        // Load-more from the adapter calls loadNextPage, which requests the page at the current
        // pageIndex.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        recyclerView.setAdapter(adapter);

        resetPaging();
    }

    private int getItemLayoutId() {
        return R.layout.layout_stock_news_list_item;
    }

    public void loadNextPage() {
        loadReports(pageSize);
    }

    /**
     * Uses the empty layout as the error display, with the same three visibility changes as
     * showEmptyView.
     */
    public void showErrorView() {
        this.recyclerView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
