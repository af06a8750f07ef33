/*
 * Turns market quote records into TFMarketDTO rows, one TFDataElement per header byte, and
 * provides static fixed-decimal formatters that QuoteTextBinder also calls. Header codes 0–4 and 7
 * build stock rows and 8–14 build A/H pair rows. A code a builder does not handle produces no
 * element, so each row holds only the columns its builder knows. The list builders call the
 * single-row builder once per input and keep input order.
 */
package com.talladex.quote.utils;

import android.content.Context;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.model.TFDataElement;
import com.talladex.quote.model.TFMarketDTO;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.data.UPMarketAHData;
import com.velrodor.sdk.market.StockQuote;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class QuoteDtoBuilder {

    private static final String EMPTY_VALUE = "--";

    /** 指定小数位格式化（无组分隔符） */
    public static String formatDecimal(double value, int precision) {
        return formatDecimalSigned(value, precision, false);
    }

    /** 指定小数位格式化，可选为正数添加 "+" 前缀 */
    public static String formatDecimalSigned(double value, int precision, boolean addPlusPrefix) {
        // A fresh instance per call, using the default locale, so the decimal separator follows
        // the device settings.
        NumberFormat nf = NumberFormat.getNumberInstance();
        return formatDecimalWith(nf, value, precision, addPlusPrefix);
    }

    /** 使用指定的 NumberFormat 实例进行格式化，可选为正数添加 "+" 前缀 */
    public static String formatDecimalWith(NumberFormat nf, double value, int precision, boolean addPlusPrefix) {
        // These setters change the passed NumberFormat, so a shared instance keeps these settings
        // afterwards. With HALF_UP and no grouping, 2.5 at precision 0 gives "3" and 12345.678 at
        // precision 1 gives "12345.7".
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setMinimumFractionDigits(precision);
        nf.setMaximumFractionDigits(precision);
        nf.setGroupingUsed(false);
        String result = nf.format(value);
        // Only values above zero get "+": 0.5 at precision 2 gives "+0.50", while zero and
        // negatives are left as formatted.
        if (addPlusPrefix && value > 0) {
            result = "+" + result;
        }
        return result;
    }

    /**
     * rise must be non-null; its name is read before any header is handled.
     */
    public TFMarketDTO buildStockDto(StockQuote rise, List<Byte> headers, Context context) {
        TFMarketDTO dto = new TFMarketDTO<>(rise);
        dto.setStockName(rise.name);

        for (Byte header : headers) {
            TFDataElement element = null;
            // Switching on a boxed Byte unboxes it, so a null entry in headers throws
            // NullPointerException.
            switch (header) {
                case 0:
                    element = new TFDataElement("" + rise.name);
                    // 左对齐，垂直居中
                    element.setGravity(19);
                    break;
                case 1:
                    element = new TFDataElement("" + rise.code);
                    element.setGravity(19);
                    break;
                case 2:
                    // Price and change use the quote's own precision, and their colour follows the
                    // sign of changeValue.
                    element = new TFDataElement(NumberFormatUtil.formatFixed(rise.nowPrice, rise.precise));
                    element.setColor(MarketQuoteFormatter.getChangeColor(rise.changeValue));
                    break;
                case 3:
                    element = new TFDataElement(NumberFormatUtil.formatFixed(rise.changeValue, rise.precise));
                    element.setColor(MarketQuoteFormatter.getChangeColor(rise.changeValue));
                    break;
                case 4:
                    element = new TFDataElement(""
                            + MarketQuoteFormatter.formatChangeRatio(rise.changeRatio, rise.changeValue));
                    element.setColor(MarketQuoteFormatter.getChangeColor(rise.changeValue));
                    break;
                case 7:
                    element = new TFDataElement(NumberFormatUtil.formatWithChineseUnit(rise.dealAmount, 2, true));
                    break;
                default:
                    break;
            }

            if (element != null) {
                // Applied after the switch so every column except name and code ends up
                // right-aligned, whichever case built it.
                if (header != 1 && header != 0) {
                    // 右对齐，垂直居中
                    element.setGravity(21);
                }

                // The element is keyed by its header byte inside the row.
                dto.add(header, element);
            }
        }

        return dto;
    }

    /**
     * HCurrency is the rate that converts the H-share price into the A-share currency for the
     * premium column.
     */
    public TFMarketDTO buildAhDto(UPMarketAHData UPMarketAHData, List<Byte> headers, float HCurrency) {
        TFMarketDTO dto = new TFMarketDTO<>(UPMarketAHData);

        for (Byte header : headers) {
            TFDataElement element = null;
            // Stays "--" for columns 11 and 13 when the change ratio is flagged empty.
            String value = "--";
            switch (header) {
                case 8:
                    element = new TFDataElement(UPMarketAHData.hItem.name);
                    break;
                case 9:
                    element = new TFDataElement(UPMarketAHData.hItem.code);
                    break;
                case 10:
                    // A/H prices always show 3 decimals, unlike the per-quote precision used for
                    // stock rows.
                    element = new TFDataElement(NumberFormatUtil.formatFixed(UPMarketAHData.hItem.nowPrice, 3));
                    element.setColor(MarketQuoteFormatter.getChangeColor(UPMarketAHData.hItem.changeRatio));
                    break;
                case 11:
                    value = !app.util.NumberFormatUtil.isEmptyValue(UPMarketAHData.hItem.changeRatio)
                            ? NumberFormatUtil.formatPercentTwoDecimals(UPMarketAHData.hItem.changeRatio, true) : value;
                    element = new TFDataElement(value);
                    element.setColor(MarketQuoteFormatter.getChangeColor(UPMarketAHData.hItem.changeRatio));
                    break;
                case 12:
                    element = new TFDataElement(NumberFormatUtil.formatFixed(UPMarketAHData.aItem.nowPrice, 3));
                    element.setColor(MarketQuoteFormatter.getChangeColor(UPMarketAHData.aItem.changeRatio));
                    break;
                case 13:
                    value = !app.util.NumberFormatUtil.isEmptyValue(UPMarketAHData.aItem.changeRatio)
                            ? NumberFormatUtil.formatPercentTwoDecimals(UPMarketAHData.aItem.changeRatio, true) : value;
                    element = new TFDataElement(value);
                    element.setColor(MarketQuoteFormatter.getChangeColor(UPMarketAHData.aItem.changeRatio));
                    break;
                case 14:
                    // A/H 溢价率
                    double aPrice = UPMarketAHData.aItem.nowPrice;
                    double hPrice = UPMarketAHData.hItem.nowPrice;
                    // The premium needs both prices and the rate to be non-zero; otherwise it
                    // shows "--" in the zero-change colour.
                    if (0.0D == aPrice || 0.0D == hPrice || HCurrency == 0.0F) {
                        value = "--";
                        element = new TFDataElement(value);
                        element.setColor(MarketQuoteFormatter.getChangeColor(0.0D));
                        break;
                    }

                    // The H price is converted by the rate and compared against the A price. With
                    // rate 0.9, H 10 and A 8, (9 − 8) / 8 × 100 = 12.5, so the text is "+"
                    // followed by 12.5 formatted to 2 decimals and "%"; with A 12 the result is
                    // −25 and no "+" is added.
                    double radio = ((double) HCurrency * UPMarketAHData.hItem.nowPrice - UPMarketAHData.aItem.nowPrice) / UPMarketAHData.aItem.nowPrice * 100.0D;
                    value = radio > 0.0D ? "+" : "";
                    value = value + NumberFormatUtil.formatFixed(radio, 2);
                    value = value + "%";
                    element = new TFDataElement(value);
                    element.setColor(MarketQuoteFormatter.getChangeColor(radio));
                    break;
                default:
                    break;
            }

            if (element != null) {
                dto.add(header, element);
            }
        }

        return dto;
    }

    public List<TFMarketDTO> buildAhDtos(List<UPMarketAHData> UPMarketAHDatas, List<Byte> headers, float HCurrency) {
        List<TFMarketDTO> dtos = new ArrayList<>();

        for (UPMarketAHData data : UPMarketAHDatas) {
            // One row per pair; the output list has the same size and order as the input.
            dtos.add(this.buildAhDto(data, headers, HCurrency));
        }

        return dtos;
    }

    public List<TFMarketDTO> buildStockDtos(List<StockQuote> rises, List<Byte> headers, Context context) {
        List<TFMarketDTO> dtos = new ArrayList<>();

        for (StockQuote rise : rises) {
            // One row per quote; a null input list throws before any row is built.
            dtos.add(this.buildStockDto(rise, headers, context));
        }

        return dtos;
    }
}
