/*
 * Keeps a list of stock quotes, refreshes their values from a market quote request, sorts them by
 * a chosen numeric column and reports the result to a listener. setStocks copies the caller's
 * entries into the owned list. refreshQuotes requests all of them at once, then on the main
 * executor copies fields from matching response items onto the existing objects, re-sorts and
 * notifies. sortBy picks the column and direction that sortList applies, and stopPush clears the
 * cache of the request id used by refreshQuotes.
 */
package com.talladex.quote.activity.stock_detail.model;

import android.content.Context;
import android.text.TextUtils;

import com.talladex.base.util.AppExecutors;
import com.talladex.quote.activity.stock_detail.fragment.StockQuoteListener;
import com.velrodor.sdk.market.MarketRequester;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 股票列表数据
 */
public class StockListModel {

    /** 正序 */
    private static final int SORT_ASC = 1;
    /** 列 - 排序列 ID 0: 名称/代号(默认);1:现价;2:涨跌幅;3:涨跌额;4:成交量;5:成交额 **/
    private int sortColumn = 0;
    /** 每一列的排序 1为正序 ，-1为逆序 0未排序 **/
    private int sortOrder = -1;
    /** 标题 **/
    private final String[] columnTitles = {"名称/代码", "现价", "涨跌幅", "涨跌额", "成交量", "成交额"};

    /** 数据列表 **/
    private List<StockQuote> stocks;
    /** 行情数据请求 **/
    private MarketRequester quoteClient;
    /** 股票指数列表数据变化监听 */
    private StockQuoteListener listener;

    /**
     * 构造函数
     * @param context 上下文对象
     * @param listener 监听器
     */
    public StockListModel(Context context, StockQuoteListener listener) {
        // The listener is called on the main executor, and only after a refresh that returned
        // items for a non-empty list.
        this.listener = listener;
        quoteClient = new MarketRequester(context);
        // The list object is created once and never replaced; setStocks refills it in place, so a
        // reference from getStocks stays current.
        stocks = new ArrayList<>();
    }

    /**
     * 切换排序顺序
     **/
    private void toggleSortOrder() {
        // Switches only between -1 and 1; an order of 0 is left as is, and sortBy handles that
        // case by restarting at -1.
        if (sortOrder == -1) {
            sortOrder = SORT_ASC;
        } else if (sortOrder == SORT_ASC) {
            sortOrder = -1;
        }
    }

    /**
     * 排序
     **/
    private void sortList() {
        // Sorts the owned list in place; when sortOrder is -1 the operands are swapped to give
        // descending order. Example: column 1 with prices 5 and 8 compares 8 to 5, so the 8 row
        // comes first.
        Collections.sort(stocks, new Comparator<StockQuote>() {
            @Override
            public int compare(StockQuote o1, StockQuote o2) {

                if (sortOrder == -1) {
                    StockQuote temp = o1;
                    o1 = o2;
                    o2 = temp;
                }

                if (sortColumn == 1) {
                    return new Float(o1.nowPrice).compareTo(new Float(o2.nowPrice));
                } else if (sortColumn == 2) {
                    return new Float(o1.changeRatio).compareTo(new Float(o2.changeRatio));
                } else if (sortColumn == 3) {
                    return new Float(o1.changeValue).compareTo(new Float(o2.changeValue));
                } else if (sortColumn == 4) {
                    return new Float(o1.dealCount).compareTo(new Float(o2.dealCount));
                } else if (sortColumn == 5) {
                    return new Float(o1.volumeRatio).compareTo(new Float(o2.volumeRatio));
                }

                // Column 0 or any unknown column makes every pair equal, and since
                // Collections.sort is stable the current order is kept.
                return 0;
            }
        });
    }

    /**
     * 获取股票指数列表
     *
     * @return 股票指数列表
     */
    public List<StockQuote> getStocks() {
        // Returns the live list, which refreshes and sorts change in place.
        return stocks;
    }

    /**
     * 获取列标题
     *
     * @return 列标题数组
     */
    public String[] getColumnTitles() {
        return columnTitles;
    }

