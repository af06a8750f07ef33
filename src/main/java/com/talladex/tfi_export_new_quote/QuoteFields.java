/*
 * Defines integer codes used as switch keys, plus lookups keyed by them: block type to extra code
 * strings, block type to market ids, and period type to a period name. Two methods return the SDK
 * Field sets requested for a full quote and for a list row. Several constants share a value across
 * groups, for example TYPE_FIVE and PERIOD_TYPE_F are both 5. A number passed to any lookup is
 * matched by value, whatever constant name the caller used.
 */
package com.talladex.tfi_export_new_quote;

import java.util.Arrays;
import java.util.List;

import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.MarketBlock;

public class QuoteFields {

    /**
     * Block type codes read by getSpecialCodes and getBlockIds. TYPE_ONE, TYPE_TWO and TYPE_EIGHT
     * match no case in either method, so they give null.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_33 = 33;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;
    /**
     * FIELD_26 to FIELD_29 appear only as cases of getSpecialCodes.
     */
    public static final int FIELD_26 = 26;
    public static final int FIELD_27 = 27;
    public static final int FIELD_28 = 28;
    public static final int FIELD_29 = 29;
    /**
     * PERIOD_TYPE_A has the same value as PERIOD_TYPE_D (3), so both map to month in
     * getPeriodName.
     */
    public static final int PERIOD_TYPE_A = 3;
    public static final int PERIOD_TYPE_B = 1;
    public static final int PERIOD_TYPE_C = 2;

    public static final int PERIOD_TYPE_D = 3;

    public static final int PERIOD_TYPE_E = 4;

    public static final int PERIOD_TYPE_F = 5;

    public static final int PERIOD_TYPE_G = 6;

    public static final int PERIOD_TYPE_H = 7;

    public static final int PERIOD_TYPE_I = 8;

    public static final int PERIOD_TYPE_J = 9;

    public static final int PERIOD_TYPE_K = 10;

    /**
     * PERIOD_TYPE_L (11) matches no getPeriodName case, so it falls back to day.
     */
    public static final int PERIOD_TYPE_L = 11;

    /**
     * KLINE_PERIOD_A (30) is used as a getSpecialCodes case and KLINE_PERIOD_E (100) as a
     * getBlockIds case. B, C and D match no case in these lookups.
     */
    public static final int KLINE_PERIOD_A = 30;

    public static final int KLINE_PERIOD_B = 31;

    public static final int KLINE_PERIOD_C = 32;

    public static final int KLINE_PERIOD_D = 44;

    public static final int KLINE_PERIOD_E = 100;

    public static List<Field> getAllFields() {
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove throws.
        // The depth fields cover levels 0 to 9 of price, volume and broker on both the buy and
        // sell side.
        return Arrays.asList(Field.price, Field.priceRise, Field.priceRiseRate, Field.high, Field.low,
                Field.open2, Field.prevClose, Field.prevClose, Field.amount, Field.volume, Field.marketValue,
                Field.circValue, Field.lotSize, Field.allCapital, Field.circCapital, Field.peTTM, Field.weekHigh52,
                Field.priceAmplitude, Field.peStatic, Field.weekLow52, Field.tradeRate, Field.pb,
                Field.historyHigh, Field.divTTM, Field.orderRate, Field.historyLow, Field.divYieldTTM,
                Field.volumeRate, Field.avg, Field.stretchBand, Field.warrantLeverageRatio, Field.warrantDelta,
                Field.warrantExchangePrice, Field.adrExchangeRate, Field.strikePrice, Field.lastTradeDay,
                Field.warrantBreakEvenPrice, Field.expireDate, Field.provisionForBadDebt, Field.warrantInMarketPercent,
                Field.warrantDiffRecyclePriceRate, Field.warrantInMarket, Field.premium, Field.warrantPriceInOut,
                Field.divLFY, Field.divYieldLFY, Field.fundAssetSize, Field.fundIssueSize,
                Field.riseLimit, Field.fallLimit, Field.sellVolume, Field.buyVolume, Field.dec, Field.symbolFlag,
                Field.marketId, Field.exchangeId, Field.name2, Field.quoteState,
                Field.spreadTableCode, Field.buyPrice0, Field.buyPrice1, Field.buyPrice2, Field.buyPrice3,
                Field.buyPrice4, Field.buyPrice5, Field.buyPrice6, Field.buyPrice7, Field.buyPrice8,
                Field.buyPrice9, Field.buyVolume0, Field.buyVolume1, Field.buyVolume2, Field.buyVolume3,
                Field.buyVolume4, Field.buyVolume5, Field.buyVolume6, Field.buyVolume7, Field.buyVolume8,
                Field.buyVolume9, Field.buyBroker0, Field.buyBroker1, Field.buyBroker2, Field.buyBroker3,
                Field.buyBroker4, Field.buyBroker5, Field.buyBroker6, Field.buyBroker7, Field.buyBroker8,
                Field.buyBroker9, Field.sellPrice0, Field.sellPrice1, Field.sellPrice2, Field.sellPrice3,
                Field.sellPrice4, Field.sellPrice5, Field.sellPrice6, Field.sellPrice7, Field.sellPrice8,
                Field.sellPrice9, Field.sellVolume0, Field.sellVolume1, Field.sellVolume2, Field.sellVolume3,
                Field.sellVolume4, Field.sellVolume5, Field.sellVolume6, Field.sellVolume7, Field.sellVolume8,
                Field.sellVolume9, Field.sellBroker0, Field.sellBroker1, Field.sellBroker2, Field.sellBroker3,
                Field.sellBroker4, Field.sellBroker5, Field.sellBroker6, Field.sellBroker7, Field.sellBroker8,
                Field.sellBroker9,
                Field.sgtState, Field.hgtState, Field.ggtState, Field.up, Field.down, Field.even
        );
    }

