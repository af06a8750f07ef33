/*
 * Drives the trade screen: it searches stocks, loads tradable amounts, the quote, funds and buying
 * power for one stock, subscribes to its broker queue, and sends new or modified orders, reporting
 * every result through TradeViewCallback. State is shared across calls in searchInfo, quotation
 * and tradeStock. loadStockInfo is the entry point: it fetches order amounts, replaces tradeStock
 * and then chains loadQuote and queryAsset, and loadQuote calls subscribeBroker once the quote
 * arrives. Each method that calls the trade API first needs a session that exists and is not
 * locked, and otherwise hides the loading indicator and returns.
 */
package com.talladex.trade.activity.presenter;

import android.text.TextUtils;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.CommonUtils;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.QuoteFields;
import com.talladex.tfi_export_new_quote.QuoteNetManager;
import com.talladex.tfi_export_new_quote.QuoteRequests;
import com.talladex.tfi_export_new_trade.ExportTradeApi;
import com.talladex.tfi_export_new_trade.bean.AssetInfo;
import com.talladex.tfi_export_new_trade.bean.EnableBuy;
import com.talladex.tfi_export_new_trade.bean.EntrustResponse;
import com.talladex.tfi_export_new_trade.bean.OrderAmountRsp;
import com.talladex.tfi_export_new_trade.bean.TFNewTradeStock;
import com.talladex.trade.activity.view.TradeViewCallback;
import com.talladex.trade.utils.TradeUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.valvarex.quote.sdk.BrokerPush;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.SimpleStock;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.BrokerQueue;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.SearchInfo;

import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 *    desc   : 交易页面presenter类
 */
public class StockTradePresenter {

    /**
     * Receives every result and UI update; it also answers whether modify mode is on and supplies
     * the entrust order and the activity used for requests.
     */
    private TradeViewCallback view;

    /**
     * Last quote from loadQuote; null until one arrives, and kept as is when a later request
     * returns an empty list.
     */
    private Quotation quotation;
    /**
     * Stock chosen by loadStockInfo outside modify mode; loadQuote and subscribeBroker read it,
     * and subscribeBroker does nothing while it is null.
     */
    private SearchInfo searchInfo;
    /**
     * Amounts and units for the current stock: replaced by loadStockInfo's response, filled
     * further by loadQuote, queryEnableBuy and queryAsset, and set to null by reset.
     */
    private TFNewTradeStock tradeStock = new TFNewTradeStock();

    public StockTradePresenter(TradeViewCallback callback) {
        this.view = callback;
    }

    /**
     * In modify mode, the stock comes from the view's entrust order. Otherwise it comes
     * from the last searchInfo, and the method returns silently if there is none.
     */
    private void loadQuote() {
        SimpleStock stock;
        if (view.isModifyMode()) {
         int  marketId=  view.getEntrustOrder().marketId;
            // The exchange id is derived from the market id, and the name is passed as an empty
            // string.
            stock = new SimpleStock(Utils.Companion.getExchangeIdBy(marketId),marketId, view.getEntrustOrder().stockCode, "");
        } else {
            if (searchInfo == null) {
                return;
            }
            stock = new SimpleStock(Utils.Companion.getExchangeIdBy(searchInfo.getMarketId()), searchInfo.getMarketId(), searchInfo.getCode(), "");
        }
        QuoteRequests.getSymbolQuotation(QuoteFields.getAllFields(), Arrays.asList(stock), new QuoteRequests.ResultCallback<Quotation>() {
            @Override
            public void onDataList(List<Quotation> list) {

                // A null or empty list leaves quotation unchanged, but onQuoteLoaded and
                // subscribeBroker still run below.
                if (list != null && !list.isEmpty()) {
                    quotation = list.get(0);
                    if (tradeStock != null) {
                        tradeStock.stockName = quotation.getName();
                        tradeStock.marketId = quotation.getMarketId();

                        // Lot size is used only when the order-amount response gave no buy unit;
                        // US exchange and US index markets are forced to 1. E.g. lot size 500
                        // elsewhere sets buyUnit and sellUnit to 500.
                        if (tradeStock.buyUnit == 0) {
                            int singleStock = (int) quotation.getLotSize();
                            if (MarketTypes.isUsExchange(quotation.getMarketId()) || MarketTypes.isUsIndexMarket(quotation.getMarketId())) {
                                singleStock = 1;
                            }
                            tradeStock.buyUnit = singleStock;
                            tradeStock.sellUnit = singleStock;
                            view.setTradeUnit((int) tradeStock.buyUnit);
                        }
                        tradeStock.spreadTableCode = quotation.getSpreadTableCode();

                    }
                }
                view.onQuoteLoaded(quotation, tradeStock);
                subscribeBroker();
            }

            // Errors are dropped, so the view is not told and no broker subscription is made.
            @Override
            public void onUpdateError(int i, String s) {
            }
        });
    }

