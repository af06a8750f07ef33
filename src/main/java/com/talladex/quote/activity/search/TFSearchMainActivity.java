/*
 * Runs the stock search screen: each edit of the input box schedules a debounced search on a
 * background HandlerThread, and the results are posted back to the main thread for display.
 * SearchTask runs four filtered market queries in a fixed order and merges them into one list of
 * at most 30 entries with no duplicates. The list is sorted by resultComparator and handed to
 * PublishTask through publishResults. PublishTask switches the screen between the history panel,
 * the result list and the empty-result view. An empty keyword with no results falls back to search
 * history. Recommended stocks from config are laid out three per row, and tapping one opens the
 * detail route with the group id.
 */
package com.talladex.quote.activity.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.dialog.OperateDialogBuilder;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.optional.control.OptionalStockManager;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.QuoteBaseActivity;
import com.talladex.quote.activity.search.adapter.TFSearchStockListAdapter;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.StockQuote;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Registers this screen under a route path, so it can be opened by that path string.
 */
@Route(path = "/search/searchMainActivity")
public class TFSearchMainActivity extends QuoteBaseActivity implements View.OnClickListener {

    /**
     * A single SearchTask is reused for every search. Its keyword is overwritten on each edit, and
     * because there is only one instance, removeCallbacks can cancel whatever run is still
     * pending.
     */
    private SearchTask searchTask = new SearchTask();

