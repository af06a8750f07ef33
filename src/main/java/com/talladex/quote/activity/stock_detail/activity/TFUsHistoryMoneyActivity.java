/*
 * Shows one US stock's quote header above a paged table of its historical money flows, with
 * pull-to-refresh and load-more. AppConfig's quote supplier value picks one of two paths
 * throughout: when it is 1, the "keys_stock" extra is read as a StockBrief and the quote comes
 * from a snapshot request plus push updates; otherwise it is read as a StockQuote and the quote
 * comes from StrategyRequester minute data. setupContent has to run before onResume, because it
 * fills the stock fields and the refreshLayout that onResume uses. Each resume reloads the quote
 * and page 1 of the flows. Each pause or destroy removes the push receiver and subscriptions, or
 * cancels the minute-data request.
 */
package com.talladex.quote.activity.stock_detail.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talladex.base.util.FormatUtils;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.widget.twodimension.TFTwoDimensionListView;
import com.talladex.base.widget.twodimension.TwoDimensionConfig;
import com.talladex.base.widget.twodimension.TwoDimensionTitleHelper;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.activity.stock_detail.adapter.UsFlowAdapter;
import com.talladex.quote.usstockinfo.UsStockInfoApi;
import com.talladex.quote.usstockinfo.model.TFUsFlow;
import com.talladex.quote.usstockinfo.model.TFUsFlowResponse;
import com.talladex.quote.widget.strategy.StrategyRequester;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_quote.bean.StockBrief;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.Logger;

import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.QuotePush;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.entity.Quotation;

import skin.support.content.res.SkinCompatResources;

/**
 * 美股 历史资金流向
 */

public class TFUsHistoryMoneyActivity extends BaseActivity {
    /**
     * Milliseconds between a pull-to-refresh and the delayed finishRefresh call.
     */
    private static final int REFRESH_DELAY_MS = 1000;
    private LinearLayout titleLayout;
    private TFTwoDimensionListView listView;
    private UsFlowAdapter adapter;
    private TwoDimensionConfig listConfig;
    /**
     * Column headings; the count, 7, is also given to TwoDimensionConfig as its row count and to
     * the adapter.
     */
    private final String[] titles = {"日期", "总资金净流入", "大单净流入", "中单净流入", "小单净流入", "收盘价", "涨跌幅"};
    private SmartRefreshLayout refreshLayout;
    private TextView stockCodeView;
    private TextView stockNameView;
    private TextView stockPriceView;
    private TextView changeValueView;
    private TextView changeRatioView;
    private ImageView changeStateIcon;
    /**
     * Only one of stockSelection and stock is filled, chosen in initData by the quote supplier
     * value; the other stays null, so every reader tests that same value before using one.
     */
    private StockBrief stockSelection;
    private StockQuote stock;
    private StrategyRequester quoteStrategy;
    /**
     * Snapshot from the supplier-1 request. Push updates are merged into this same object, and
     * pushes are ignored until it is set.
     */
    private Quotation quotation;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; it runs the
     * delayed finishRefresh.
     */
    private Handler handler = new Handler();

    /**
     * Page numbers start at 1. page moves forward only after a full page arrives, and
     * pull-to-refresh and resume set it back to 1.
     */
    private int page = 1;
    /**
     * A response with fewer rows than this is taken as the last page.
     */
    private int pageSize = 20;

    @Override
    public String getDefaultTitle() {
        return "历史资金流向";
    }