    /**
     * After this tradeStock is null, which loadQuote and the query callbacks check before writing
     * to it.
     */
    public void reset() {
        searchInfo = null;
        quotation = null;
        tradeStock = null;
        unsubscribeBroker();
    }

    public void search(String keyword) {
        // Results go unchanged to onSearchResult; failures are ignored.
        QuoteRequests.searchStocks(keyword, new QuoteRequests.ResultCallback<SearchInfo>() {
            @Override
            public void onDataList(List<SearchInfo> list) {
                onSearchResult(list);
            }

            @Override
            public void onUpdateError(int i, String s) {

            }
        });
    }

    public Quotation getQuotation() {
        return quotation;
    }

    public SearchInfo getSearchInfo() {
        return searchInfo;
    }

    public TFNewTradeStock getTradeStock() {
        return tradeStock;
    }

    public void onSearchResult(List<SearchInfo> infoList) {
        // Forwards the list as is, null or empty included.
        view.showSearchResults(infoList);
    }

    /**
     * 获取股票信息
     */
    public void loadStockInfo(final SearchInfo info) {
        String mCode;
        // In modify mode the code comes from the entrust order and info is ignored, so searchInfo
        // keeps its previous value.
        if (view.isModifyMode()) {
            if (view.getEntrustOrder() == null) {
                view.hideLoading();
                return;
            } else {
                mCode = view.getEntrustOrder().stockCode;
            }
        } else {
            if (info == null) {
                view.hideLoading();
                return;
            }
            searchInfo = info;
            mCode = info.getCode();
        }
        // The empty check below and the market type are both taken from the padded code.
        String stockCode = TradeUtils.padStockCode(mCode);
        final TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock || TextUtils.isEmpty(stockCode)) {
            //暂无数据不显示当前的页面
            view.hideLoading();
            return;
        }
        String marketCode = TradeUtils.getMarketTypeByCode(stockCode);

        ExportTradeApi.queryOrderAmount(view.getActivity(), marketCode, session.account, stockCode, new ResponseCallback<OrderAmountRsp>() {
            @Override
            public void onSuccess(OrderAmountRsp orderAmount) {
                view.hideLoading();
                // The response replaces tradeStock entirely, dropping values from earlier quote or
                // asset loads; a null result shows '--' as the sellable amount and skips the quote
                // and asset loads.
                tradeStock = TFNewTradeStock.getOrderAmountFromRsp(orderAmount);
                if (tradeStock == null) {
                    view.showMaxSellQty("--");
                    return;
                }
                // loadQuote runs after tradeStock is replaced, so its buyUnit check sees the value
                // from this response.
                loadQuote();
                queryAsset(tradeStock.exchangeType);
                view.showMaxSellQty(NumberFormatUtil.formatFixed(tradeStock.enableAmount, 0));
                // A buy unit of 0 is left for loadQuote to fill from the lot size.
                if (tradeStock.buyUnit != 0) {
                    view.setTradeUnit((int) tradeStock.buyUnit);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoading();
            }
        });
    }

    /**
     * 查询可买
     *
     * @param price 价格
     */
    public void queryEnableBuy(String price) {
        // 价格转为数字类型
        double _price = CommonUtils.parseBigDecimalSafe(price);
        final TFSession session = SessionManager.getInstance().getSession();
        if (tradeStock == null || session == null || session.isLock) {
            view.hideLoading();
            return;
        }
        String stockCode;
        if (view.isModifyMode()) {
            if (view.getEntrustOrder() == null) {
                stockCode = "";
            } else {
                stockCode = view.getEntrustOrder().stockCode;
            }
        } else {
            stockCode = tradeStock.stockCode;
        }

        // A price that parses to 0 shows '--' without a request; the original string, not the
        // parsed number, is what gets sent as entrustPrice.
        if (_price == 0) {
            view.showMaxBuyQty("--");
            view.hideLoading();
            return;
        }
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("entrustPrice", price);
        // exchangeType is derived from the stock code, not read from tradeStock.
        requestParams.put("exchangeType", TradeUtils.getMarketTypeByCode(stockCode));
        requestParams.put("fundAccount", session.account);
        requestParams.put("stockCode", stockCode);

        ExportTradeApi.queryEnableBuy(view.getActivity(), requestParams, new ResponseCallback<EnableBuy>() {
            @Override
            public void onSuccess(EnableBuy enableBuy) {
                view.hideLoading();
                // tradeStock is checked again because reset can clear it while the request is in
                // flight.
                if (enableBuy != null && tradeStock != null) {
                    tradeStock.enableBuyAmount = CommonUtils.toDouble(enableBuy.getCashAmount());
                    view.showMaxBuyQty(NumberFormatUtil.formatFixed(tradeStock.enableBuyAmount, 0));
                }
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoading();
            }
        });
    }