    private EditText searchEditText; // 输入框
    private Handler workHandler; // 工作线程
    /**
     * publishResults uses this handler to move results from the worker thread back to the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()); // 主线程
    private TextView cancelText; // 取消文本
    private RecyclerView searchResultList; // 搜索结果列表
    private TFSearchStockListAdapter searchResultAdapter; // 搜索结果列表适配器
    private RecyclerView historyList; // 历史搜索列表
    private TFSearchStockListAdapter historyAdapter; // 历史搜索适配器
    /**
     * Backs searchResultAdapter. PublishTask and updateResultList clear and refill this same
     * instance rather than swapping in a new list.
     */
    private ArrayList<StockQuote> resultList; // 搜索结果集合
    private LinearLayout historyLayout; // 历史搜索布局
    private RelativeLayout historyTitleLayout; // 历史搜索标题布局
    private LinearLayout recommendContentLayout; // 推荐股票布局
    private RelativeLayout historyDeleteLayout; // 历史删除布局
    private View resultNoneView; // 搜索结果为空布局
    /**
     * The cap covers all four queries in SearchTask together, not each query on its own.
     */
    private static final int MAX_RESULT_COUNT = 30; // 股票搜索结果最大值
    /**
     * Stays empty unless the intent carries key_group_id. It is passed to both adapters and to
     * every detail navigation.
     */
    private String groupId = ""; // 分组ID

    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        // readIntentExtras must run before initViews, because initViews hands resultList and
        // groupId to the adapters; in the other order the search adapter would get a null list.
        setContentView(R.layout.activity_search_main);
        readIntentExtras();
        initViews();
    }

    /**
     * 触发搜索
     */
    private void triggerSearch() {
        // Debounce: if the user types "6" then "60" within 200 ms, the second call removes the
        // pending task and reposts it, so only one search runs, for "60". The keyword is written
        // here on the main thread and read on the worker thread.
        String key = searchEditText.getText().toString();
        searchTask.setKeyword(key);
        workHandler.removeCallbacks(searchTask);
        workHandler.postDelayed(searchTask, 200);
    }

    /**
     * 读取参数
     */
    private void readIntentExtras() {
        resultList = new ArrayList<>();
        // The extra is read only when present, so groupId keeps its empty default otherwise.
        if (getIntent() != null && getIntent().hasExtra("key_group_id")) {
            groupId = getIntent().getStringExtra("key_group_id");
        }
    }

    /**
     * 绑定推荐股票
     */
    private void bindRecommendStocks() {
        // With null or empty config this returns early without clearing recommendContentLayout.
        ArrayList<TFOptionalStock> recommendStocks = ConfigRepository.getInstance().getConfig().getRecommendStockConfig();
        if (recommendStocks == null || recommendStocks.isEmpty()) {
            return;
        }
        recommendContentLayout.removeAllViews();
        // Row count is the ceiling of size/3: 7 stocks give 7%3=1, so 7/3+1=3 rows; 6 stocks give
        // exactly 2.
        int row = recommendStocks.size() % 3 == 0 ? recommendStocks.size() / 3 : recommendStocks.size() / 3 + 1;
        for (int i = 0; i < row; i++) {
            // Each row inflates one layout with three stock slots.
            final View view = LayoutInflater.from(this).inflate(R.layout.view_optional_stock_recommend, null, true);
            //第一只股票
            if ((i + 1) * 3 - 3 <= recommendStocks.size() - 1) {
                final TFOptionalStock stock1 = recommendStocks.get((i + 1) * 3 - 3);
                ((TextView) view.findViewById(R.id.stock_name_1)).setText(recommendStocks.get((i + 1) * 3 - 3).name);
                ((TextView) view.findViewById(R.id.stock_code_1)).setText(recommendStocks.get((i + 1) * 3 - 3).code);
                ((ImageView) view.findViewById(R.id.stock_market_1)).setImageResource(MarketQuoteFormatter.getMarketIconRes(recommendStocks.get((i + 1) * 3 - 3).setCode));
                view.findViewById(R.id.view_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a StockQuote from the stock's market set code and code, then
                        // opens the detail screen with the current group id.
                        if (stock1 != null) {
                            StockQuote stock = new StockQuote(stock1.setCode, stock1.code);
                            TFRouterProxy.route("talladex://quote/detail")
                                    .withParcelable("keys_stock", stock)
                                    .withString("key_group_id", groupId)
                                    .navigation(TFSearchMainActivity.this);
                        }
                    }
                });
            }
            //第二只股票
            if ((i + 1) * 3 - 2 <= recommendStocks.size() - 1) {
                // Second slot, index 3i+1, handled the same way as the first.
                final TFOptionalStock stock2 = recommendStocks.get((i + 1) * 3 - 2);
                ((TextView) view.findViewById(R.id.stock_name_2)).setText(recommendStocks.get((i + 1) * 3 - 2).name);
                ((TextView) view.findViewById(R.id.stock_code_2)).setText(recommendStocks.get((i + 1) * 3 - 2).code);
                ((ImageView) view.findViewById(R.id.stock_market_2)).setImageResource(MarketQuoteFormatter.getMarketIconRes(recommendStocks.get((i + 1) * 3 - 2).setCode));
                view.findViewById(R.id.view_2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stock2 != null) {
                            StockQuote stock = new StockQuote(stock2.setCode, stock2.code);
                            TFRouterProxy.route("talladex://quote/detail")
                                    .withParcelable("keys_stock", stock)
                                    .withString("key_group_id", groupId)
                                    .navigation(TFSearchMainActivity.this);
                        }
                    }
                });
            }
            //第三只股票
            if ((i + 1) * 3 - 1 <= recommendStocks.size() - 1) {
                // Third slot, index 3i+2, handled the same way.
                final TFOptionalStock stock3 = recommendStocks.get((i + 1) * 3 - 1);
                ((TextView) view.findViewById(R.id.stock_name_3)).setText(recommendStocks.get((i + 1) * 3 - 1).name);
                ((TextView) view.findViewById(R.id.stock_code_3)).setText(recommendStocks.get((i + 1) * 3 - 1).code);
                ((ImageView) view.findViewById(R.id.stock_market_3)).setImageResource(MarketQuoteFormatter.getMarketIconRes(recommendStocks.get((i + 1) * 3 - 1).setCode));
                view.findViewById(R.id.view_3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stock3 != null) {
                            StockQuote stock = new StockQuote(stock3.setCode, stock3.code);
                            TFRouterProxy.route("talladex://quote/detail")
                                    .withParcelable("keys_stock", stock)
                                    .withString("key_group_id", groupId)
                                    .navigation(TFSearchMainActivity.this);
                        }
                    }
                });
            }
            //设置布局
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first row gets no top margin; each later row gets 30 dp of spacing above it.
            if (i != 0) {
                params.topMargin = DisplayUtils.dpToPx(30.0F);
            }
            recommendContentLayout.addView(view, params);
        }
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // 搜索输入框
        searchEditText = findViewById(R.id.et_search);
        // 取消文本
        cancelText = findViewById(R.id.tv_search_cancel);
        // 搜索结果列表
        searchResultList = findViewById(R.id.rv_search);
        searchResultList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the shared resultList instance, which later updates refill in
        // place.
        searchResultAdapter = new TFSearchStockListAdapter(resultList, groupId);
        // Load-more paging is switched off on both lists; all data arrives in one batch through
        // publishResults or updateResultList.
        searchResultAdapter.setEnableLoadMore(false);
        searchResultList.setAdapter(searchResultAdapter);
        // 历史搜索列表
        historyList = findViewById(R.id.rv_history_search);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        // The history adapter starts with no data and is filled when publishResults posts history.
        historyAdapter = new TFSearchStockListAdapter(null, groupId);
        historyAdapter.setEnableLoadMore(false);
        historyList.setAdapter(historyAdapter);
        // 搜索结果为空
        resultNoneView = findViewById(R.id.result_none_view);
        // 历史搜索布局
        historyLayout = findViewById(R.id.history_layout);
        // 历史搜索标题布局
        historyTitleLayout = findViewById(R.id.history_title_layout);
        // 推荐内容布局
        recommendContentLayout = findViewById(R.id.recommend_content_layout);
        // 历史删除
        historyDeleteLayout = findViewById(R.id.history_delete_layout);
        // The activity's own onClick tells the delete and cancel views apart by id.
        historyDeleteLayout.setOnClickListener(this);
        // 推荐股票
        bindRecommendStocks();
        // 输入框
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, goes through the debounced search. An
                // empty keyword still runs the queries and falls back to history only if they
                // return nothing.
                triggerSearch();
            }
        });
        // 工作线程
        if (workHandler == null) {
            HandlerThread handlerThread = new HandlerThread("Search_WorkThread");
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            workHandler = new Handler(looper);
        }
        cancelText.setOnClickListener(this);
        // 获取历史搜索数据
        List<StockQuote> stockQuoteList = loadHistoryStocks();
        // The initial history display is posted to mainHandler, so it runs after setupContent
        // returns.
        publishResults(null, stockQuoteList, true);
    }

    /**
     * 读取搜索数据
     */
    private List<StockQuote> loadHistoryStocks() {
        // Requests stored search history with a limit argument of 10.
        return OptionalStockManager.getInstance().getSearchHistory(10);
    }

    /**
     * 追加搜索结果
     */
    private void appendSearchResults(List<StockQuote> results, String key, String condition) {
        // Mutates results in place. A null list, or one already at the cap, skips the market query
        // entirely, so once 30 entries exist the later queries in SearchTask are never issued.
        if (results == null) {
            return;
        }
        if (results.size() >= MAX_RESULT_COUNT) {
            return;
        }
        // Called only from SearchTask.run, so this query runs on the worker thread, not the UI
        // thread.
        List<StockQuote> marketList = searchMarket(key, condition);
        if (marketList != null && !marketList.isEmpty()) {
            for (StockQuote lmd : marketList) {
                if (results.size() >= MAX_RESULT_COUNT) {
                    break;
                }
                // Linear scan: an entry counts as a duplicate only if both code and name match one
                // already collected.
                boolean found = false;
                for (StockQuote rmd : results) {
                    if (TextUtils.equals(rmd.code, lmd.code) && TextUtils.equals(rmd.name, lmd.name)) {
                        found = true;
                        break;
                    }
                }
                // 跳过这些市场代码
                if (lmd.setCode == 17 || lmd.setCode == 1 || lmd.setCode == 0) {
                    continue;
                }
                if (!found) {
                    results.add(lmd);
                }
            }
        }
    }

    /**
     * 搜索股票
     */
    private List<StockQuote> searchMarket(String key, String condition) {
        // The condition is passed through as given, including null from the last query in
        // SearchTask.
        return MarketApi.getQuoteList(this, key, false, condition);
    }

    /**
     * 发布搜索结果
     */
    private void publishResults(String keyword, List<StockQuote> stockQuoteList, boolean isHistory) {
        // All calls share one PublishTask. set overwrites its fields and removeCallbacks drops any
        // post not yet run, so only the latest payload reaches the UI. The fields are written from
        // whichever thread calls this, either the worker or the main thread.
        publishTask.set(keyword, stockQuoteList, isHistory);
        mainHandler.removeCallbacks(publishTask);
        mainHandler.post(publishTask);
    }

    /**
     * Although declared below the methods that use it, this field initializer runs at
     * construction, before setupContent can call publishResults.
     */
    private PublishTask publishTask = new PublishTask();

    /**
     * 搜索任务
     */
    private class SearchTask implements Runnable {
        String keyword;

        void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void run() {
            // Copies the keyword into a local, so a setKeyword from the main thread during this
            // run cannot change the keyword used by later queries or published with the results.
            String keyword = this.keyword;
            boolean isHistory = false;
            List<StockQuote> resultList = new ArrayList<>();
            // Query order matters: earlier queries fill the list first, so when more than 30
            // stocks match, this order decides which ones survive. Sorting afterwards only
            // reorders the survivors.
            appendSearchResults(resultList, keyword, "setcode IN ( 15,14,13)");
            appendSearchResults(resultList, keyword, "setcode=2");
            appendSearchResults(resultList, keyword, "setcode IN (1,0,67,66,68) AND category IN (1,3)");
            appendSearchResults(resultList, keyword, null);
            // Three outcomes: any results are sorted and shown as search results; no results with
            // an empty keyword shows history; no results with a non-empty keyword publishes an
            // empty list, which shows the empty view.
            if (resultList.size() > 0) {
                Collections.sort(resultList, resultComparator);
                isHistory = false;
            } else {
                if (TextUtils.isEmpty(keyword)) {
                    resultList = loadHistoryStocks();
                    isHistory = true;
                }
            }
            publishResults(keyword, resultList, isHistory);
        }

    }

    /**
     * 发布结果
     */
    private class PublishTask implements Runnable {
        String keyword;
        List<StockQuote> results;
        /**
         * Decides which branch of run is taken: the history panel or the search result list.
         */
        boolean showingHistory;

        void set(String key, List<StockQuote> list, boolean showingHistory) {
            keyword = key;
            results = list;
            this.showingHistory = showingHistory;
        }

        @Override
        public void run() {
            // The history branch hides the result list and the empty view and shows the history
            // layout.
            if (showingHistory) {
                historyAdapter.setNewData(results);
                historyAdapter.loadMoreComplete();
                searchResultList.setVisibility(View.GONE);
                resultNoneView.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);

                // For empty history the title and list are hidden, while historyLayout itself
                // stays visible.
                if (results == null || results.isEmpty()) {
                    historyAdapter.setNewData(null);
                    searchResultAdapter.loadMoreComplete();
                    historyTitleLayout.setVisibility(View.GONE);
                    historyList.setVisibility(View.GONE);
                } else {
                    historyAdapter.setNewData(results);
                    historyAdapter.loadMoreComplete();
                    historyTitleLayout.setVisibility(View.VISIBLE);
                    historyList.setVisibility(View.VISIBLE);
                }
            } else {
                // Results are copied into the shared resultList and the list scrolls back to the
                // top. A null result list just clears the list.
                if (searchResultAdapter != null && results != null) {
                    resultList.clear();
                    resultList.addAll(results);
                    searchResultList.scrollToPosition(0);
                    searchResultAdapter.setNewData(resultList);
                    searchResultAdapter.loadMoreComplete();
                } else if (searchResultAdapter != null) {
                    resultList.clear();
                    searchResultAdapter.setNewData(resultList);
                    searchResultAdapter.loadMoreComplete();
                }
                historyLayout.setVisibility(View.GONE);
                // The choice between the empty view and the list is made on resultList after the
                // copy, so a null or empty payload shows the empty view.
                if (resultList == null || resultList.isEmpty()) {
                    resultNoneView.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                } else {
                    resultNoneView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 更新searchResultList
     */
    public void updateResultList(List<StockQuote> results) {
        // Can be called from any thread, because the work is posted with runOnUiThread. It uses
        // the same copy-into-resultList logic as PublishTask's result branch, but it does not
        // change visibility of the history, empty or list views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (searchResultAdapter != null && results != null) {
                    resultList.clear();
                    resultList.addAll(results);
                    searchResultList.scrollToPosition(0);
                    searchResultAdapter.setNewData(resultList);
                    searchResultAdapter.loadMoreComplete();
                } else if (searchResultAdapter != null) {
                    resultList.clear();
                    searchResultAdapter.setNewData(resultList);
                    searchResultAdapter.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Cancel simply closes the screen.
        if (view.getId() == R.id.tv_search_cancel) {
            finish();
        } else if (view.getId() == R.id.history_delete_layout) {
            // Deletion asks for confirmation first. On confirm the history is cleared, reloaded
            // and published as history, so the title and list hide if nothing remains.
            new OperateDialogBuilder(this).create()
                    .setMessage("确认删除历史搜索吗？")
                    .setConfirmButton("确定", new OperateDialogBuilder.ConfirmListener() {
                        @Override
                        public void onClick(View dialogView) {
                            OptionalStockManager.getInstance().clearSearchHistory();
                            List<StockQuote> stockQuoteList = loadHistoryStocks();
                            publishResults(null, stockQuoteList, true);
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the worker thread and discards any pending SearchTask.
        if (workHandler != null) {
            workHandler.getLooper().quit();
            workHandler = null;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onResume() {
        super.onResume();
        // On resume only the visible list is rebound, with no data reloaded. History takes
        // precedence and returns early, so the result list is not also refreshed.
        if (historyLayout != null && historyLayout.getVisibility() == View.VISIBLE) {
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
                return;
            }
        }
        if (searchResultList != null && searchResultList.getVisibility() == View.VISIBLE) {
            if (searchResultAdapter != null) {
                searchResultAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 股票排序
     */
    private Comparator<StockQuote> resultComparator = new Comparator<StockQuote>() {
        // Labels are compared with a collator for the Chinese locale in the final tie-break.
        private Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(StockQuote lhs, StockQuote rhs) {
            // If either entry lacks sessionInfo, the pair is treated as equal and none of the
            // tiers apply.
            if (lhs.sessionInfo == null || rhs.sessionInfo == null) {
                return 0;
            }
            // Tiers are checked in order, and the first tier on which the two entries differ
            // decides. For example, matchPercent 100 against 80 returns -1 here whatever their
            // categories.
            if (lhs.sessionInfo.matchPercent == 100 && rhs.sessionInfo.matchPercent != 100) {
                return -1;
            } else if (lhs.sessionInfo.matchPercent != 100 && rhs.sessionInfo.matchPercent == 100) {
                return 1;
            }
            if (lhs.category == 12 && rhs.category != 12) {
                return -1;
            } else if (rhs.category == 12 && lhs.category != 12) {
                return 1;
            }
            if ((lhs.category == 10 || lhs.category == 11) && rhs.category != 10 && rhs.category != 11) {
                return -1;
            } else if ((rhs.category == 10 || rhs.category == 11) && lhs.category != 10 && lhs.category != 11) {
                return 1;
            }
            if ((lhs.category == 1 || lhs.category == 3) && rhs.category != 1 && rhs.category != 3) {
                return -1;
            } else if ((rhs.category == 1 || rhs.category == 3) && lhs.category != 1 && lhs.category != 3) {
                return 1;
            }
            if (lhs.setCode == 8 && rhs.setCode != 8) {
                return -1;
            } else if (rhs.setCode == 8 && lhs.setCode != 8) {
                return 1;
            }
            if ((lhs.category == 2 || lhs.category == 4) && rhs.category != 2 && rhs.category != 4) {
                return -1;
            } else if ((rhs.category == 2 || rhs.category == 4) && lhs.category != 2 && lhs.category != 4) {
                return 1;
            }
            if (lhs.category == 17 && rhs.category != 17) {
                return -1;
            } else if (rhs.category == 17 && lhs.category != 17) {
                return 1;
            }
            // Category 5 goes before any other category at this point. When both are category 5,
            // A-share set codes come first; if both or neither are A-share, comparison falls
            // through to the later tiers.
            if (lhs.category == 5) {
                if (rhs.category == 5) {
                    if (MarketQuoteFormatter.isAShareMarket(lhs.setCode) && !MarketQuoteFormatter.isAShareMarket(rhs.setCode)) {
                        return -1;
                    } else if (MarketQuoteFormatter.isAShareMarket(rhs.setCode) && !MarketQuoteFormatter.isAShareMarket(lhs.setCode)) {
                        return 1;
                    }
                } else {
                    return -1;
                }
            } else if (rhs.category == 5) {
                return 1;
            }
            if (lhs.category == 13 && rhs.category != 13) {
                return -1;
            } else if (rhs.category == 13 && lhs.category != 13) {
                return 1;
            }
            if (lhs.category == 14 && rhs.category != 14) {
                return -1;
            } else if (rhs.category == 14 && lhs.category != 14) {
                return 1;
            }
            if (lhs.category == 9 && rhs.category != 9) {
                return -1;
            } else if (rhs.category == 9 && lhs.category != 9) {
                return 1;
            }
            if (lhs.category == 16 && rhs.category != 16) {
                return -1;
            } else if (rhs.category == 16 && lhs.category != 16) {
                return 1;
            }
            // After the category tiers come these: an earlier matchStart first, then a higher
            // matchPercent, then status 0 before other statuses.
            if (lhs.sessionInfo.matchStart < rhs.sessionInfo.matchStart) {
                return -1;
            } else if (lhs.sessionInfo.matchStart > rhs.sessionInfo.matchStart) {
                return 1;
            }
            if (lhs.sessionInfo.matchPercent > rhs.sessionInfo.matchPercent) {
                return -1;
            } else if (lhs.sessionInfo.matchPercent < rhs.sessionInfo.matchPercent) {
                return 1;
            }
            if (lhs.sessionInfo.status == 0 && rhs.sessionInfo.status != 0) {
                return -1;
            } else if (lhs.sessionInfo.status != 0 && rhs.sessionInfo.status == 0) {
                return 1;
            }
            // Final tie-break: pairs with status 0 compare key by plain String order, and the rest
            // compare label with the collator.
            if (lhs.sessionInfo.status == 0) {
                return lhs.sessionInfo.key.compareTo(rhs.sessionInfo.key);
            } else {
                return collator.compare(lhs.sessionInfo.label, rhs.sessionInfo.label);
            }
        }
    };

}
