/*
 * Runs a stock order screen: it searches stocks by name or code, asks the trade server for
 * sellable and buyable quantities and available funds, follows a live quote, and sends new orders
 * and order modifications. Two objects hold the state that every step shares: stockQuote and
 * tradeStock, and server replies and quote callbacks replace them. Every trade request reports
 * back through the one responseCallback handler, which dispatches on the reply's command number. A
 * successful order-amount reply starts the rest of the chain: a stock query, a quote lookup that
 * then starts price monitoring, and a funds query.
 */
package com.talladex.trade.activity.presenter;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;

import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.server.DataResult;
import com.talladex.base.server.SuccessCallback;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.Base64Util;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.CryptoUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.utils.StockSearch;
import com.talladex.trade.activity.view.StockTradeCallback;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.login.QueryUserBaseResult;
import com.talladex.trade.api.login.TafResponse;
import com.talladex.trade.api.model.TFStockName;
import com.talladex.trade.api.model.TFTradeStock;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.OrderAmountReq;
import com.talladex.trade.taf.hk.OrderAmountRsp;
import com.talladex.trade.taf.hk.OrderCancelReq;
import com.talladex.trade.taf.hk.OrderCancelRsp;
import com.talladex.trade.taf.hk.OrderPriceReq;
import com.talladex.trade.taf.hk.OrderPriceRsp;
import com.talladex.trade.taf.hk.OrderReq;
import com.talladex.trade.taf.hk.OrderRsp;
import com.talladex.trade.taf.hk.QueryFundNewReq;
import com.talladex.trade.taf.hk.QueryFundNewRsp;
import com.talladex.trade.taf.hk.QueryStockReq;
import com.talladex.trade.taf.hk.QueryStockRsp;
import com.talladex.trade.utils.TFTradeQuoteManager;
import com.talladex.trade.utils.TradeUtils;
import com.talladex.trade.utils.UPHKLocalDataManager;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.taf.network.NetworkResponse;
import logging.Logger;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

/**
 * 股票下单逻辑处理类
 */
public class StockOrderPresenter implements StockSearch.SearchCallback {

    /**
     * Current quote. queryOrderAmount replaces it with the quote it is given, and each quote
     * callback replaces it again, so a reference taken from getStockQuote can go stale.
     */
    private StockQuote stockQuote = new StockQuote();
    /**
     * Trading figures for the current stock. The order-amount reply replaces the whole object; the
     * funds, price and quote replies later fill single fields of whichever object is current at
     * that moment.
     */
    private TFTradeStock tradeStock = new TFTradeStock();
    private StockTradeCallback view;
    private StockSearch stockNameManager;
    private TFTradeQuoteManager marketRequester;

    /**
     * The view's activity is passed to both helpers. This presenter is registered as the search
     * callback, so search results come back through onResult.
     */
    public StockOrderPresenter(StockTradeCallback callback) {
        view = callback;
        stockNameManager = new StockSearch(callback.getActivity(), this);
        marketRequester = new TFTradeQuoteManager(callback.getActivity());
    }

    /**
     * 重置当前股票数据
     */
    public void reset() {
        // Each object is replaced only when it is null or already holds a code. An object with an
        // empty code is kept as it is, so calling reset on fresh state creates nothing new.
        // References the view took earlier keep pointing at the old objects.
        if (stockQuote == null) {
            stockQuote = new StockQuote();
        } else {
            if (!TextUtils.isEmpty(stockQuote.code)) {
                stockQuote = new StockQuote();
            }
        }
        if (tradeStock == null) {
            tradeStock = new TFTradeStock();
        } else {
            if (!TextUtils.isEmpty(tradeStock.stockCode)) {
                tradeStock = new TFTradeStock();
            }
        }
    }

    /**
     * 根据股票名称或代码查询
     */
    public void queryStockName(String input) {
        // The search runs inside StockSearch, and its results arrive later through onResult rather
        // than as a return value.
        stockNameManager.search(input);
    }

    public StockQuote getStockQuote() {
        return stockQuote;
    }

    public TFTradeStock getTradeStock() {
        return tradeStock;
    }

