/*
 * Turns market data into QuoteRow objects whose cells are TFDataElement texts with color and
 * alignment. buildRow handles AhItem pairs with column keys 8 to 14, buildQuoteRow handles single
 * Quotation objects with keys 0 to 4 and 7; in both, the caller's column list decides which cells
 * exist and their order, and unknown keys are skipped. The list methods apply the per-item method
 * to each input in order.
 */
package com.talladex.quote.fragment.list;

import android.content.Context;
import android.view.Gravity;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.model.TFDataElement;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.Quotation;

public class QuoteRowBuilder {
    public QuoteRow buildRow(AhItem item, List<Byte> columns) {
        QuoteRow<QuoteRow> quoteRow = new QuoteRow<>(item);

        for (Byte col: columns) {
            TFDataElement dataElement = null;
            switch (col) {
                case 12: { // A-share price
                    // AH prices pass a fixed 3 as the digit argument, while quotation rows pass
                    // the quote's own dec; color comes from the A-share price rise.
                    dataElement = new TFDataElement(NumberFormatUtil.formatFixedOrDash(item.aShare.getPrice(), 3));
                    dataElement.setColor(MarketQuoteFormatter.getChangeColor(item.aShare.getPriceRise()));
                    break;
                }
                case 13: { // A-share rise rate
                    String risePercentStr = "--";
                    // The A-share rate shows "--" when the A-share price rise is near zero.
                    if (!NumberFormatUtil.isNearZero(item.aShare.getPriceRise())) {
                        risePercentStr = NumberFormatUtil.formatPercentTwoDecimals(item.aShare.getPriceRiseRate(), true);
                    }
                    dataElement = new TFDataElement(risePercentStr);
                    dataElement.setColor(MarketQuoteFormatter.getChangeColor(item.aShare.getPriceRise()));
                    break;
                }
                case 10: { // H-share price
                    dataElement = new TFDataElement(NumberFormatUtil.formatFixedOrDash(item.hkShare.getPrice(), 3));
                    dataElement.setColor(MarketQuoteFormatter.getChangeColor(item.hkShare.getPriceRise()));
                    break;
                }
                case 11: { // H-share rise rate
                    String risePercentStr = "--";
                    // The H-share test uses the rise rate itself, while color still comes from the
                    // H-share price rise.
                    if (!NumberFormatUtil.isNearZero(item.hkShare.getPriceRiseRate())) {
                        risePercentStr = NumberFormatUtil.formatPercentTwoDecimals(item.hkShare.getPriceRiseRate(), true);
                    }
                    dataElement = new TFDataElement(risePercentStr);
                    dataElement.setColor(MarketQuoteFormatter.getChangeColor(item.hkShare.getPriceRise()));
                    break;
                }
                case 9: { // H-share code
                    // Code and name cells get no color; buildRow sets no gravity on any cell.
                    dataElement = new TFDataElement(item.hkShare.getCode());
                    break;
                }
                case 8: { // H-share name
                    dataElement = new TFDataElement(item.hkShare.getName());
                    break;
                }
                case 14: { // A/H premium rate
                    String ahRate = "--";
                    // A near-zero premium shows "--"; its color comes from ahRate through the same
                    // getChangeColor used for price rises.
                    if (!NumberFormatUtil.isNearZero(item.ahRate)) {
                        ahRate = NumberFormatUtil.formatPercent(item.ahRate);
                    }
                    dataElement = new TFDataElement(ahRate);
                    dataElement.setColor(MarketQuoteFormatter.getChangeColor(item.ahRate));
                    break;
                }
                default:
                    break;
            }
            // An unknown key leaves dataElement null, so the row simply lacks that cell.
            if (dataElement != null) {
                quoteRow.putElement(col, dataElement);
            }
        }

        return quoteRow;
    }

    public QuoteRow buildQuoteRow(Quotation item, List<Byte> columns, Context ctx) {
        QuoteRow<QuoteRow> quoteRow = new QuoteRow<>(item);
        // The raw name is kept on the row apart from the column-0 cell.
        quoteRow.setName(item.getName());

        for (Byte col: columns) {
            TFDataElement dataElement = null;
            switch (col) {
                case 1: { // code
                    // Concatenating "" makes a null code show as the text null instead of
                    // throwing; the name cell works the same way.
                    dataElement = new TFDataElement(item.getCode() + "");
                    dataElement.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;
                }
                case 0: { // name
                    dataElement = new TFDataElement(item.getName() + "");
                    dataElement.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;
                }
                case 2: { // price
                    // Price and rise both pass the quote's dec as the digit argument and take
                    // their color from the price rise.
                    dataElement = new TFDataElement(NumberFormatUtil.formatFixedOrDash(item.getPrice(), item.getDec()));
                    dataElement.setColor(MarketQuoteFormatter.getChangeColor(item.getPriceRise()));
                    break;
                }
                case 7: { // amount
                    String amountStr = NumberFormatUtil.formatWithChineseUnit(item.getAmount(), 2, true);
                    dataElement = new TFDataElement(amountStr);
                    break;
                }
                case 4: { // rise rate
                    // Both rate and rise go in, so the text and the color come from the same
                    // quote.
                    String riseRateStr = NumberFormatUtil.formatSignedPercent(item.getPriceRiseRate(), item.getPriceRise());
                    dataElement = new TFDataElement("" + riseRateStr);
                    dataElement.setColor(MarketQuoteFormatter.getChangeColor(item.getPriceRise()));
                    break;
                }
                case 3: { // rise
                    dataElement = new TFDataElement(NumberFormatUtil.formatFixedOrDash(item.getPriceRise(), item.getDec()));
                    dataElement.setColor(MarketQuoteFormatter.getChangeColor(item.getPriceRise()));
                    break;
                }
                default:
                    break;
            }
            if (dataElement != null) {
                // Name and code keep their left alignment; every other known column becomes
                // right-aligned.
                if (col != 1 && col != 0) {
                    dataElement.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                quoteRow.putElement(col, dataElement);
            }
        }

        return quoteRow;
    }

    /**
     * One row per item in input order.
     */
    public List<QuoteRow> buildRows(List<AhItem> items, List<Byte> columns) {
        List<QuoteRow> rows = new ArrayList<>();
        for (AhItem item: items) {
            QuoteRow row = buildRow(item, columns);
            rows.add(row);
        }
        return rows;
    }

    public List<QuoteRow> buildQuoteRows(List<Quotation> items, List<Byte> columns, Context ctx) {
        List<QuoteRow> rows = new ArrayList<>();
        for (Quotation item: items) {
            QuoteRow row = buildQuoteRow(item, columns, ctx);
            rows.add(row);
        }
        return rows;
    }
}
