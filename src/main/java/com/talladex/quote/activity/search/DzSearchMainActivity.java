/*
 * Stock search screen: each edit of the search box cancels any queued search and, if text remains,
 * queues a new one that runs 500 ms later through searchHandler. doSearch sends the current text,
 * and its reply goes through searchCallback to showSearchResult only if the box still holds the
 * same text. When the box is empty, the screen shows up to 10 stored history entries instead,
 * above recommended stocks from remote config laid out three per row, each opening the quote
 * detail route. setupContent must call initData before initViews, because the search adapter is
 * built over the searchResults list and groupId that initData prepares.
 */
package com.talladex.quote.activity.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.data.DzRecommendStock;
import com.talladex.base.dialog.OperateDialogBuilder;
import com.talladex.base.util.DisplayUtils;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.activity.search.adapter.DzSearchStockListAdapter;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.talladex.tfi_export_new_quote.optional.OptionalStockManager;
import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.SearchInfo;

/**
 * Also serves as the click listener for the cancel text and the history delete area, telling them
 * apart by view id in onClick.
 */
public class DzSearchMainActivity extends QuoteBaseActivity implements View.OnClickListener {

    private TextView tvSearchCancel;
    private EditText etSearch;
    private RecyclerView searchRecycler;
    private DzSearchStockListAdapter searchAdapter;
    /**
     * Shared with searchAdapter: showSearchResult clears and refills this same list before handing
     * it back to the adapter, so it must exist before initViews builds the adapter.
     */
    private ArrayList<SearchInfo> searchResults;
    /**
     * Read from the "key_group_id" intent extra, staying 0 when the extra is absent; the int is
     * copied into both adapters when they are built, so later changes here do not reach them.
     */
    private int groupId = 0;
    private RecyclerView historyRecycler;
    private DzSearchStockListAdapter historyAdapter;
    private View resultNoneView;
    private LinearLayout historyLayout;

    private RelativeLayout historyTitleLayout;
    private LinearLayout recommendContentLayout;
    private RelativeLayout historyDeleteLayout;

    /**
     * The only message code the handler is sent; afterTextChanged removes pending messages with
     * this code to cancel a search that has not run yet.
     */
    private static final int SEARCH_MESSAGE = 0x1;

    /**
     * Final step for every search reply: if the box was emptied while the request was in flight,
     * history is shown instead, so a late reply cannot replace the history panel with results.
     */
    private QuoteRequests.ResultCallback<SearchInfo> searchCallback = new QuoteRequests.ResultCallback<SearchInfo>() {
        @Override
        public void onDataList(List<SearchInfo> results) {
            if (TextUtils.isEmpty(etSearch.getText().toString())) {
                showSearchResult(null, loadHistoryStocks(), true);
            } else {
                showSearchResult(etSearch.getText().toString(), results, false);
            }
        }

        @Override
        public void onUpdateError(int error, String errorInfo) {
            // Errors are only logged; whatever list or panel is on screen stays as it was.
            Logger.error("DzQuote", "error info" + errorInfo);
        }
    };

    /**
     * Reads the text when the delayed message fires, not when it was queued, so the search always
     * uses the latest input.
     */
    private void doSearch() {
        // Captured so the reply can be matched to the text it was sent for.
        final String word = etSearch.getText().toString();
        QuoteRequests.searchStocks(word, new QuoteRequests.ResultCallback<SearchInfo>() {
            @Override
            public void onDataList(List<SearchInfo> results) {
                // Drops stale replies: a search for "AB" whose result arrives after the user has
                // typed "ABC" is ignored, and only the "ABC" reply is shown.
                if (word.equals(etSearch.getText().toString())) {
                    searchCallback.onDataList(results);
                }
            }

            @Override
            public void onUpdateError(int error, String errorInfo) {
                searchCallback.onUpdateError(error, errorInfo);
            }
        });
    }

    // Runs the delayed search queued by the text watcher
    @SuppressLint("HandlerLeak")
    private Handler searchHandler = new Handler() {
        // The message content is ignored; any delivered message starts a search.
        @Override
        public void handleMessage(Message msg) {
            doSearch();
        }
    };

