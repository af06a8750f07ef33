package com.talladex.tfi_export_new_quote;

import static org.junit.Assert.assertEquals;

import net.valvarex.quote.sdk.MarketBlock;

import org.junit.Test;

/**
 * The order-book depth rules per market that the Dz handicap reads: SH and SZ show one level that
 * needs no quote access, HK's levels need quote access (five with it), US shows one level.
 */
public class MarketTypesDepthTest {

    private static void assertDepthRule(boolean singleDepth, boolean freeDepth, MarketBlock... markets) {
        for (MarketBlock market : markets) {
            assertEquals(market + " single depth", singleDepth, MarketTypes.isSingleDepthMarket(market.getMarketId()));
            assertEquals(market + " free depth", freeDepth, MarketTypes.hasFreeDepthQuote(market.getMarketId()));
        }
    }

    @Test
    public void eachMarketsDepthRule() {
        assertDepthRule(true, true, MarketBlock.SH_A_STOCK_MARKET, MarketBlock.SZ_KCB_MARKET, MarketBlock.SZ_A_STOCK_MARKET,
                MarketBlock.SZ_GEM_MARKET, MarketBlock.SH_INDEX_MARKET, MarketBlock.SZ_INDEX_MARKET);
        assertDepthRule(false, false, MarketBlock.HK_MAIN_BOARD_MARKET, MarketBlock.HK_GEM_MARKET, MarketBlock.HK_WARRANT,
                MarketBlock.HK_BULL_BEAR);
        assertDepthRule(true, false, MarketBlock.US_NDAQ_EXCHANGE, MarketBlock.US_NY_EXCHANGE, MarketBlock.US_INDEX_MARKET);
    }
}
