/*
 * Loads trade holdings and cash balances for the current session and republishes them to
 * OptionalStockCache and over the EventBus. queryHoldings and queryFundInfo send a request only
 * when a session exists and is not locked, and both hand their replies to the one shared handler,
 * m_netListener. That handler decrypts the body if needed and branches on the reply's cmd.
 * Holdings become optional stocks plus per-market income totals; fund records become a balance map
 * keyed "0", "1", "2". Network failures and parse exceptions go through postAssetUpdate with a
 * null list and map, so a TradeHoldEvent is still posted.
 */
package com.talladex.trade.utils;

import android.annotation.SuppressLint;
import android.os.Message;

import com.talladex.base.activity.ActivityStack;
import com.talladex.base.data.TFOptionalStock;
import com.talladex.base.data.config.SessionManager;
import com.talladex.base.data.model.TFSession;
import com.talladex.base.taf.hk.UserBaseInfoRsp;
import com.talladex.base.util.OptionalStockCache;
import com.talladex.quote.utils.StockSearch;
import com.talladex.trade.api.login.QueryUserBaseAltResult;
import com.talladex.trade.api.model.TFAccountAsset;
import com.talladex.trade.api.model.TFTradeStock;
import com.talladex.trade.network.TradeRequestHelper;
import com.talladex.trade.network.TradeResponseHandler;
import com.talladex.trade.taf.hk.QueryFundInfo;
import com.talladex.trade.taf.hk.QueryFundReq;
import com.talladex.trade.taf.hk.QueryFundRsp;
import com.talladex.trade.taf.hk.QueryHoldInfo;
import com.talladex.trade.taf.hk.QueryHoldRsp;
import com.velrodor.taf.network.NetworkResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import event.TradeFundEvent;
import event.TradeHoldEvent;

public class TFAssetDataManager {
    private static TFAssetDataManager instance;
    /**
     * Built in the constructor from the top activity; handleHoldings uses it to look up each
     * holding's set code.
     */
    private StockSearch quoteUtils;
    /**
     * Bytes 48, 49 and 50 are the characters '0', '1' and '2', compared against a fund record's
     * money type in mapMoneyType.
     */
    public static final byte CODE_CHAR_0 = 48;
    public static final byte CODE_CHAR_1 = 49;
    public static final byte CODE_CHAR_2 = 50;

    @SuppressLint("HandlerLeak")
    private TradeResponseHandler m_netListener = new TradeResponseHandler() {
        @Override
        public void onFailure(String error_info) {
            // Passes a null list and a null map, so listeners still get a TradeHoldEvent and the
            // cache setters receive nulls.
            postAssetUpdate(null, null);
        }

        @Override
        public void onSuccess(Message msg) {
            // Replies that are not a NetworkResponse carrying a QueryUserBaseAltResult are dropped
            // without posting any event.
            if ((msg.obj != null) && (msg.obj instanceof NetworkResponse)) {
                NetworkResponse retResp = (NetworkResponse) msg.obj;
                if ((retResp.data != null) && (retResp.data instanceof QueryUserBaseAltResult)) {
                    QueryUserBaseAltResult altResult = (QueryUserBaseAltResult) retResp.data;
                    try {
                        UserBaseInfoRsp baseInfoRsp = altResult.responseBase;
                        // The body is decrypted, when the base response calls for it, before it is
                        // parsed into a typed response.
                        byte[] body = TradeUtils.decryptIfNeeded(baseInfoRsp, altResult.body);
                        int cmd = baseInfoRsp.cmd;
                        if (cmd == 403) {
                            QueryHoldRsp rsp = new QueryHoldRsp();
                            rsp.readFromBytes(body);
                            // A nonzero error_no goes to handleErrorCode, and no hold event is
                            // posted from this branch.
                            if (rsp.error_no != 0) {
                                handleErrorCode(rsp.error_no, rsp.error_info);
                            } else {
                                ArrayList<TFTradeStock> holds = new ArrayList<>();
                                // A null or empty vList still reaches handleHoldings with an empty
                                // list, so totals of 0.0 are posted.
                                if (rsp.vList != null && rsp.vList.length > 0) {
                                    for (QueryHoldInfo hold : rsp.vList) {
                                        TFTradeStock stock = TFTradeStock.createStockFromRsp(hold);
                                        holds.add(stock);
                                    }
                                }
                                handleHoldings(holds);
                            }
                        } else if (cmd == 817) {
                            QueryFundRsp rsp = new QueryFundRsp();
                            rsp.readFromBytes(body);
                            // Created before the error check, so on an error it stays empty and
                            // the post below is skipped.
                            HashMap<String, Double> balanceMap = new HashMap<>();
                            if (rsp.error_no != 0) {
                                handleErrorCode(rsp.error_no, rsp.error_info);
                            } else {
                                if (rsp.vList != null && rsp.vList.length > 0) {
                                    for (QueryFundInfo fund : rsp.vList) {
                                        TFAccountAsset fundInfo = TFAccountAsset.getFundInfoFromRsp(fund);
                                        // Entries share keys through mapMoneyType, so a later
                                        // record overwrites an earlier one with the same key; a
                                        // '2' record and an unknown type both land on "0", and
                                        // whichever comes last wins.
                                        balanceMap.put(mapMoneyType(fundInfo.moneyType), fundInfo.marketValue);
                                    }
                                }
                            }
                            // Unlike the holdings branch, nothing is posted when there are no fund
                            // records or when the reply carried an error.
                            if (!balanceMap.isEmpty()) {
                                OptionalStockCache.getInstance().setPriceMap(balanceMap);
                                EventBus.getDefault().post(new TradeFundEvent(balanceMap));
                            }
                        }
                    } catch (Exception e) {
                        // An exception in decryption or parsing, in either branch, is reported
                        // like a network failure.
                        postAssetUpdate(null, null);
                    }
                }
            }
        }
    };