    /**
     * Reads whichever of stockSelection or stock initData filled, so it must not run before
     * initData.
     */
    private String getStockCode() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return stockSelection.stockCode;
        } else {
            return stock.code;
        }
    }

    /**
     * Exchange or set code sent with the stock code in the flow request; it uses the same supplier
     * split as getStockCode.
     */
    private int getStockSetCode(){
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return stockSelection.exchangeId;
        } else {
            return stock.setCode;
        }
    }

    /**
     * The caller must put a StockBrief under "keys_stock" for supplier 1 and a StockQuote
     * otherwise, because the extra is read as that type.
     */
    private void initData() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            stockSelection = getIntent().getParcelableExtra("keys_stock");
        } else {
            stock = getIntent().getParcelableExtra("keys_stock");
        }
        // Fixed first column 130 wide, 3 columns in view at once, and a row count of 7 from
        // titles.
        listConfig = new TwoDimensionConfig(this)
                .setFirstColumnWidth(130)
                .setItemTextSize(15)
                .setRowCount(titles.length)
                .setVisibleColumns(3)
                .calculateLayout();
        quoteStrategy = new StrategyRequester(this);
    }

    /**
     * Requests one page and updates the refresh state. If the result is null, nothing changes,
     * including the refresh animation; a failure ends load-more as failed.
     */
    private void loadMoneyFlow() {
        // Example with pageSize 20: page 1 returns 20 rows, so load-more ends normally, the rows
        // replace the adapter's list and page becomes 2. The next load-more returns 7 rows, so the
        // footer switches to no-more-data, the rows are appended and page stays 2. An empty page 1
        // only ends load-more and returns, leaving the adapter and page unchanged. An empty later
        // page takes the fewer-than-pageSize branch and adds nothing.
        UsStockInfoApi.fetchFlow(this,getStockCode(), getStockSetCode(), page, pageSize, new ResponseCallback<TFUsFlowResponse>() {
            @Override
            public void onSuccess(TFUsFlowResponse result) {
                if (null != result) {
                    ArrayList<TFUsFlow> data = result.getData();
                    if (data.size() == 0 && page == 1) {
                        refreshLayout.finishLoadMore();
                        return;
                    } else if (data.size() < pageSize) {
                        refreshLayout.finishLoadMoreWithNoMoreData();//完成刷新并且已无数据
                    } else {
                        refreshLayout.finishLoadMore(); //结束刷新
                    }
                    if (data.size() > 0) {
                        if (page == 1) {
                            adapter.setItems(result.getData());
                        } else {
                            adapter.appendItems(result.getData());
                        }
                    }
                    if (data.size() >= pageSize) {
                        page++;
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed request marks load-more as failed and leaves page unchanged, so the
                // next load-more asks for the same page again.
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * Starts the header quote for the current supplier; the results come back through callbacks
     * that fill the header views.
     */
    private void loadQuote() {
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            // Supplier 1 first makes one snapshot request for all fields, which sets quotation and
            // the header. It then registers the push receiver and subscribes QUOTE pushes for the
            // same exchange and code.
            QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(),
                    Arrays.asList(new SimpleStock(
                            stockSelection.marketCode,
                            stockSelection.exchangeId,
                            stockSelection.stockCode,
                            stockSelection.stockName)),
                    new QuoteRequests.ResultCallback<Quotation>() {
                        @Override
                        public void onDataList(List<Quotation> dataList) {
                            if (dataList != null && !dataList.isEmpty()) {
                                quotation = dataList.get(0);
                                updateQuoteView(quotation, false);
                            }
                        }

                        @Override
                        public void onUpdateError(int retCode, String retMsg) {
                            // Snapshot errors are only logged, and the header keeps its current
                            // text.
                            Logger.log("aaa", retMsg);
                        }
                    });

            QuoteClient.PushParams params = new QuoteClient.PushParams(
                    stockSelection.exchangeId,
                    stockSelection.stockCode,
                    Arrays.asList(QuoteClient.PushType.QUOTE)
            );
            // onPause and onDestroy remove this receiver again, and the next onResume comes back
            // here, so the receiver is added again after each pause.
            QuoteNetManager.getQuoteClient().addOnPushReceiver(quotePush);
            QuoteRequests.subscribePush(Arrays.asList(params), null);
        } else {
            // Any earlier minute-data request is cancelled before the new one; onPause and
            // onDestroy make the same call.
            quoteStrategy.cancelMinuteData();
            RequestParams params = new RequestParams(stock.setCode, stock.code);
            quoteStrategy.requestMinuteData(params, response -> {
                try {
                    // A response is used only if its first item has the same set code and code as
                    // the opened stock. A blank name shows as "--". Any exception while handling
                    // it is printed, and the header is left as it was.
                    if (null != response.getItems() && !response.getItems().isEmpty()
                            && response.getItems().get(0).setCode == stock.setCode
                            && response.getItems().get(0).code.equals(stock.code)) {
                        if (!TextUtils.isEmpty(response.getItems().get(0).name)) {
                            stockNameView.setText(response.getItems().get(0).name);
                        } else {
                            stockNameView.setText("--");
                        }
                        updateStockView(response.getItems().get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Fills the header from a supplier-1 quotation inside runOnUiThread, so the snapshot callback
     * and the push receiver can both call it whatever thread they run on. Price and change use
     * quote.getDec() decimals, and all three values share one colour chosen from the change.
     */
    private void updateQuoteView(Quotation quote, boolean isFlash) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (quote != null) {
                    stockNameView.setText(quote.getName());
                    int color = MarketQuoteFormatter.getChangeColor(quote.getChange());
                    stockPriceView.setText(MarketQuoteFormatter.formatDoubleOrDash(quote.getPrice(), quote.getDec()));
                    changeValueView.setText(FormatUtils.formatDecimal(quote.getChange(), quote.getDec()));
                    changeRatioView.setText(MarketQuoteFormatter.formatChangeRatioOrDash(quote.getChangePct(), quote.getChange(), quote.getPrice()));

                    stockPriceView.setTextColor(color);
                    changeValueView.setTextColor(color);
                    changeRatioView.setTextColor(color);

                    // Example: a change of 0.35 shows the rise icon, -0.35 shows the fall icon,
                    // and exactly 0 hides the icon.
                    if (quote.getChange() > 0) {
                        changeStateIcon.setVisibility(View.VISIBLE);
                        changeStateIcon.setImageResource(R.drawable.ic_stock_rise);
                    } else if (quote.getChange() < 0) {
                        changeStateIcon.setVisibility(View.VISIBLE);
                        changeStateIcon.setImageResource(R.drawable.ic_stock_fall);
                    } else {
                        changeStateIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Same header update for the other supplier, using StockQuote's nowPrice, changeValue,
     * changeRatio and precise. Unlike updateQuoteView it writes to the views directly on the
     * calling thread, and it leaves the name to loadQuote.
     */
    private void updateStockView(StockQuote stockInfo) {
        if (stockInfo != null) {

            int color = MarketQuoteFormatter.getChangeColor(stockInfo.changeValue);
            stockPriceView.setText(MarketQuoteFormatter.formatDoubleOrDash(stockInfo.nowPrice, stockInfo.precise));
            changeValueView.setText(FormatUtils.formatDecimal(stockInfo.changeValue, stockInfo.precise));
            changeRatioView.setText(MarketQuoteFormatter.formatChangeRatioOrDash(stockInfo.changeRatio, stockInfo.changeValue, stockInfo.nowPrice));

            stockPriceView.setTextColor(color);
            changeValueView.setTextColor(color);
            changeRatioView.setTextColor(color);

            if (stockInfo.changeValue > 0) {
                changeStateIcon.setVisibility(View.VISIBLE);
                changeStateIcon.setImageResource(R.drawable.ic_stock_rise);
            } else if (stockInfo.changeValue < 0) {
                changeStateIcon.setVisibility(View.VISIBLE);
                changeStateIcon.setImageResource(R.drawable.ic_stock_fall);
            } else {
                changeStateIcon.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Marks the pull-to-refresh as finished successfully. It runs from the delayed post in the
     * refresh listener, and it checks refreshLayout for null before using it.
     */
    public void finishRefresh(){
        if(refreshLayout !=null){
            refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Merges pushed quotes into quotation. Nothing happens for a null or empty list, or before the
     * snapshot has set quotation. Otherwise the first item whose key equals quotation's key is
     * copied in and the header is redrawn. The redraw also happens when no item matched, and then
     * it shows quotation unchanged.
     */
    private QuotePush quotePush = new QuotePush() {
        @Override
        public void onQuoteListPush(@Nullable List<? extends Quotation> list) {
            if (list == null || list.isEmpty()) {
                return;
            }
            if (quotation == null) {
                return;
            }
            for (Quotation quotation1 : list) {
                if (quotation1.getKey().equals(quotation.getKey())) {
                    quotation.copyPush(quotation1);
                    break;
                }
            }
            updateQuoteView(quotation, true);
        }
    };

    /**
     * Runs the same teardown as onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            QuoteNetManager.getQuoteClient().removePushReceiver(quotePush);
            QuoteNetManager.getQuoteClient().requestRemovingSubscriptionPush(null, null);
        } else {
            quoteStrategy.cancelMinuteData();
        }
    }

    /**
     * For supplier 1, removes the push receiver and asks the quote client to remove push
     * subscriptions; otherwise cancels minute data. loadQuote sets this up again on the next
     * resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            QuoteNetManager.getQuoteClient().removePushReceiver(quotePush);
            QuoteNetManager.getQuoteClient().requestRemovingSubscriptionPush(null, null);
        } else {
            quoteStrategy.cancelMinuteData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The quote is loaded before the money flow. page is set back to 1 so the response
        // replaces the list instead of adding to it.
        loadQuote();
        page = 1;
        // Clears a no-more-data state left by an earlier short page, so the footer can load more
        // again.
        refreshLayout.setNoMoreData(false);
        loadMoneyFlow();
    }

    /**
     * initData runs before the views are set up, because getStockCode and listConfig depend on the
     * fields it sets.
     */
    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_us_money_history);
        initData();

        titleLayout = findViewById(R.id.list_title_layout);
        listView = findViewById(R.id.money_his_list);
        listView.setTitle((LinearLayout) titleLayout.findViewById(R.id.twodimension_title_layout));
        listView.setSelected(true);

        adapter = new UsFlowAdapter(this, titles);
        adapter.setConfig(listConfig);
        listView.setAdapter(adapter);
        TwoDimensionTitleHelper.bindTitles(this, titleLayout, listConfig, titles, null);

        stockCodeView = findViewById(R.id.stock_code);
        stockNameView = findViewById(R.id.stock_name);
        stockPriceView = findViewById(R.id.stock_price);
        changeValueView = findViewById(R.id.stock_change_value);
        changeRatioView = findViewById(R.id.stock_change_ratio);
        changeStateIcon = findViewById(R.id.iv_stockchangestate);

        stockCodeView.setText(getStockCode());

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshFooter(new com.scwang.smart.refresh.footer.ClassicsFooter(this));
        refreshLayout.setFooterHeight(45.0f);
        refreshLayout.setFooterMaxDragRate(4.0f);
        refreshLayout.setEnableLoadMore(true);
        // With auto load-more off, the next page is requested only when the user drags the footer
        // up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        // A refresh starts again at page 1 so the response replaces the rows. loadMoneyFlow never
        // finishes the refresh itself, so the header is closed after REFRESH_DELAY_MS whether or
        // not the request has returned.
        refreshLayout.setOnRefreshListener(kernel -> {
            page = 1;
            loadMoneyFlow();
            handler.postDelayed(this::finishRefresh,REFRESH_DELAY_MS);
        });
        // Load-more asks for the current page, which loadMoneyFlow moved forward after the last
        // full page.
        refreshLayout.setOnLoadMoreListener(kernel -> {
            loadMoneyFlow();
        });
    }
}