    /**
     * 查询最大买入量和最大卖出量
     */
    public void queryOrderAmount(StockQuote sq) {
        // Stays empty only if the early-return branches below fire; each of those branches hides
        // the loading indicator before returning.
        String code = "";
        // In modify mode the code comes from the view's entrust order and sq is ignored.
        // Otherwise sq must be non-null and replaces stockQuote.
        if (view.isModifyMode()) {
            if (view.getEntrustOrder() == null) {
                view.hideLoading();
                return;
            } else {
                code = view.getEntrustOrder().stockCode;
            }
        } else {
            if (sq == null) {
                view.hideLoading();
                return;
            } else {
                stockQuote = sq;
                code = stockQuote.code;
            }
        }

        // The code is padded before the empty check, and the exchange type is worked out from the
        // padded form rather than the raw code.
        String stockCode = TradeUtils.padStockCode(code);
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock || TextUtils.isEmpty(stockCode)) {
            view.hideLoading();
            return;
        }
        String exchangeType = TradeUtils.getExchangeType(stockCode);
        OrderAmountReq orderAmountReq = new OrderAmountReq();
        try {
            // The session password bytes are RSA-encrypted in chunks with the public key loaded
            // under this name, then Base64-encoded. If any step throws, the stack trace is printed
            // and the request still goes out with the password field left unset.
            PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
            byte[] encValue = CryptoUtils.rsaEncryptChunked(session.password.getBytes(), publicKey);
            orderAmountReq.password = Base64Util.encode(encValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderAmountReq.account = session.account;
        orderAmountReq.exchange_type = exchangeType;
        if (view.isModifyMode()) {
            orderAmountReq.stock_code = TradeUtils.normalizeCode(stockCode);
        } else {
            orderAmountReq.stock_code = TradeUtils.normalizeCode(stockCode);
        }
        // The reply comes back to responseCallback as command 300 inside a QueryUserBaseAltResult,
        // and that is where tradeStock gets replaced.
        TradeRequestHelper.queryOrderAmount(orderAmountReq, responseCallback);
    }

    /**
     * 根据委托价格查询可买数量
     */
    public void queryOrderPrice(String price) {
        // A price that parses to 0 is caught by the zero check below, and no request is sent for
        // it.
        double entrustPrice = CommonUtils.parseBigDecimalSafe(price);

        TFSession session = SessionManager.getInstance().getSession();
        String code = "";
        if (view.isModifyMode()) {
            code = view.getEntrustOrder() == null ? "" : view.getEntrustOrder().stockCode;
        } else {
            code = tradeStock == null ? "" : tradeStock.stockCode;
        }
        // tradeStock must be non-null even in modify mode, where the code comes from the
        // entrust order.
        if (tradeStock == null || session == null || session.isLock || TextUtils.isEmpty(code)) {
            view.hideLoading();
            return;
        }

        // A zero price does not count as an error: the maximum buy quantity shows "--" and nothing
        // is sent to the server.
        if (entrustPrice == 0) {
            view.showMaxBuyQty("--");
            view.hideLoading();
            return;
        }

        OrderPriceReq orderPriceReq = new OrderPriceReq();
        try {
            // Uses the same password encryption as queryOrderAmount. A failure here also leaves
            // the password unset while the request is still sent.
            PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
            byte[] encValue = CryptoUtils.rsaEncryptChunked(session.password.getBytes(), publicKey);
            orderPriceReq.password = Base64Util.encode(encValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderPriceReq.account = session.account;
        // Unlike queryOrderAmount, the exchange type and stock code here come from the unpadded
        // code.
        orderPriceReq.exchange_type = TradeUtils.getExchangeType(code);
        orderPriceReq.stock_code = TradeUtils.normalizeCode(code);
        orderPriceReq.entrust_price = entrustPrice;
        // The reply is command 301; it stores enable_amount in tradeStock.enableBuyAmount and
        // shows it as the maximum buy quantity.
        TradeRequestHelper.queryOrderPrice(orderPriceReq, responseCallback);
    }

    /**
     * 请求股票姓名
     */
    public void queryStock(String code, String exchangeType) {
        TFSession session = SessionManager.getInstance().getSession();
        // A missing or locked session hides loading and sends nothing. The other request methods
        // apply the same check.
        if (session == null || session.isLock) {
            view.hideLoading();
            return;
        }

        // Code and exchange type are sent exactly as given, with no account or password. The reply
        // is handled as command 105.
        QueryStockReq request = new QueryStockReq();
        request.stock_code = code;
        request.exchange_type = exchangeType;
        TradeRequestHelper.sendRequest(request, responseCallback);
    }

    /**
     * 查询账户信息
     */
    public void queryFundInfo(String exchangeType) {
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            view.hideLoading();
            return;
        }

        // The reply comes back as command 818. The handler accepts it inside either
        // QueryUserBaseResult or QueryUserBaseAltResult and treats both the same way.
        QueryFundNewReq request = new QueryFundNewReq();
        request.exchange_type = exchangeType;
        request.account = SessionManager.getInstance().getSession().account;
        // to_money_type and the second argument of queryFundNew are both derived from exchangeType
        // through the same toTradeCode call.
        request.to_money_type = TradeUtils.toTradeCode(exchangeType);
        TradeRequestHelper.queryFundNew(false, TradeUtils.toTradeCode(exchangeType), request, responseCallback);
    }

    /**
     * 根据股票代码获得股票名称
     */
    private void loadStockInfo(String stockCode, String exchangeType) {
        // Needs a non-null stockQuote, because the market set code is read from the current quote
        // before the lookup starts.
        if (stockQuote == null) {
            return;
        }
        // The set code, code and exchange type are captured now, so the callback and the later
        // loadStockDetail use the values from request time even after stockQuote is replaced.
        final int setCode = stockQuote.setCode;
        final String code = stockCode;
        final String exType = exchangeType;

        marketRequester.queryStockQuote(stockCode, setCode, exType, new SuccessCallback<StockQuote>() {
            @Override
            public void onSuccess(DataResult<StockQuote> result) {
                // stockQuote and tradeStock change only when isEmpty() is true and data is
                // present. In every other case the old quote is kept, yet onStockChanged and
                // loadStockDetail still run below.
                if (result.isEmpty() && result.getData() != null) {
                    stockQuote = result.getData();
                    if (tradeStock != null) {
                        // Stored as the decimal string of the captured int, so a set code of 1
                        // becomes "1".
                        tradeStock.setCode = String.valueOf(setCode);
                        tradeStock.stockNamegb = stockQuote.name;
                        // The lot size is only derived when the order-amount reply gave none. A
                        // nonzero everyHand is used for both directions, e.g. everyHand 500 gives
                        // buyUnit = sellUnit = 500. With everyHand 0, A-share markets get 100. Any
                        // other market keeps 0, and setTradeUnit(0) is still called.
                        if (tradeStock.buyUnit == 0) {
                            if (stockQuote.everyHand == 0) {
                                if (MarketQuoteFormatter.isAShareMarket(stockQuote.setCode)) {
                                    tradeStock.buyUnit = 100;
                                    tradeStock.sellUnit = 100;
                                }
                            } else {
                                tradeStock.buyUnit = stockQuote.everyHand;
                                tradeStock.sellUnit = stockQuote.everyHand;
                            }

                            view.setTradeUnit((int) tradeStock.buyUnit);
                            Logger.log("TFStockBuyActivity:::", "买卖单位：："
                                    + CommonUtils.formatPlainNumber(tradeStock.buyUnit, 0));
                        }
                    }
                }
                // Runs whether or not the quote was updated. The live price monitoring starts only
                // after this view notification.
                view.onStockChanged(stockQuote, tradeStock);
                loadStockDetail(code, setCode, exType);
            }
        });
    }

    /**
     * Cancelling first means at most the newest monitor request stays active from this presenter.
     * Each pushed quote replaces stockQuote and refreshes the name. Unlike loadStockInfo, the view
     * is notified only when the update condition holds.
     */
    private void loadStockDetail(String code, int setCode, String exType) {
        marketRequester.cancelAllQuotes();
        marketRequester.monitorStockPrice(code, setCode, exType, new SuccessCallback<StockQuote>() {
            @Override
            public void onSuccess(DataResult<StockQuote> result) {
                if (result.isEmpty() && result.getData() != null) {
                    stockQuote = result.getData();
                    if (tradeStock != null) {
                        tradeStock.stockNamegb = stockQuote.name;
                    }
                    view.onStockSelected(stockQuote, tradeStock);
                }

            }
        });
    }

    /**
     * 异步处理响应事件
     */
    @SuppressLint("HandlerLeak")
    private TradeResponseHandler responseCallback = new TradeResponseHandler() {
        // One handler serves every request in this class. It hides loading first on every success,
        // then dispatches on the response wrapper type and on baseInfo.cmd. A payload that is not
        // a NetworkResponse, or an unmatched cmd, does nothing more.
        @Override
        public void onSuccess(Message msg) {
            view.hideLoading();
            if (msg.obj == null || !(msg.obj instanceof NetworkResponse)) {
                return;
            }

            NetworkResponse response = (NetworkResponse) msg.obj;
            Object respObject = response.data;
            if (respObject instanceof QueryUserBaseResult) {
                QueryUserBaseResult rs = (QueryUserBaseResult) respObject;
                UserBaseInfoRsp baseInfo = rs.responseBase;
                // The body is decrypted when the header calls for it, and the command number comes
                // from the same header.
                byte[] respContent = TradeUtils.decryptIfNeeded(baseInfo, rs.body);

                // Command 818 in this wrapper is handled the same way as command 818 in the
                // QueryUserBaseAltResult branch below.
                if (baseInfo.cmd == 818) {
                    QueryFundNewRsp fundRsp = new QueryFundNewRsp();
                    fundRsp.readFromBytes(respContent);
                    new ArrayList<>();
                    if(fundRsp.error_no!=0) {
                        handleErrorCode(fundRsp.error_no, fundRsp.error_info);
                    }else {
                        // Only the first vList entry is used. A null or empty list leaves both the
                        // stored balance and the display unchanged. The balance is shown with
                        // digit grouping, followed by a space and the currency for
                        // tradeStock.exchangeType.
                        if (fundRsp.vList != null && fundRsp.vList.length > 0) {
                            tradeStock.enableBalance = fundRsp.vList[0].enable_balance;
                            view.showAvailableFunds(CommonUtils.formatWithGrouping(tradeStock.enableBalance) + " " + TradeUtils.getCurrencyOfExchange(tradeStock.exchangeType));
                        }
                    }
                }
            } else if (respObject instanceof TafResponse) {
                TafResponse rs = (TafResponse) respObject;
                UserBaseInfoRsp baseInfo = rs.responseHead;
                byte[] respContent = TradeUtils.decryptIfNeeded(baseInfo, rs.body);
                int opCode = baseInfo.cmd;
                // On success only the input fields are reset; neither stockQuote nor tradeStock is
                // touched.
                if (opCode == 302) {  //委托下单
                    OrderRsp orderRsp = new OrderRsp();
                    orderRsp.readFromBytes(respContent);
                    if (orderRsp.error_no != 0) {
                        handleErrorCode(orderRsp.error_no, orderRsp.error_info);
                    } else {
                        view.resetInput();
                    }
                } else if (opCode == 304) { //改单
                    OrderCancelRsp cancelRsp = new OrderCancelRsp();
                    cancelRsp.readFromBytes(respContent);
                    if (cancelRsp.error_no != 0) {
                        // The error text gets the modify-failure prefix before handleErrorCode
                        // receives it.
                        handleErrorCode(cancelRsp.error_no, "改单失败:" + cancelRsp.error_info);
                    } else {
                        view.onOrderModified();
                    }
                }
            } else if (respObject instanceof QueryUserBaseAltResult) {
                QueryUserBaseAltResult rs = (QueryUserBaseAltResult) respObject;

                UserBaseInfoRsp baseInfo = rs.responseBase;
                byte[] respContent = TradeUtils.decryptIfNeeded(baseInfo, rs.body);
                int opCode = baseInfo.cmd;
                if(opCode==300){  //可委托数量
                    OrderAmountRsp orderRsp = new OrderAmountRsp();
                    orderRsp.readFromBytes(respContent);
                    if(orderRsp.error_no!=0) {
                        handleErrorCode(orderRsp.error_no, orderRsp.error_info);
                    }else {
                        // A fresh object is built from the reply, so enableBalance and
                        // enableBuyAmount from earlier replies are dropped until the funds and
                        // price replies fill them again. If it is null, tradeStock stays null and
                        // queryOrderPrice returns early until a later reply.
                        tradeStock = TFTradeStock.getOrderAmountFromRsp(orderRsp);
                        if (tradeStock == null) {
                            view.showMaxSellQty("--");
                            return;
                        }
                        // For exchange type "K" the view's code is padded and written back into
                        // tradeStock.stockCode. For any other type, the code is passed on as the
                        // view gives it.
                        String code = view.getStockCode();
                        if (TextUtils.equals(tradeStock.exchangeType, "K")) {
                            tradeStock.stockCode = TradeUtils.padStockCode(view.getStockCode());
                            code = tradeStock.stockCode;
                        }
                        // These three requests start together from one order-amount reply.
                        // loadStockInfo reads stockQuote.setCode, which queryOrderAmount set from
                        // the passed quote outside modify mode.
                        queryStock(code, tradeStock.exchangeType);
                        loadStockInfo(code, tradeStock.exchangeType);
                        queryFundInfo(tradeStock.exchangeType);
                        // The enableAmount, formatted with no decimals, is passed to showMaxSellQty.
                        view.showMaxSellQty(CommonUtils.formatPlainNumber(tradeStock.enableAmount, 0));
                        // A buyUnit of 0 leaves the view's trade unit as it is. loadStockInfo may
                        // still fill the unit from the quote's everyHand.
                        if (tradeStock.buyUnit != 0) {
                            // A nonzero buyUnit from this reply also stops loadStockInfo from
                            // overwriting the unit with the quote's everyHand.
                            view.setTradeUnit((int) tradeStock.buyUnit);
                        }
                    }
                }else  if (opCode == 105) { //  按证券代码查询证券信息
                    QueryStockRsp stockRsp = new QueryStockRsp();
                    stockRsp.readFromBytes(respContent);
                    if(stockRsp.error_no!=0) {
                        handleErrorCode(stockRsp.error_no, stockRsp.error_info);
                    }else {
                        TFStockName stockName = new TFStockName();
                        // Logs the current buyUnit on success; the view is not called on this
                        // path.
                        stockName.stockCode = stockRsp.stock_code;
                        stockName.stockName = stockRsp.stock_name;
                        stockName.stockNamegb = stockRsp.stock_namegb;
                        stockName.stockNamebig5 = stockRsp.stock_namebig5;
                        Logger.log("TFStockBuyActivity:::", "买卖单位：："
                                + CommonUtils.formatPlainNumber(tradeStock.buyUnit, 0));
                    }
                } else if (opCode == 818) {
                    QueryFundNewRsp fundRsp = new QueryFundNewRsp();
                    fundRsp.readFromBytes(respContent);
                    if(fundRsp.error_no!=0) {
                        handleErrorCode(fundRsp.error_no, fundRsp.error_info);
                    }else {
                        if (fundRsp.vList != null && fundRsp.vList.length > 0) {
                            // Writes into the tradeStock that is current when the reply arrives,
                            // which may be a newer object than the one current when the request
                            // was sent.
                            tradeStock.enableBalance = fundRsp.vList[0].enable_balance;
                            view.showAvailableFunds(CommonUtils.formatWithGrouping(tradeStock.enableBalance) + " " + TradeUtils.getCurrencyOfExchange(tradeStock.exchangeType));
                        }
                    }
                } else if (opCode == 301) {   //按价格查询可买数量
                    OrderPriceRsp orderRsp = new OrderPriceRsp();
                    orderRsp.readFromBytes(respContent);
                    if(orderRsp.error_no!=0) {
                        handleErrorCode(orderRsp.error_no, orderRsp.error_info);
                    }else {
                        // The buyable quantity is stored before it is shown, formatted with no
                        // decimals; for example 2000.0 is shown as "2000".
                        tradeStock.enableBuyAmount = orderRsp.enable_amount;
                        view.showMaxBuyQty(CommonUtils.formatPlainNumber(tradeStock.enableBuyAmount, 0));
                    }
                }
            }
        }

        // Failures skip all dispatch, so stockQuote and tradeStock keep their current values. The
        // error text goes to the price display.
        @Override
        public void onFailure(String errMsg) {
            view.setPrice(errMsg);
            view.hideLoading();
        }
    };

    @Override
    public void onResult(List<StockQuote> stockQuotes) {
        view.showSearchResults(stockQuotes);
    }

    /**
     * 下单
     *
     * @param accoutno          账号
     * @param stockCode      证券代码
     * @param entrustPrice   委托价格
     * @param entrustAmount  委托数量
     * @param exchangeType   交易市场
     * @param entrustBs      委托方向
     * @param entrustProp    委托类别
     */
    public void submitOrder(String accoutno, String stockCode, double entrustPrice,
                               double entrustAmount, String exchangeType,
                               byte entrustBs, byte entrustProp){

        // Shares the session check and the password encryption with the query methods. Unlike
        // cancelOrder, the account comes from the caller instead of the session.
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            view.hideLoading();
            return;
        }

        OrderReq orderReq = new OrderReq();
        try {
            PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
            byte[] encValue = CryptoUtils.rsaEncryptChunked(session.password.getBytes(), publicKey);
            orderReq.password = Base64Util.encode(encValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only account, exchange, code, amount, side, order property and price come from the
        // caller; the three remaining order fields are fixed values.
        orderReq.account = accoutno;
        orderReq.exchange_type = exchangeType;
        orderReq.stock_code = stockCode;
        orderReq.entrust_amount = entrustAmount;
        orderReq.entrust_bs = entrustBs;
        orderReq.entrust_type = 48;
        orderReq.entrust_prop = entrustProp;
        orderReq.entrust_price = entrustPrice;
        orderReq.shortsell_type = 78;
        orderReq.hedge_flag = 66;
        //下挂单
        TradeRequestHelper.sendCommand(302, orderReq, responseCallback);
    }

    /**
     * 改单
     */
    public void cancelOrder(String exchangeType, String stockCode, double entrustPrice, double entrustAmount, String entrustNoFirst, byte operType) {
        // Sends command 304, whose reply the handler treats as an order modification:
        // onOrderModified on success, a prefixed error otherwise. operType goes into entrust_type,
        // and batch_flag is always 0.
        TFSession session = SessionManager.getInstance().getSession();
        if (session == null || session.isLock) {
            view.hideLoading();
            return;
        }
        OrderCancelReq orderReq = new OrderCancelReq();
        try {
            PublicKey publicKey = UPHKLocalDataManager.getInstance().loadPublicKey("pass_public_key.pem");
            byte[] encValue = CryptoUtils.rsaEncryptChunked(session.password.getBytes(), publicKey);
            orderReq.password = Base64Util.encode(encValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The account comes from the session here, not from a parameter as in submitOrder.
        orderReq.account = session.account;
        orderReq.exchange_type = exchangeType;
        orderReq.stock_code = stockCode;
        orderReq.entrust_price = entrustPrice;
        orderReq.entrust_amount = entrustAmount;
        orderReq.entrust_type = operType;
        orderReq.batch_flag = 0;
        orderReq.entrust_no_first = entrustNoFirst;


        // A failed password encryption still sends the request, with the password field unset.
        TradeRequestHelper.sendCommand(304, orderReq, responseCallback);
    }

    /**
     * Makes the same cancel call that loadStockDetail makes before starting a new monitor, without
     * starting another one afterwards.
     */
    public void clearPending() {
        marketRequester.cancelAllQuotes();
    }
}
