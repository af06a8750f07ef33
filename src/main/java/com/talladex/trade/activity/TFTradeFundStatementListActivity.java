/*
 * Shows a paged list of daily or monthly fund statements, grouped under header rows, and opens a
 * tapped statement as a PDF. setupContent reads the statement type, wires up the status views, the
 * list and the adapter, and starts the first load; later pages load through the adapter's
 * load-more callback. loadStatements tracks paging in pageIndex and offset, which it shares with
 * those callbacks. The adapter's convert uses groupKey to decide where a header row appears.
 * Tapping a row fetches a URL for its file id and passes it to the PDF viewer.
 */
package com.talladex.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.talladex.base.TFPDFViewerActivity;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.view.FastScrollLinearLayoutManager;
import com.talladex.base.widget.view.TFLoadEmptyView;
import com.talladex.base.widget.view.TFLoadErrorView;
import com.talladex.base.widget.view.TFLoadingView;
import com.talladex.trade.R;
import com.talladex.base.widget.view.CustomLoadMoreView;
import com.talladex.trade.api.TradeApi;
import com.talladex.trade.api.model.TFFundStatement;
import network.NetworkUtil;

import java.util.ArrayList;

public class TFTradeFundStatementListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TFLoadingView loadingView;
    private TFLoadErrorView errorView;
    private TFLoadEmptyView emptyView;
    private int statementType = 1; //1-日结单 2-月结单
    private BaseQuickAdapter<TFFundStatement, BaseViewHolder> statementAdapter;
    /**
     * Number the next full page will be counted as, starting at 1. The value 1 also marks the
     * first page, which replaces the list instead of appending to it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Item offset sent to the API; it is set to pageIndex * pageSize after each non-empty page.
     */
    private int offset = 0;
    private int groupKey = 0;

    /**
     * Checks only network connectivity before reloading. Paging state is not reset, so the request
     * uses the current offset.
     */
    private void reloadIfLoggedIn() {
        if (NetworkUtil.isNetworkConnected(this)) {
            showLoadingView();
            loadStatements();
        }
    }

    private void loadStatements() {
        TradeApi.getFundStatements(this, pageSize, offset, statementType, new ResponseCallback<ArrayList<TFFundStatement>>() {
            @Override
            public void onSuccess(ArrayList<TFFundStatement> result) {
                hideStatusViews();
                if (result != null) {
                    // An empty first page shows the empty view and returns before load-more end is
                    // signalled. An empty later page falls through to loadMoreEnd.
                    if (result.size()==0 && pageIndex==1) {
                        showEmpty();
                        return;
                    }
                    if (result.size()>0) {
                        // Example with pageSize 10: a full first page sets offset 10 and pageIndex
                        // 2, and a full second page sets offset 20 and pageIndex 3. A short third
                        // page of 4 rows then sets offset 30, appends the rows and ends load-more
                        // without raising pageIndex.
                        offset = pageIndex * pageSize;
                        if (pageIndex == 1) {
                            statementAdapter.setNewData(result);
                        } else {
                            statementAdapter.addData(result);
                        }
                    }
                    // A page shorter than pageSize is treated as the last one.
                    if (result.size() < pageSize) {
                        statementAdapter.loadMoreEnd();
                    } else {
                        statementAdapter.loadMoreComplete();
                        pageIndex++;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                showError();
            }
        });
    }

    private void openStatementPdf(String fileId) {
        // The row click opens the loading dialog, and both outcomes dismiss it. On success the
        // returned string is passed as key_url to the PDF viewer.
        TradeApi.fetchFundInfo(this, fileId, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissLoading();
                Intent intent = new Intent(TFTradeFundStatementListActivity.this, TFPDFViewerActivity.class);
                intent.putExtra("key_url", result);
                startActivity(intent);
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                MessageDialog.show(TFTradeFundStatementListActivity.this, msg);
            }
        });
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void hideStatusViews() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    public void showError() {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getDefaultTitle() {
        // A value of 1 gives the daily title; any other value gives the monthly one.
        return statementType==1?"日结单":"月结单";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_trade_fund_statement_list);
        statementType = getIntent().getIntExtra("statement_type", 1);
        loadingView = findViewById(R.id.layout_loading_view);
        errorView = findViewById(R.id.layout_error_view);
        emptyView = findViewById(R.id.layout_empty_view);
        // Retry from the error view goes through reloadIfLoggedIn, which shows the loading view
        // first.
        errorView.setReloadListener(() -> reloadIfLoggedIn());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new FastScrollLinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pauses Fresco image loading while the list scrolls and resumes it once scrolling
                // stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
        (statementAdapter = new BaseQuickAdapter<TFFundStatement, BaseViewHolder>(R.layout.layout_trade_fund_statement_item, null) {
            @Override
            protected void convert(BaseViewHolder helper, TFFundStatement item) {
                // groupKey holds the group value of the row bound last. Row 0 always shows a
                // header and resets it; later rows show one only when their value differs from
                // the row above.
                if (helper.getAdapterPosition()==0) {
                    // Passing true to setGone shows the header view; passing false hides it.
                    helper.setGone(R.id.statement_group, true);
                    if (statementType==1) {
                        groupKey = DateUtil.getYearWithPattern(item.extId, "yyyyMMdd");
                    } else {
                        groupKey = DateUtil.getYearWithPattern(item.extId, "yyyyMM");
                    }
                    helper.setText(R.id.group_tv, groupKey+"");
                } else {
                    DateUtil.getYearWithPattern(item.extId, "yyyyMMdd");
                    int groupVal = 0;
                    if (statementType==1) {
                        groupVal = DateUtil.getYearWithPattern(item.extId, "yyyyMMdd");
                    } else {
                        groupVal = DateUtil.getYearWithPattern(item.extId, "yyyyMM");
                    }
                    // Compares against the row above by reading the adapter data directly, so the
                    // result does not depend on the order in which rows are bound.
                    TFFundStatement prevItem = getData().get(helper.getAdapterPosition()-1);
                    int prevVal = DateUtil.getYearWithPattern(prevItem.extId, statementType==1?"yyyyMMdd":"yyyyMM");
                    if (prevVal!=groupVal) {
                        helper.setGone(R.id.statement_group, true);
                        groupKey = groupVal;
                        helper.setText(R.id.group_tv, groupKey+"");
                    } else {
                        helper.setGone(R.id.statement_group, false);
                    }
                }

                // Daily statements label each row with month and day, and monthly ones with the
                // month.
                if (statementType==1) {
                    helper.setText(R.id.statement_time, DateUtil.formatMonthDayChinese(item.extId)+"结单");
                } else {
                    helper.setText(R.id.statement_time, DateUtil.formatMonthChinese(item.extId)+"结单");
                }
                helper.setGone(R.id.statement_detail, true);
            }
        }).setLoadMoreView(new CustomLoadMoreView());
        statementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Shows the loading dialog that openStatementPdf dismisses when its request
                // finishes.
                showLoading();
                openStatementPdf(statementAdapter.getData().get(position).fileId);
            }
        });
        // Each load-more request reuses loadStatements, which reads the current offset and
        // pageIndex.
        statementAdapter.setOnLoadMoreListener(() -> loadStatements(), recyclerView);
        recyclerView.setAdapter(statementAdapter);

        // The first load does not show the loading view; only a retry does.
        loadStatements();
    }
}
