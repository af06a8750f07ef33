/*
 * Sorts SDK market ids into HK, US, Shanghai and Shenzhen groups by comparing them with
 * MarketBlock constants. On top of those groups it picks a market icon, decides order book depth
 * and decides whether a login check applies. It also turns exchange id strings and market state
 * numbers into flags and Chinese status labels. Login state is read from app settings, with the
 * account history as a fallback. All methods are static and hold no state.
 */
package com.talladex.tfi_export_new_quote;

import android.text.TextUtils;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;

import net.valvarex.quote.sdk.MarketBlock;

/**
 * 市场类型
 *
 **/

public class MarketTypes {

    /**
     * Checks are made in order: HK, then HK index, then US exchanges or US index, then the
     * Shenzhen set, then the Shanghai set. No match returns 0, so callers must treat 0 as "no
     * icon".
     */
    public static int getMarketIcon(int marketId) {
        if (isHkMarket(marketId)) {
            return R.drawable.ic_market_hk;
        } else if (isHkIndexMarket(marketId)) {
            return R.drawable.ic_market_hk;
        }
        else if (isUsExchange(marketId) || isUsIndexMarket(marketId)) {
            return R.drawable.ic_market_us;
        } else {
            if (MarketBlock.SZ_A_STOCK_MARKET.getMarketId() == marketId
                    || MarketBlock.SZ_GEM_MARKET.getMarketId() == marketId
                    || MarketBlock.SZ_SME_BOARD_MARKET.getMarketId() == marketId
                    || MarketBlock.SZ_INDEX_MARKET.getMarketId() == marketId) {
                return R.drawable.ic_market_sz;
            } else if (MarketBlock.SH_A_STOCK_MARKET.getMarketId() == marketId
                    || MarketBlock.SZ_KCB_MARKET.getMarketId() == marketId
                    || MarketBlock.SH_INDEX_MARKET.getMarketId() == marketId) {
                return R.drawable.ic_market_sh;
            } else {
                return 0;
            }
        }
    }

    public static boolean isWarrantMarket(int marketId) {
        // Both of these blocks are also part of isHkMarket, so a warrant id is counted as HK there
        // too.
        return MarketBlock.HK_WARRANT.getMarketId() == marketId || MarketBlock.HK_BULL_BEAR.getMarketId() == marketId;
    }

    public static boolean isHkIndexMarket(int marketId) {
        return MarketBlock.HK_INDEX.getMarketId() == marketId;
    }

    /**
     * Like isCode03 and isCode05, this calls equals on the argument itself, so a null argument
     * throws NullPointerException instead of returning false.
     */
    public static boolean isCode01(String exchangeld) {
        return exchangeld.equals("01");
    }

    public static boolean isCode03(String exchangeld) {
        return exchangeld.equals("03");
    }

    public static boolean isHkOptionMarket(int marketId) {
        return MarketBlock.HK_OPTION.getMarketId() == marketId;
    }

    public static boolean isCode05(String exchangeld) {
        return exchangeld.equals("05");
    }

    /**
     * The HK group covers warrants, bull/bear, options, funds and forex, but not HK_INDEX.
     * isHkIndexMarket checks that block separately.
     */
    public static boolean isHkMarket(int marketId) {
        return MarketBlock.HK_MAIN_BOARD_MARKET.getMarketId() == marketId
                || MarketBlock.HK_GEM_MARKET.getMarketId() == marketId
                || MarketBlock.HK_RED_SHIP_BLOCK.getMarketId() == marketId
                || MarketBlock.HK_BLUE_SHIP_BLOCK.getMarketId() == marketId
                || MarketBlock.HK_H_SHARE_H_BLOCK.getMarketId() == marketId
                || MarketBlock.HK_HGT_BLOCK.getMarketId() == marketId
                || MarketBlock.HK_SGT_BLOCK.getMarketId() == marketId
                || MarketBlock.HK_WARRANT.getMarketId() == marketId
                || MarketBlock.HK_BULL_BEAR.getMarketId() == marketId
                || MarketBlock.HK_OPTION.getMarketId() == marketId
                || MarketBlock.HK_FUND.getMarketId() == marketId || MarketBlock.HK_FUND2.getMarketId() == marketId
                || MarketBlock.HK_FOREX.getMarketId() == marketId;  //香港基金，外汇
    }

    /**
     * Covers only the SH and SZ indexes. isAnyIndexMarket adds the HK and US indexes.
     */
    public static boolean isIndexMarket(int marketId) {
        return MarketBlock.SH_INDEX_MARKET.getMarketId() == marketId
                || MarketBlock.SZ_INDEX_MARKET.getMarketId() == marketId;
    }

    /**
     * The mainland A-share boards: the same five ids that getMarketIcon splits between the SZ and
     * SH icons.
     */
    public static boolean isStockMarket(int marketId) {
        return MarketBlock.SH_A_STOCK_MARKET.getMarketId() == marketId
                || MarketBlock.SZ_A_STOCK_MARKET.getMarketId() == marketId
                || MarketBlock.SZ_KCB_MARKET.getMarketId() == marketId
                || MarketBlock.SZ_GEM_MARKET.getMarketId() == marketId
                || MarketBlock.SZ_SME_BOARD_MARKET.getMarketId() == marketId;
    }