    /**
     * 处理持仓
     */
    private void handleHoldings(ArrayList<TFTradeStock> holdings) {
        ArrayList<TFOptionalStock> optionalStocks = new ArrayList<>();
        HashMap<String, Double> balanceMap = new HashMap<>();
        // incomeBalance is summed by exchange type: "K" into hkTotal, "t" or "v" into szTotal, and
        // "P" into shTotal. Other types add nothing; for example, two "K" holdings of 100 and -30
        // give hkTotal 70.
        double hkTotal = 0, shTotal = 0, szTotal = 0;
        if (holdings != null && !holdings.isEmpty()) {
            for (TFTradeStock stock : holdings) {
                TFOptionalStock optionalStock = new TFOptionalStock();
                // The padded code is used both as the stored code and as the key for the set-code
                // lookup.
                optionalStock.code = TradeUtils.padStockCodeIfHk(stock.stockCode);
                optionalStock.setCode = quoteUtils.findSetCode(TradeUtils.padStockCodeIfHk(stock.stockCode));
                // LocaleUtils picks one of three name variants for the top activity.
                optionalStock.name = LocaleUtils.pickLocalizedText(ActivityStack.getInstance().getTopActivity(), stock.stockName, stock.stockNamegb, stock.stockNamebig5);
                // Every holding gets group "0" and sync flag "1".
                optionalStock.groupId = "0";
                optionalStock.needSync = "1";
                if (stock.exchangeType.equals("K")) {
                    hkTotal += stock.incomeBalance;
                } else if (stock.exchangeType.equals("t") || stock.exchangeType.equals("v")) {
                    szTotal += stock.incomeBalance;
                } else if (stock.exchangeType.equals("P")) {
                    shTotal += stock.incomeBalance;
                }
                // A holding whose set code cannot be found is left out of the list, but its income
                // was already added to the totals above.
                if (optionalStock.setCode != -1) {
                    optionalStocks.add(optionalStock);
                }
            }
        }
        // All three keys are always written, even with no holdings: "0" holds the "K" total, "1"
        // the "P" total and "2" the "t"/"v" total.
        balanceMap.put("0", hkTotal);
        balanceMap.put("1", shTotal);
        balanceMap.put("2", szTotal);
        postAssetUpdate(optionalStocks, balanceMap);
    }

    private TFAssetDataManager() {
        // Uses whichever activity is on top at the first getInstance call.
        this.quoteUtils = new StockSearch(ActivityStack.getInstance().getTopActivity());
    }

    public static TFAssetDataManager getInstance() {
        if (instance == null) {
            instance = new TFAssetDataManager();
        }
        return instance;
    }

    private void postAssetUpdate(ArrayList<TFOptionalStock> list, HashMap<String, Double> map) {
        TradeHoldEvent holdEvent = new TradeHoldEvent(list);
        holdEvent.balanceMap = map;
        // The cache is updated before the event is posted, so subscribers that read
        // OptionalStockCache see the new values.
        OptionalStockCache.getInstance().setChangeMap(map);
        OptionalStockCache.getInstance().setOptionalStocks(list);
        EventBus.getDefault().post(holdEvent);
    }

    /**
     * 持仓查询
     */
    public void queryHoldings() {
        TFSession session = SessionManager.getInstance().getSession();
        // With no session or a locked one, no request is sent and no event is posted.
        if (session != null && !session.isLock) {
            TradeRequestHelper.queryHold("", m_netListener);
        }
    }

    /**
     * 资金查询
     */
    public void queryFundInfo() {
        TFSession session = SessionManager.getInstance().getSession();
        if (session != null && !session.isLock) {
            QueryFundReq req = new QueryFundReq();
            // The fund request carries the session's account.
            req.account = session.account;
            TradeRequestHelper.queryFund(req, m_netListener);
        }
    }

    /**
     * Maps '2' to "0", '1' to "1" and '0' to "2"; any other byte also falls back to "0".
     */
    private String mapMoneyType(byte code) {
        if (code == CODE_CHAR_2) {
            return "0";
        } else if (code == CODE_CHAR_1) {
            return "1";
        } else if (code == CODE_CHAR_0) {
            return "2";
        } else {
            return "0";
        }
    }
}