    /**
     * 获取排序顺序
     *
     * @param sortColumn 列 - 排序列 ID
     *                   0: 名称/代号(默认);
     *                   1:现价;
     *                   2:涨跌幅;
     *                   3:涨跌额;
     *                   4:成交量;
     *                   5:成交额
     * @return int 1 或 -1 1为正序 ，-1为逆序，0未排序
     */
    public int getSortOrder(int sortColumn) {
        // Only the active column reports its order; all other columns read as 0.
        if (sortColumn == this.sortColumn) {
            return sortOrder;
        }

        return 0;
    }

    /**
     * 刷新行情数据
     */
    public void refreshQuotes() {
        // Builds a single request holding the market code and stock code of every non-null entry.
        RequestParams param = new RequestParams();

        for (int i = 0; i < stocks.size(); i++) {
            StockQuote stockpindex = stocks.get(i);
            if (stockpindex != null) {
                param.addCode(stockpindex.setCode, stockpindex.code);
            }
        }

        // Request id 1 is the same id that stopPush clears.
        quoteClient.requestQuotes(1, param, new ResponseListener() {
            @Override
            public void onResponse(final MarketResponse response) {
                // The response is handled on the main executor, so list updates and the listener
                // call happen there.
                AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<StockQuote> items = response.getItems();
                        // A null or empty response leaves the list unsorted and the listener
                        // uncalled.
                        if (items == null || items.isEmpty()) {
                            return;
                        }

                        for (StockQuote stock : stocks) {
                            if (stock == null) {
                                continue;
                            }
                            for (StockQuote item : items) {
                                // Entries are matched on equal setCode and equal code; the first
                                // match is copied and the inner loop stops, and entries absent
                                // from the response keep their old values.
                                if (stock.setCode == item.setCode && TextUtils.equals(stock.code, item.code)) {
                                    stock.totalMarketValue = item.totalMarketValue;
                                    stock.changeValue = item.changeValue;
                                    stock.changeRatio = item.changeRatio;
                                    stock.precise = item.precise;
                                    stock.hasSecuritiesMark = item.hasSecuritiesMark;
                                    stock.tradeStatus = item.tradeStatus;
                                    stock.category = item.category;
                                    stock.nowPrice = item.nowPrice;
                                    stock.hasMarginMark = item.hasMarginMark;
                                    stock.volumeRatio = item.volumeRatio;
                                    stock.dealCount = item.dealCount;
                                    break;
                                }
                            }
                        }

                        if (stocks == null || stocks.isEmpty()) {
                            return;
                        }
                        // Re-sorts with the current column and order before passing the live list
                        // to the listener.
                        sortList();
                        listener.onStockQuotesLoaded(stocks);
                    }
                });
            }
        });
    }

    /**
     * 设置数据
     *
     * @param stocks 数据列表
     */
    public void setStocks(List<StockQuote> stocks) {
        // The owned list is cleared and refilled; a null argument leaves it empty.
        this.stocks.clear();

        if (stocks != null) {
            this.stocks.addAll(stocks);
        }
    }

    /**
     * 排序
     *
     * @param sortColumn 列 - 排序列 ID
     *                   0: 名称/代号(默认);
     *                   1:现价;
     *                   2:涨跌幅;
     *                   3:涨跌额;
     *                   4:成交量;
     *                   5:成交额
     */
    public void sortBy(int sortColumn) {
        // A positive column that differs from the current one, or any column while order is 0,
        // starts at -1 (descending); the same column again toggles. Example: sortBy(2) after
        // column 1 gives -1, sortBy(2) again gives 1. Zero or negative only sets order to 0, keeps
        // the column and does not re-sort.
        if (sortColumn > 0) {
            // The list's monitor is held while the sort state changes and the list is re-sorted.
            synchronized (stocks) {
                if (this.sortColumn != sortColumn || sortOrder == 0) {
                    this.sortColumn = sortColumn;
                    sortOrder = -1;
                } else {
                    toggleSortOrder();
                }
                sortList();
            }
        } else {
            sortOrder = 0;
        }
    }

    /**
     * 停止推送
     */
    public void stopPush() {
        // This uses id 1, matching the requestQuotes call in refreshQuotes.
        quoteClient.clearCache(1);
    }
}