    public static boolean isAnyIndexMarket(int marketId) {
        return MarketBlock.SH_INDEX_MARKET.getMarketId() == marketId
                || MarketBlock.SZ_INDEX_MARKET.getMarketId() == marketId
                || MarketBlock.HK_INDEX.getMarketId() == marketId
                || MarketBlock.US_INDEX_MARKET.getMarketId() == marketId;
    }

    /**
     * This mainland group is what isSingleDepthMarket, hasFreeDepthQuote and needsLogin build on.
     */
    public static boolean isStockOrIndexMarket(int marketId) {
        return isStockMarket(marketId) || isIndexMarket(marketId);
    }

    /**
     * The test is flag equality, not a bit test. For a US exchange id, 4096 gives true, but 4096
     * combined with any other set bit gives false.
     */
    public static boolean isUsNasdaqWithFlag(int marketId, int symbolFlag) {
        return isUsExchange(marketId) && symbolFlag == 4096;
    }

    public static boolean isUsIndexMarket(int marketId) {
        return MarketBlock.US_INDEX_MARKET.getMarketId() == marketId;
    }

    /**
     * US_INDEX_MARKET is not included, so callers that also want it test isUsIndexMarket as well,
     * as getMarketIcon and isSingleDepthMarket do.
     */
    public static boolean isUsExchange(int marketId) {
        return MarketBlock.US_NDAQ_EXCHANGE.getMarketId() == marketId
                || MarketBlock.US_NDAQ_EXCHANGE2.getMarketId() == marketId
                || MarketBlock.US_NDAQ_EXCHANGE3.getMarketId() == marketId
                || MarketBlock.US_NY_EXCHANGE.getMarketId() == marketId
                || MarketBlock.US_NY_EXCHANGE2.getMarketId() == marketId
                || MarketBlock.US_EXCHANGE.getMarketId() == marketId
                || MarketBlock.US_BATS_EXCHANGE.getMarketId() == marketId
                || MarketBlock.US_INVESTOR_EXCHANGE.getMarketId() == marketId
                || MarketBlock.US_ETF_BLOCK.getMarketId() == marketId
                || MarketBlock.US_FOREX.getMarketId() == marketId
                || MarketBlock.US_CN_STOCK_BLOCK.getMarketId() == marketId;
    }

    /**
     * Markets whose order book shows one level only, whatever the user's quote access: SH and SZ
     * (stocks and indexes) and US (exchanges and indexes). HK shows five levels with quote access.
     */
    public static boolean isSingleDepthMarket(int marketId) {
        return isStockOrIndexMarket(marketId) || isUsExchange(marketId) || isUsIndexMarket(marketId);
    }

    /**
     * Markets whose depth is shown without any quote access: SH and SZ. HK's five levels need quote
     * access and US's level needs buy access.
     */
    public static boolean hasFreeDepthQuote(int marketId) {
        return isStockOrIndexMarket(marketId);
    }

    /**
     * 判断是否已经登录
     */
    public static boolean isUserLoggedIn() {
        // A null or empty setting falls back to the stored account history. The user counts as
        // logged in when either source gives a non-empty account.
        String account = AppSettings.getInstance().getString("user_account");
        if (TextUtils.isEmpty(account)) account = AccountHistory.get(CommonUtils.getApplication());
        return !TextUtils.isEmpty(account);
    }

    /**
     * 非沪深股票及指数市场，或已登录时返回 true
     */
    public static boolean needsLogin(int marketId) {
        // For example, an HK main board id returns true while logged out, while an SH A-share id
        // returns true only once an account is found. Unknown ids also return true.
        return !isStockOrIndexMarket(marketId) || isUserLoggedIn();
    }

    /**
     * States 4 and 11 share one label, as do 8 and 9. State 0 and any number outside 0 to 11 give
     * an empty string.
     */
    public static String getMarketStatusText(int marketState) {
        String marketStateText = "";

        switch (marketState) {
            case 1:
                marketStateText = "盘前";
                break;
            case 2:
                marketStateText = "盘后";
                break;
            case 3:
                marketStateText = "交易中";
                break;
            case 4:
                marketStateText = "休市";
                break;
            case 5:
                marketStateText = "已收盘";
                break;
            case 6:
                marketStateText = "盘前交易";
                break;
            case 7:
                marketStateText = "盘后交易";
                break;
            case 8:
                marketStateText = "集合竞价";
                break;
            case 9:
                marketStateText = "集合竞价";
                break;
            case 10:
                marketStateText = "等待开盘";
                break;
            case 11:
                marketStateText = "休市";
                break;
            case 0:
                marketStateText = "";
                break;

        }
        return marketStateText;
    }

}
