/*
 * Holds the state of the simulated order-entry screen and runs its server calls, reporting results
 * back through TradeViewCallback. A search keyword goes to StockSearch, and the matches come back
 * in onResult. Picking a stock calls loadStock, which fetches the full quote, sets the trade units
 * once and then keeps the quote updated through TFTradeQuoteManager. The buy and sell limits, the
 * available funds and order placement are SimTradeApi calls whose callbacks update the public
 * quantity fields or the view. reset clears the stock and the numbers before a new selection, and
 * clearQuery stops the quote updates.
 */
package com.talladex.trade.simlua;

import android.text.TextUtils;

import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.server.DataResult;
import com.talladex.base.server.SuccessCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.utils.StockSearch;
import com.talladex.trade.simlua.api.SimTradeApi;
import com.talladex.trade.simlua.model.TFSimEnableNumResponse;
import com.talladex.trade.simlua.model.TFSimEntrustResponse;
import com.talladex.trade.simlua.model.TFSimMoneyQueryResponse;
import com.talladex.trade.utils.TFTradeQuoteManager;
import com.talladex.trade.utils.TradeUtils;
import com.velrodor.sdk.market.StockQuote;

import java.util.List;

public class SimTradePresenter implements StockSearch.SearchCallback {
    private TradeViewCallback view;
    /**
     * The current stock. loadStock, each quote update in refreshStock and reset replace it.
     */
    private StockQuote stock = new StockQuote();
    private StockSearch quoteManager;
    private TFTradeQuoteManager queryManager;
    /**
     * Sent with the limit and funds queries.
     */
    private int accountId = 0;

    /**
     * Lot sizes that loadStock fills only while buyUnit is 0. reset zeroes them so the next stock
     * can set its own.
     */
    public double buyUnit;
    public double sellUnit;
    /**
     * Latest limits from the enable-quantity queries. Their callbacks write them asynchronously.
     */
    public double maxBuyQty;
    public double maxSellQty;


    private void refreshStock(String code, int setCode, String exchangeType) {
        // Earlier quote requests are cancelled before the new stock is monitored. Each update then
        // replaces stock and is passed to the view.
        queryManager.cancelAllQuotes();
        queryManager.monitorStockPrice(code, setCode, exchangeType, new SuccessCallback<StockQuote>() {
            @Override
            public void onSuccess(DataResult<StockQuote> result) {
                if (result.isEmpty() && result.getData() != null) {
                    stock = result.getData();
                    view.updateStockQuote(stock);
                }
            }
        });
    }

    public SimTradePresenter(TradeViewCallback view, int accountId) {
        this.view = view;
        this.accountId = accountId;

        // view.getActivity() must already be available here, since both helpers are built from it.
        quoteManager = new StockSearch(view.getActivity(), this);

        queryManager = new TFTradeQuoteManager(view.getActivity());
    }

    @Override
    public void onResult(List<StockQuote> stockQuotes) {
        view.showStockList(stockQuotes);
    }

    public void reset() {
        // A stock without a code is kept as it is. A null stock or one with a code is replaced by
        // an empty StockQuote.
        if (stock == null) {
            stock = new StockQuote();
        } else {
            if (!TextUtils.isEmpty(stock.code)) {
                stock = new StockQuote();
            }
        }

        // Zeroing buyUnit lets the next loadStock set the trade unit again.
        buyUnit = 0;
        sellUnit = 0;
        maxSellQty = 0;
        maxBuyQty = 0;
    }

    public void subscribeQuote(String keyword) {
        // Runs a keyword search. The matches arrive in onResult and go to view.showStockList.
        quoteManager.search(keyword);
    }

    public StockQuote getStock() {
        return stock;
    }

    /**
     * The quantity one may sell (trdID 49, at no price). Does nothing for a null quote or one without a
     * code, and maxSellQty keeps its old value.
     */
    public void refreshMaxSellQty(StockQuote stockQuote) {
        if (stockQuote != null && !TextUtils.isEmpty(stockQuote.code)) {
            int marketIndex = TradeUtils.getMarketIndex(stockQuote);
            // The currency argument comes from TradeUtils.getMarketCode, as in refreshMaxBuyQty
            // and entrust.
            int currencyIndex = TradeUtils.getMarketCode(stockQuote);

            SimTradeApi.queryEnableNum(view.getActivity(), marketIndex, accountId, currencyIndex,
                    stockQuote.code, 1.0, 49, new ResponseCallback<TFSimEnableNumResponse>() {
                        @Override
                        public void onSuccess(TFSimEnableNumResponse response) {
                            if (response != null) {
                                // On a server error the last maxSellQty is kept. A null response or
                                // a failure sets it to 0.
                                if (response.getError().getErrorCode() == 0) {
                                    maxSellQty = response.getMaxQty();
                                    view.showMaxSellQty("" + response.getMaxQty());
                                } else {
                                    // A server error's text goes to view.setPrice, not to a
                                    // dialog.
                                    view.setPrice(response.getError().getErrorInfo());
                                }
                            } else {
                                maxSellQty = 0;
                                view.showMaxBuyQty("0");
                            }
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            maxSellQty = 0;
                            view.setPrice(errMsg);
                        }
                    });
        }
    }