    /**
     * Maps each config entry to a DzOptionalStock, turning setCode into marketCode and deriving
     * exchangeId from it. Returns null when the config list is null or empty, or when any
     * exception occurs mid-loop, so a partial list is never returned.
     */
    private ArrayList<DzOptionalStock> getRecommendStocks() {
        List<DzRecommendStock> dzRecommendStockList = ConfigRepository.getInstance().getConfig().getDzRecommendStockConfig();
        if (dzRecommendStockList != null && dzRecommendStockList.size() > 0) {
            try {
                ArrayList<DzOptionalStock> tempStockList = new ArrayList<>();
                for (DzRecommendStock aLimitUpStock : dzRecommendStockList) {
                    DzOptionalStock stockInfo = new DzOptionalStock();
                    stockInfo.stockName = aLimitUpStock.name;
                    stockInfo.stockCode = aLimitUpStock.code;
                    stockInfo.marketCode = aLimitUpStock.setCode;
                    stockInfo.exchangeId = Utils.Companion.getExchangeIdBy(stockInfo.marketCode);
                    stockInfo.symbolFlag = aLimitUpStock.symbolFlag;
                    tempStockList.add(stockInfo);
                }
                return tempStockList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Must run before initViews, since the search adapter is built over searchResults and groupId.
     */
    private void initData() {
        searchResults = new ArrayList<>();

        if (getIntent() != null && getIntent().hasExtra("key_group_id")) {
            groupId = getIntent().getIntExtra("key_group_id", 0);
        }
    }

    // Lays out the recommended stocks in rows of three
    private void showRecommendStocks() {
        List<DzOptionalStock> recommendStocks = getRecommendStocks();
        // With no recommendations, nothing is removed or added, so the layout keeps whatever rows
        // it already had.
        if (null == recommendStocks || recommendStocks.isEmpty()) {
            return;
        }
        recommendContentLayout.removeAllViews();
        // Rounds up so a last partial row is still drawn: 7 stocks give 7 / 3 + 1 = 3 rows, while
        // 6 give exactly 2.
        int rowCount;
        if (recommendStocks.size() % 3 == 0) {
            rowCount = recommendStocks.size() / 3;
        } else {
            rowCount = recommendStocks.size() / 3 + 1;
        }
        for (int i = 0; i < rowCount; i++) {

            // Each row is a fresh inflated layout with three cells, filled below by index i*3,
            // i*3+1 and i*3+2.
            final View inflate = LayoutInflater.from(this).inflate(R.layout.view_optional_stock_recommend, null, true);
            // The left side reduces to i*3, the first cell's index; the check skips cells past the
            // end. With 7 stocks, row i = 2 fills only index 6, and its second and third cells
            // keep their layout defaults with no click listener.
            if (i * 3 + 3 - 3 <= recommendStocks.size() - 1) {
                final DzOptionalStock stock = recommendStocks.get((i + 1) * 3 - 3);
                ((TextView) inflate.findViewById(R.id.stock_name_1)).setText(recommendStocks.get((i + 1) * 3 - 3).stockName);
                ((TextView) inflate.findViewById(R.id.stock_code_1)).setText(recommendStocks.get((i + 1) * 3 - 3).stockCode);
                ((ImageView) inflate.findViewById(R.id.stock_market_1)).setImageResource(MarketTypes.getMarketIcon(recommendStocks.get((i + 1) * 3 - 3).marketCode));

                inflate.findViewById(R.id.view_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stock != null) {
                            // The stock name travels in extraInfo and symbolFlag is copied
                            // separately, because the constructor receives only exchange, market
                            // and code plus an empty string.
                            StockBrief stockBrief = new StockBrief(stock.exchangeId, stock.marketCode, stock.stockCode, "");
                            stockBrief.symbolFlag = stock.symbolFlag;
                            stockBrief.extraInfo = stock.stockName;
                            TFRouterProxy.route("talladex://quote/detail")
                                    .withParcelable("keys_stock", stockBrief)
                                    .navigation(DzSearchMainActivity.this);
                        }
                    }
                });

            }

            // Second cell, index i*3+1; with 8 stocks it exists in row 2 (index 7) while the third
            // cell there does not.
            if (i * 3 + 3 - 2 <= recommendStocks.size() - 1) {
                final DzOptionalStock stock = recommendStocks.get((i + 1) * 3 - 2);
                ((TextView) inflate.findViewById(R.id.stock_name_2)).setText(recommendStocks.get((i + 1) * 3 - 2).stockName);
                ((TextView) inflate.findViewById(R.id.stock_code_2)).setText(recommendStocks.get((i + 1) * 3 - 2).stockCode);
                ((ImageView) inflate.findViewById(R.id.stock_market_2)).setImageResource(MarketTypes.getMarketIcon(recommendStocks.get((i + 1) * 3 - 2).marketCode));

                inflate.findViewById(R.id.view_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stock != null) {
                            StockBrief stockBrief = new StockBrief(stock.exchangeId, stock.marketCode, stock.stockCode, "");
                            stockBrief.symbolFlag = stock.symbolFlag;
                            stockBrief.extraInfo = stock.stockName;
                            TFRouterProxy.route("talladex://quote/detail")
                                    .withParcelable("keys_stock", stockBrief)
                                    .navigation(DzSearchMainActivity.this);
                        }
                    }
                });
            }

            // Third cell, index i*3+2; this check passes only for rows that are completely filled.
            if (i * 3 + 3 - 1 <= recommendStocks.size() - 1) {
                final DzOptionalStock stock = recommendStocks.get((i + 1) * 3 - 1);
                ((TextView) inflate.findViewById(R.id.stock_name_3)).setText(recommendStocks.get((i + 1) * 3 - 1).stockName);
                ((TextView) inflate.findViewById(R.id.stock_code_3)).setText(recommendStocks.get((i + 1) * 3 - 1).stockCode);
                ((ImageView) inflate.findViewById(R.id.stock_market_3)).setImageResource(MarketTypes.getMarketIcon(recommendStocks.get((i + 1) * 3 - 1).marketCode));

                inflate.findViewById(R.id.view_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (stock != null) {
                            StockBrief stockBrief = new StockBrief(stock.exchangeId, stock.marketCode, stock.stockCode, "");
                            stockBrief.symbolFlag = stock.symbolFlag;
                            stockBrief.extraInfo = stock.stockName;
                            TFRouterProxy.route("talladex://quote/detail")
                                    .withParcelable("keys_stock", stockBrief)
                                    .navigation(DzSearchMainActivity.this);
                        }
                    }
                });
            }

            // Only the first row gets no top margin; every later row sits 30 dp below the one
            // before.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                layoutParams.topMargin = DisplayUtils.dpToPx(30.0F);
            }
            recommendContentLayout.addView(inflate, layoutParams);
        }
    }


    /**
     * The history adapter starts with null data and is filled by the showSearchResult call at the
     * end of this method, so the screen opens on the history panel.
     */
    private void initViews() {
        etSearch = findViewById(R.id.et_search);
        tvSearchCancel = findViewById(R.id.tv_search_cancel);
        searchRecycler = findViewById(R.id.rv_search);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new DzSearchStockListAdapter(searchResults, groupId);
        searchAdapter.setEnableLoadMore(false);
        searchRecycler.setAdapter(searchAdapter);
        historyRecycler = findViewById(R.id.rv_history_search);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new DzSearchStockListAdapter(null, groupId);
        historyAdapter.setEnableLoadMore(false);
        historyRecycler.setAdapter(historyAdapter);
        resultNoneView = findViewById(R.id.result_none_view);
        historyLayout = findViewById(R.id.history_layout);
        historyTitleLayout = findViewById(R.id.history_title_layout);
        recommendContentLayout = findViewById(R.id.recommend_content_layout);
        historyDeleteLayout = findViewById(R.id.history_delete_layout);
        historyDeleteLayout.setOnClickListener(this);

        // Recommendations are built once, when the views are created, and are not refreshed later
        // in this class.
        showRecommendStocks();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: only search after typing pauses for 500 ms
                if (searchHandler.hasMessages(SEARCH_MESSAGE)) {
                    searchHandler.removeMessages(SEARCH_MESSAGE);
                }
                // Clearing the box shows history straight away with no request; the queued search
                // was already cancelled above, and a reply already in flight is caught by the
                // emptiness check in searchCallback.
                if (TextUtils.isEmpty(s)) {
                    showSearchResult(null, loadHistoryStocks(), true);
                } else {
                    searchHandler.sendEmptyMessageDelayed(SEARCH_MESSAGE, 500);
                }
            }
        });
        tvSearchCancel.setOnClickListener(this);
        final List<SearchInfo> searchInfos = loadHistoryStocks();
        showSearchResult(null, searchInfos, true);

    }

    /**
     * History is capped at 10 entries by the argument passed to the manager.
     */
    private List<SearchInfo> loadHistoryStocks() {
        return OptionalStockManager.getInstance().getSearchInfos(10);
    }

    /**
     * Posts through runOnUiThread because it is called from search callbacks as well as UI
     * handlers; on the UI thread the runnable runs at once. isHistory chooses between the history
     * panel and the result list.
     */
    private void showSearchResult(final String word, final List<SearchInfo> stocks, final boolean isHistory) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isHistory) {
                    historyAdapter.setNewData(stocks);
                    historyAdapter.loadMoreComplete();
                    searchRecycler.setVisibility(View.GONE);
                    resultNoneView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                    // An empty history hides both the title and the list, while historyLayout
                    // itself stays visible.
                    if (stocks == null || stocks.isEmpty()) {
                        historyAdapter.setNewData(null);
                        searchAdapter.loadMoreComplete();
                        historyTitleLayout.setVisibility(View.GONE);
                        historyRecycler.setVisibility(View.GONE);
                    } else {
                        historyAdapter.setNewData(stocks);
                        historyAdapter.loadMoreComplete();
                        historyTitleLayout.setVisibility(View.VISIBLE);
                        historyRecycler.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Non-null results are copied into the shared searchResults list; a null list
                    // just empties it, which makes the no-result view appear below.
                    if (searchAdapter != null && stocks != null) {
                        searchResults.clear();
                        searchResults.addAll(stocks);
                        // Moves back to the top so a new result set is not shown from the old
                        // scroll position.
                        searchRecycler.scrollToPosition(0);
                        searchAdapter.setNewData(searchResults);
                        searchAdapter.loadMoreComplete();
                    } else if (searchAdapter != null) {
                        searchResults.clear();
                        searchAdapter.setNewData(searchResults);
                        searchAdapter.loadMoreComplete();
                    }

                    historyLayout.setVisibility(View.GONE);

                    // The no-result view and the result list are never visible at the same time.
                    if (null != searchResults && !searchResults.isEmpty()) {
                        resultNoneView.setVisibility(View.GONE);
                        searchRecycler.setVisibility(View.VISIBLE);
                    } else {
                        resultNoneView.setVisibility(View.VISIBLE);
                        searchRecycler.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Cancel closes the screen; delete asks for confirmation before anything is removed.
        if (v.getId() == R.id.tv_search_cancel) {
            finish();
        } else if (v.getId() == R.id.history_delete_layout) {
            new OperateDialogBuilder(DzSearchMainActivity.this)
                    .create()
                    .setMessage("确认删除历史搜索吗？")
                    .setConfirmButton("确定", new OperateDialogBuilder.ConfirmListener() {
                        @Override
                        public void onClick(View view) {
                            OptionalStockManager.getInstance().clearSearchHistory();
                            // Reloading after the clear gives an empty list, which hides the
                            // history title and list.
                            showSearchResult(null, loadHistoryStocks(), true);
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_search_main);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued search so doSearch does not run after the activity is gone.
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the rows of whichever list is visible, so data that changed while another screen
        // was in front is redrawn; the null checks cover views that were never set up.
        if (historyLayout != null && historyLayout.getVisibility() == View.VISIBLE && historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        } else if (searchRecycler != null && searchRecycler.getVisibility() == View.VISIBLE && searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }
}