    public static List<Field> getDefaultFields() {
        // Also fixed-size. It includes code, change and haPremiumRate, none of which appear in
        // getAllFields.
        return Arrays.asList(Field.exchangeId, Field.haPremiumRate, Field.marketId, Field.code, Field.name2, Field.price,
                Field.change, Field.amount, Field.prevClose, Field.dec, Field.priceRise, Field.priceRiseRate, Field.symbolFlag);
    }

    public static String[] getSpecialCodes(int blockId) {
        // Stays null unless a case assigns it: TYPE_FIVE, TYPE_SIX and any unlisted type return
        // null, so callers must check before reading. Every assigned case returns a single-element
        // array; for example, 26 gives the array for FIELD_26.
        String[] specialCodes = null;
        switch (blockId) {
            case TYPE_FIVE:
                break;
            case TYPE_SIX:
                break;
            case FIELD_26:
                specialCodes = new String[]{"35000"};
                break;
            case FIELD_27:
                specialCodes = new String[]{"34000"};
                break;
            case FIELD_28:
                specialCodes = new String[]{"36000"};
                break;
            case FIELD_29:
                specialCodes = new String[]{"8400"};
                break;
            // KLINE_PERIOD_A (30) acts as a block code here, next to the FIELD and TYPE cases.
            case KLINE_PERIOD_A:
                specialCodes = new String[]{"8500"};
                break;
            case TYPE_TEN:
                specialCodes = new String[]{"42000"};
                break;
            case TYPE_SEVEN:
                specialCodes = new String[]{"37000"};
                break;
            default:
                break;
        }

        return specialCodes;
    }

    // 返回类型对应的市场 ID，未定义的类型返回 null
    public static int[] getBlockIds(int blockId) {
        // TYPE_NONE returns null explicitly, just like unlisted types, so a null result cannot
        // tell the two apart.
        int[] blockIds = null;
        switch (blockId) {
            case TYPE_NONE:
                break;
            case TYPE_FIVE:
            // Two codes share a case: 5 and 100 both give the single id 2002.
            case KLINE_PERIOD_E:
                blockIds = new int[]{2002};
                break;
            case TYPE_SIX:
                blockIds = new int[]{2031};
                break;
            case TYPE_NINE:
                blockIds = new int[]{47000, 48000, 49000};
                break;
            case TYPE_33:
                // The fund ids are read from MarketBlock on each call. They are the same two fund
                // blocks that isHkMarket counts as HK.
                blockIds = new int[]{MarketBlock.HK_FUND.getMarketId(),
                        MarketBlock.HK_FUND2.getMarketId()};
                break;
            default:
                break;
        }

        return blockIds;
    }

    public static String getPeriodName(int type) {
        // Starts as day. PERIOD_TYPE_B keeps this value, and every unmatched type gets it too, for
        // example 0 or 11 both return day.
        String periodName = "day";
        switch (type) {
            case PERIOD_TYPE_B:
                break;
            case PERIOD_TYPE_C:
                periodName = "week";
                break;
            // PERIOD_TYPE_A has the same value, so it also lands on this case.
            case PERIOD_TYPE_D:
                periodName = "month";
                break;
            case PERIOD_TYPE_E:
                periodName = "min";
                break;
            case PERIOD_TYPE_F:
                periodName = "min5";
                break;
            case PERIOD_TYPE_G:
                periodName = "min15";
                break;
            case PERIOD_TYPE_H:
                periodName = "min30";
                break;
            case PERIOD_TYPE_I:
                periodName = "min60";
                break;
            case PERIOD_TYPE_J:
                periodName = "quarter";
                break;
            case PERIOD_TYPE_K:
                periodName = "year";
                break;
        }

        return periodName;
    }

}