    /** The quantity one may buy at the entered price (trdID 48). */
    public void refreshMaxBuyQty(String price) {
        // Skipped when no stock with a code is loaded, so maxBuyQty keeps its value.
        if (stock != null && !TextUtils.isEmpty(stock.code)) {
            int marketIndex = TradeUtils.getMarketIndex(stock);
            // The price text is parsed here. The sellable query sends a fixed 1.0 instead.
            double value = CommonUtils.parseBigDecimalSafe(price);
            int currencyIndex = TradeUtils.getMarketCode(stock);

            SimTradeApi.queryEnableNum(view.getActivity(), marketIndex, accountId, currencyIndex,
                    stock.code, value, 48, new ResponseCallback<TFSimEnableNumResponse>() {
                        @Override
                        public void onSuccess(TFSimEnableNumResponse response) {
                            if (response != null) {
                                if (response.getError().getErrorCode() == 0) {
                                    // As with the sellable query, a server error keeps the last
                                    // maxBuyQty, and a null response or a failure zeroes it.
                                    maxBuyQty = response.getMaxQty();
                                    view.showMaxBuyQty("" + response.getMaxQty());
                                } else {
                                    view.setPrice(response.getError().getErrorInfo());
                                }
                            } else {
                                maxBuyQty = 0;
                                view.showMaxBuyQty("0");
                            }
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            maxBuyQty = 0;
                            view.setPrice(errMsg);
                        }
                    });
        }
    }

    public void loadStock(StockQuote stockQuote) {
        // The argument is stored even when it is null. Nothing else happens in that case.
        stock = stockQuote;
        if (stock == null) {
            return;
        }

        // setCode is taken from the passed quote and reused for monitoring after stock is replaced
        // by the fetched one.
        final int setcode = stockQuote.setCode;

        queryManager.queryStockQuote(stock.code, setcode, TradeUtils.getExchangeTypeCode(stock), new SuccessCallback<StockQuote>() {
            @Override
            public void onSuccess(DataResult<StockQuote> result) {
                if (result.isEmpty() && result.getData() != null) {
                    stock = result.getData();

                    // Units are set only while buyUnit is 0. A lot size (everyHand) of 500 sets
                    // both units to 500. A lot size of 0 gives 100 for an A-share set code and
                    // leaves 0 otherwise, and setTradeUnit then receives that 0.
                    if (buyUnit == 0) {
                        if (stock.everyHand == 0) {
                            if (MarketQuoteFormatter.isAShareMarket(stock.setCode)) {
                                buyUnit = 100;
                                sellUnit = 100;
                            }
                        } else {
                            buyUnit = stock.everyHand;
                            sellUnit = stock.everyHand;
                        }
                        view.setTradeUnit((int) buyUnit);
                    }

                    view.showStockQuote(stock);
                    // After the first full quote, updates go on through refreshStock until
                    // clearQuery or another stock cancels them.
                    refreshStock(stock.code, setcode, TradeUtils.getExchangeTypeCode(stock));
                }
            }
        });
    }

    public void queryMoney(final StockQuote stockQuote) {
        if (stockQuote != null && !TextUtils.isEmpty(stockQuote.code)) {
            // Passes 0 as the second argument and the currency index from
            // TradeUtils.getCurrencyIndex.
            SimTradeApi.moneyQuery(view.getActivity(), accountId, 0,
                    TradeUtils.getCurrencyIndex(stockQuote), new ResponseCallback<TFSimMoneyQueryResponse>() {
                        @Override
                        public void onSuccess(TFSimMoneyQueryResponse response) {
                            if (response != null) {
                                if (response.getError().getErrorCode() == 0) {
                                    // Shows the available amount with digit grouping, then a space
                                    // and the stock's currency code.
                                    view.showAvailableFunds(CommonUtils.formatWithGrouping(response.getAvailable()) + " " + TradeUtils.getCurrencyCode(stockQuote));
                                } else {
                                    MessageDialog.show(view.getActivity(), response.getError().getErrorInfo());
                                }
                            } else {
                                MessageDialog.show(view.getActivity(), "未知异常");
                            }
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            MessageDialog.show(view.getActivity(), errMsg);
                        }
                    });
        }
    }

    public void entrust(StockQuote stockQuote, int tradeType, int orderType,
                        double price, int amount, byte orderAttr) {
        // stockQuote must be non-null, because its market index, code and currency are read at
        // once.
        int marketIndex = TradeUtils.getMarketIndex(stockQuote);
        String code = stockQuote.code;
        int currencyIndex = TradeUtils.getMarketCode(stockQuote);

        SimTradeApi.orderEntrust(view.getActivity(), marketIndex, tradeType, orderType,
                price, amount, currencyIndex, code, "XJ", new ResponseCallback<TFSimEntrustResponse>() {
                    @Override
                    public void onSuccess(TFSimEntrustResponse response) {
                        if (response != null) {
                            if (response.getError().getErrorCode() == 0) {
                                // A successful order only asks the view to reload. A server error,
                                // a null response or a failure puts failure text through
                                // view.setPrice.
                                view.refreshData();
                            } else {
                                view.setPrice("委托失败：" + response.getError().getErrorInfo());
                            }
                        } else {
                            view.setPrice("委托失败");
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        view.setPrice("委托失败");
                    }
                });
    }

    public void clearQuery() {
        // Stops the quote updates started by loadStock and refreshStock.
        queryManager.cancelAllQuotes();
    }
}