    public void queryAsset(String exchangeType) {
        final TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            view.hideLoading();
            return;
        }
        // The side code is derived from the exchange type passed in, which loadStockInfo takes
        // from the order-amount response.
        ExportTradeApi.queryAssetInfo(view.getActivity(), session.account, TradeUtils.toSideCode(exchangeType), exchangeType, new ResponseCallback<AssetInfo>() {
            @Override
            public void onSuccess(AssetInfo assetInfo) {
                view.hideLoading();
                if (assetInfo != null && tradeStock != null) {
                    tradeStock.enableBalance = CommonUtils.toDouble(assetInfo.getEnableBalance());
                    // Shows the balance with digit grouping, a space, then the currency code for
                    // tradeStock's exchange type.
                    view.showAvailableFunds(CommonUtils.formatWithGrouping(tradeStock.enableBalance) + " " + TradeUtils.getCurrencyCodeByType(tradeStock.exchangeType));
                }
            }

            @Override
            public void onFailure(String msg) {
                view.hideLoading();
            }
        });
    }

    ///////////////////////////经纪商队列////////////////////////////////////
    private BrokerPush brokerPush = new BrokerPush() {
        @Override
        public void onBrokerSetPush(@NotNull List<? extends BrokerQueue> list) {
            // The same receiver instance is added in subscribeBroker and removed in
            // unsubscribeBroker, so removal finds it.
            view.onBrokerQueueLoaded((List) list);
        }
    };

    public void subscribeBroker() {
        // Subscribes by searchInfo only; when it is null, as in modify mode before any search,
        // nothing happens.
        if (searchInfo == null) {
            return;
        }
        QuoteClient.PushParams params = new QuoteClient.PushParams(searchInfo.getMarketId(), searchInfo.getCode(), Arrays.asList(QuoteClient.PushType.BROKER));
        // The receiver is added before the subscribe request so it is in place when pushes start.
        QuoteNetManager.getQuoteClient().addOnPushReceiver(brokerPush);
        QuoteRequests.subscribePush(Arrays.asList(params), null);
    }

    public void placeOrder(
            String fundAccount, String stockCode, double entrustPrice, double entrustAmount, String exchangeType,
            String entrustBs, String entrustPro) {
        // The fund account sent comes from the caller; the session is only checked for presence
        // and lock.
        final TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            view.hideLoading();
            return;
        }
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("entrustAmount", entrustAmount);
        requestParams.put("entrustPrice", entrustPrice);
        requestParams.put("entrustProp", entrustPro);
        requestParams.put("exchangeType", exchangeType);
        requestParams.put("fundAccount", fundAccount);
        requestParams.put("stockCode", stockCode);

        // entrustBs is passed separately from the parameter map; success clears the view's input
        // and a failure message is handed to setPrice.
        ExportTradeApi.placeOrder(view.getActivity(), entrustBs, requestParams, new ResponseCallback<EntrustResponse>() {
            @Override
            public void onSuccess(EntrustResponse entrustResponse) {
                view.resetInput();
            }

            @Override
            public void onFailure(String msg) {
                view.setPrice(msg);
            }
        });
    }


    //修改订单
    public void modifyOrder(String exchangeType, double entrustPrice, double entrustAmount, String entrustNoFirst) {
        final TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            view.hideLoading();
            return;
        }
        HashMap<String, Object> requestParams = new HashMap<>();
        // Unlike placeOrder, the fund account here comes from the session.
        requestParams.put("fundAccount", session.account);
        requestParams.put("entrustAmount", entrustAmount);
        requestParams.put("entrustPrice", entrustPrice);
        requestParams.put("entrustNoFirst", entrustNoFirst);
        requestParams.put("exchangeType", exchangeType);


        // Success calls onOrderModified; a failure message goes to setPrice, as in placeOrder.
        ExportTradeApi.modifyOrder(view.getActivity(), requestParams, new ResponseCallback<EntrustResponse>() {
            @Override
            public void onSuccess(EntrustResponse orderId) {
                view.onOrderModified();
            }

            @Override
            public void onFailure(String msg) {
                view.setPrice(msg);
            }
        });

    }


    //取消经纪商队列接口
    public void unsubscribeBroker() {
        // Only removes the local push receiver; no unsubscribe request is made here.
        QuoteNetManager.getQuoteClient().removePushReceiver(brokerPush);
    }
}
