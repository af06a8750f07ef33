/*
 * Writes one quote field, chosen by its Chinese column label, into a TextView as text and colour,
 * then fits the text size to the column width from TwoDimensionConfig. There are two variants: one
 * reads a StockQuote and classifies markets by setCode, the other reads a Quotation and classifies
 * them by market id. Both work the same way. Price and change columns use the change-sign colour;
 * volume and amount columns switch to the normal colour. Prices are formatted with
 * QuoteDtoBuilder.formatDecimal.
 */
package com.talladex.quote.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.TextFitUtils;
import com.talladex.base.widget.twodimension.TwoDimensionConfig;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.common.utils.NumberFormatUtil;

import net.valvarex.quote.sdk.entity.Quotation;

/**
 * 行情文本绑定工具
 * 负责将行情数据的字段值绑定到对应的 TextView，
 * 包含颜色设置和文字自适应。
 */
public class QuoteTextBinder {

    /** 绑定个股行情字段：根据字段类型设置文字和颜色 */
    
    public static void bindStockField(com.velrodor.sdk.market.StockQuote stockRankDto,
            TextView textview, String field, TwoDimensionConfig config) {
        // An empty field or null quote returns before anything is written, so the view keeps its
        // previous text.
        if (TextUtils.isEmpty(field) || stockRankDto == null) {
            return;
        }
        // The default colour follows the sign of the change; volume and amount override it below.
        int textColor = MarketQuoteFormatter.getChangeColor(stockRankDto.changeValue);
        // An unrecognised field still renders "--" in the change colour.
        String textValue = "--";
        switch (field) {
            case "现价":
                textValue = QuoteDtoBuilder.formatDecimal(stockRankDto.nowPrice, stockRankDto.precise);
                break;
            case "涨跌额":
                textValue = QuoteDtoBuilder.formatDecimal(stockRankDto.changeValue, stockRankDto.precise);
                break;
            case "涨跌幅":
                textValue = MarketQuoteFormatter.formatChangeRatioOrDash(stockRankDto.changeRatio, stockRankDto.changeValue, stockRankDto.nowPrice);
                break;
            case "成交量":
                // A-share volume is split into number and unit parts and shown in 手. For Hong Kong
                // the amplitude percentage is shown, staying "--" when empty. Other markets show
                // the volume in 股.
                if (MarketQuoteFormatter.isAShareMarket(stockRankDto.setCode)) {
                    String[] dealCounts = CommonUtils.splitAmountUnitDefault(stockRankDto.dealVol);
                    textValue = dealCounts[0] + dealCounts[1] + "手";
                } else if (MarketQuoteFormatter.isHkMarket(stockRankDto.setCode)) {
                    if (!app.util.NumberFormatUtil.isEmptyValue(stockRankDto.amplitude)) {
                        textValue = NumberFormatUtil.formatPercent(stockRankDto.amplitude);
                    }
                } else {
                    textValue = NumberFormatUtil.formatWithChineseUnit(stockRankDto.dealVol, 2, false) + "股";
                }
                textColor = MarketQuoteFormatter.getNormalColor();
                break;
            case "成交额":
                textValue = NumberFormatUtil.formatWithChineseUnit(stockRankDto.dealAmount, 2, false);
                textColor = MarketQuoteFormatter.getNormalColor();
                break;
            default:
                break;
        }
        // config must be non-null; its column width and item text size set the fitted size.
        TextFitUtils.fitTextSize(
                textview,
                config.getColumnWidth(),
                textValue,
                config.getItemTextSize()
        );
        textview.setTextColor(textColor);
    }

    /** 绑定 Quotation 行情字段：根据字段类型设置文字和颜色 */
    
    public static void bindQuotationField(Quotation baseQuotation,
            TextView textview, String field, TwoDimensionConfig config) {
        // Same guard as the stock variant: nothing is written for an empty field or null
        // quotation.
        if (TextUtils.isEmpty(field) || baseQuotation == null) {
            return;
        }
        int textColor = MarketQuoteFormatter.getChangeColor(baseQuotation.getChange());
        String textValue = "--";
        switch (field) {
            case "现价":
                textValue = QuoteDtoBuilder.formatDecimal(baseQuotation.getPrice(), baseQuotation.getDec());
                break;
            case "涨跌额":
                textValue = QuoteDtoBuilder.formatDecimal(baseQuotation.getChange(), baseQuotation.getDec());
                break;
            case "涨跌幅":
                textValue = MarketQuoteFormatter.formatChangeRatioOrDash(baseQuotation.getChangePct(), baseQuotation.getChange(), baseQuotation.getPrice());
                break;
            case "成交量":
                // The market is classified here by Quotation market id through MarketTypes, not by
                // setCode.
                if (MarketTypes.isStockMarket(baseQuotation.getMarketId())) {
                    String[] dealCounts = CommonUtils.splitAmountUnitDefault(baseQuotation.getVolume());
                    textValue = dealCounts[0] + dealCounts[1] + "手";
                } else if (MarketTypes.isHkIndexMarket(baseQuotation.getMarketId())) {
                    if (!app.util.NumberFormatUtil.isEmptyValue(baseQuotation.getPriceAmplitude())) {
                        textValue = NumberFormatUtil.formatPercent(baseQuotation.getPriceAmplitude());
                    }
                } else {
                    textValue = NumberFormatUtil.formatWithChineseUnit(baseQuotation.getVolume(), 2, false) + "股";
                }
                textColor = MarketQuoteFormatter.getNormalColor();
                break;
            case "成交额":
                textValue = NumberFormatUtil.formatWithChineseUnit(baseQuotation.getAmount(), 2, false);
                textColor = MarketQuoteFormatter.getNormalColor();
                break;
            default:
                break;
        }
        // Fitting and colouring happen after the switch, so every field, known or not, is written
        // the same way.
        TextFitUtils.fitTextSize(
                textview,
                config.getColumnWidth(),
                textValue,
                config.getItemTextSize()
        );
        textview.setTextColor(textColor);
    }

}
