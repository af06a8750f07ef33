/*
 * Shows one labelled figure of a stock quote, with an optional unit, as a cell in a quote detail
 * table. The constructor that takes a label inflates the layout and shows that label as the title.
 * bindData then matches the label against a fixed set of strings and picks the StockQuote field to
 * show. It formats that field, showing "--" when the value is zero or missing, and for some labels
 * colors it against the previous close or with fixed rise, fall or normal colors. The setters
 * below write the value, the unit and the text color.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.StockQuote;

public class StockHandicapItemView extends RelativeLayout {

    private TextView titleView;
    private TextView valueView;
    private TextView unitView;

    /**
     * Selects the branch in bindData by exact string equality; a label that matches no branch
     * leaves the cell's text and color as they were.
     */
    private String label;

    /**
     * Only this constructor inflates the layout and finds the child views; bindData and the
     * setters rely on those views.
     */
    public StockHandicapItemView(Context context, String label) {
        super(context);
        this.label = label;
        initViews();
    }

    public StockHandicapItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StockHandicapItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockHandicapItemView(Context context) {
        super(context);
    }

    private void initViews() {
        // attachToRoot is true, so the layout's children are added to this RelativeLayout and
        // findViewById on this view can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_stock_handicap_text, this, true);

        titleView = findViewById(R.id.tv_title);
        valueView = findViewById(R.id.tv_value);
        unitView = findViewById(R.id.tv_unit);

        // A null or empty label keeps whatever title text the layout defines.
        if (titleView != null) {
            if (!TextUtils.isEmpty(label)) {
                titleView.setText(label);
            }
        }
    }

    /**
     * precise is the number of decimals for price-like fields; an A-share code overrides it to 2,
     * so a caller passing 3 for such a code gets prices like 12.35 rather than 12.345.
     */
    public void bindData(StockQuote stockData, int precise) {
        if (MarketQuoteFormatter.isAShareMarket(stockData.setCode)) {
            precise = 2;
        }
        if ("昨收".equals(label)) {
            setValue(MarketQuoteFormatter.formatDoubleOrDash(stockData.yClosePrice, precise));
        } else if ("今开".equals(label)) {
            setValue(MarketQuoteFormatter.formatDoubleOrDash(stockData.openPrice, precise));
            // The color comes from comparing today's open with the previous close; high and low
            // below use the same comparison.
            setColor(MarketQuoteFormatter.getChangeColorAgainst(stockData.openPrice, stockData.yClosePrice));
        } else if ("最高".equals(label)) {
            setValue(MarketQuoteFormatter.formatDoubleOrDash(stockData.highPrice, precise));
            setColor(MarketQuoteFormatter.getChangeColorAgainst(stockData.highPrice, stockData.yClosePrice));
        } else if ("最低".equals(label)) {
            setValue(MarketQuoteFormatter.formatDoubleOrDash(stockData.lowPrice, precise));
            setColor(MarketQuoteFormatter.getChangeColorAgainst(stockData.lowPrice, stockData.yClosePrice));
        } else if ("振幅".equals(label)) {
            // Swing ratio uses formatWithChineseUnit with 2 decimals; a value for which isZero
            // holds shows "--" instead.
            setValue(!MarketQuoteFormatter.isZero(stockData.swingRatio) ?
                    NumberFormatUtil.formatWithChineseUnit(stockData.swingRatio, 2, false) : "--");
        } else if ("换手率".equals(label)) {
            // Shows "--" whenever isZero(turnoverRate) holds. For HK/US or category 5 quotes, it also
            // shows "--" when the value is exactly 0.
            setValue((stockData.turnoverRate != 0 || !(MarketQuoteFormatter.isHkOrUsMarket(stockData.setCode) || stockData.category == 5)) && !MarketQuoteFormatter.isZero(stockData.turnoverRate) ? NumberFormatUtil.formatWithChineseUnit(stockData.turnoverRate, 2, false) : "--");
        } else if ("成交量".equals(label)) {
            // Checks run in order. An exact 0 for HK/US or category 5 gives "--", then any value
            // for which isZero holds gives "--", and only then is a unit chosen.
            if (stockData.dealVol == 0 && (MarketQuoteFormatter.isHkOrUsMarket(stockData.setCode) || stockData.category == 5)) {
                setValue("--");
            } else if (MarketQuoteFormatter.isZero(stockData.dealVol)) {
                setValue("--");
            } else if (stockData.category == 5) {
                if (MarketQuoteFormatter.isAShareMarket(stockData.setCode)) {
                    setHSStockValueWithUnit(CommonUtils.splitAmountUnitDefault((stockData.dealVol)));
                } else {
                    setStockValueWithUnit(CommonUtils.splitAmountUnitDefault((stockData.dealVol)));
                }
            } else if (MarketQuoteFormatter.isAShareMarket(stockData.setCode)) {
                // A-share volume is divided by 100 before splitting. For example, dealVol
                // 1,234,500 becomes 12,345 and gets the A-share unit text.
                setHSStockValueWithUnit(CommonUtils.splitAmountUnitDefault((stockData.dealVol / 100.0)));
            } else {
                setStockValueWithUnit(CommonUtils.splitAmountUnitDefault((stockData.dealVol)));
            }
        } else if ("成交额".equals(label)) {
            // Turnover amount shows "--" when isZero holds; otherwise it is formatted with 2
            // decimals by formatWithChineseUnit.
            if (MarketQuoteFormatter.isZero(stockData.dealAmount)) {
                setValue("--");
            } else {
                setValue(NumberFormatUtil.formatWithChineseUnit(stockData.dealAmount, 2, false));
            }
        } else if ("币种".equals(label)) {
            // The currency name is resolved from coinType through the context's resources.
            setValue(MarketQuoteFormatter.getCurrencyName(getContext(), stockData.coinType));
        } else if ("量比".equals(label)) {
            setValue(MarketQuoteFormatter.formatDoubleOrDash(stockData.volumeRatio, precise));
        } else if ("市盈率".equals(label)) {
            setValue(!MarketQuoteFormatter.isZero(stockData.peRatio) ?
                    MarketQuoteFormatter.formatPeRatio(getContext(), stockData.peRatio) : "--");
        } else if ("市盈率（TTM）".equals(label)) {
            setValue(!MarketQuoteFormatter.isZero(stockData.peRatioTTM) ?
                    MarketQuoteFormatter.formatPeRatio(getContext(), stockData.peRatioTTM) : "--");
        } else if ("市盈率（静）".equals(label)) {
            setValue(!MarketQuoteFormatter.isZero(stockData.peRatioStatic) ?
                    MarketQuoteFormatter.formatPeRatio(getContext(), stockData.peRatioStatic) : "--");
        } else if ("市净率".equals(label)) {
            setValue(!MarketQuoteFormatter.isZero(stockData.pbRatio) ?
                    MarketQuoteFormatter.formatTwoDecimals(stockData.pbRatio) : "--");
        } else if ("每股净资产".equals(label)) {
            // Net value per share always uses 4 decimals, ignoring precise and the A-share
            // override.
            setValue(MarketQuoteFormatter.formatDoubleOrDash(stockData.netValue, 4));
        } else if ("内盘".equals(label)) {
            // Inside volume is shown in the fall color and outside volume in the rise color. When
            // the volume is 0, the normal color is set explicitly, so a color from an earlier bind
            // does not stay on the view.
            if (stockData.insideVol == 0) {
                setValue("--");
                setColor(MarketQuoteFormatter.getNormalColor());
            } else {
                setValueWithUnit(CommonUtils.splitAmountUnitDefault(stockData.insideVol));
                setColor(MarketQuoteFormatter.getFallColor());
            }
        } else if ("外盘".equals(label)) {
            if (stockData.outsideVol == 0) {
                setValue("--");
                setColor(MarketQuoteFormatter.getNormalColor());
            } else {
                setValueWithUnit(CommonUtils.splitAmountUnitDefault(stockData.outsideVol));
                setColor(MarketQuoteFormatter.getRiseColor());
            }
        } else if ("\u6bce\u624b".equals(label) || "每手股数".equals(label)) {
            // A US index always shows "1" followed by the stock unit string, without reading
            // everyHand.
            if (MarketQuoteFormatter.isUsIndexMarket(stockData.setCode)) {
                setValue("1" + getContext().getString(R.string.market_stock_unit_text));
            } else {
                if (stockData.everyHand == 0) {
                    setValue("--");
                } else {
                    setStockValueWithUnit(CommonUtils.splitAmountUnitDefault(stockData.everyHand));
                }
            }
        } else if ("委比".equals(label)) {
            // bindBuySellRatio writes into valueView directly. Here the value view goes in the
            // first view slot; the next branch passes it in the second slot instead.
            MarketQuoteFormatter.bindBuySellRatio(getContext(), valueView, null, stockData.klineData);
        } else if ("委差".equals(label)) {
            MarketQuoteFormatter.bindBuySellRatio(getContext(), null, valueView, stockData.klineData);
        } else if ("52周最高".equals(label)) {
            setValue("--");
        } else if ("52周最低".equals(label)) {
            setValue("--");
        } else if ("委卖手数".equals(label)) {
            // When klineData is null the previous text is kept rather than replaced with "--".
            if (stockData.klineData != null) {
                setValue(MarketQuoteFormatter.formatDoubleOrDash(stockData.klineData.changeValue, precise));
            }
        } else if ("委买手数".equals(label)) {
            if (stockData.klineData != null) {
                setValue(MarketQuoteFormatter.formatDoubleOrDash(stockData.klineData.prevClosePrice, precise));
            }
        } else if ("涨家数".equals(label)) {
            // upCount is shown when positive, or for any market that is neither HK/US nor category
            // 5, so 0 appears as "0" there. The down and flat counts below test != 0 instead.
            if ((stockData.upCount > 0) || !(MarketQuoteFormatter.isHkOrUsMarket(stockData.setCode) || stockData.category == 5)) {
                setValue(String.valueOf(stockData.upCount));
                setColor(MarketQuoteFormatter.getRiseColor());
            } else {
                setValue("--");
                setColor(MarketQuoteFormatter.getNormalColor());
            }
        } else if ("跌家数".equals(label)) {
            if ((stockData.downCount != 0) || !(MarketQuoteFormatter.isHkOrUsMarket(stockData.setCode) || stockData.category == 5)) {
                setValue(String.valueOf(stockData.downCount));
                setColor(MarketQuoteFormatter.getFallColor());
            } else {
                setValue("--");
                setColor(MarketQuoteFormatter.getNormalColor());
            }
        } else if ("平盘家数".equals(label)) {
            if ((stockData.flatCount != 0) || !(MarketQuoteFormatter.isHkOrUsMarket(stockData.setCode) || stockData.category == 5)) {
                setValue(String.valueOf(stockData.flatCount));
            } else {
                setValue("--");
            }
        } else if ("流通股".equals(label)) {
            if (stockData.circulationStocks == 0) {
                setValue("--");
            } else {
                setStockValueWithUnit(CommonUtils.splitAmountUnitDefault(stockData.circulationStocks));
            }
        } else if ("总股本".equals(label)) {
            if (stockData.totalStocks == 0) {
                setValue("--");
            } else {
                setStockValueWithUnit(CommonUtils.splitAmountUnitDefault(stockData.totalStocks));
            }
        } else if ("流通值".equals(label)) {
            if (stockData.circulationMarketValue == 0) {
                setValue("--");
            } else {
                setValueWithUnit(CommonUtils.splitAmountUnitDefault(stockData.circulationMarketValue));
            }
        } else if ("总市值".equals(label)) {
            if (stockData.totalMarketValue == 0) {
                setValue("--");
            } else {
                setValueWithUnit(CommonUtils.splitAmountUnitDefault(stockData.totalMarketValue));
            }
        } else if ("股息（TTM）".equals(label)) {
            // Dividends use the quote's own precise field, not the parameter, so the A-share
            // override to 2 does not apply here.
            setValue(MarketQuoteFormatter.formatDoubleOrDash(stockData.divideTTM, stockData.precise));
        } else if ("股息（LFY）".equals(label)) {
            setValue(MarketQuoteFormatter.formatDoubleOrDash(stockData.divideLFY, stockData.precise));
        } else if ("股息率（TTM）".equals(label)) {
            // Dividend rates have no zero check and are always passed to formatWithChineseUnit.
            setValue(NumberFormatUtil.formatWithChineseUnit(stockData.divideRateTTM, 2, false));
        } else if ("股息率（LFY）".equals(label)) {
            setValue(NumberFormatUtil.formatWithChineseUnit(stockData.divideRateLFY, 2, false));
        } else if ("10天回报率".equals(label)) {
            if (stockData.klineData == null) {
                setValue("--");
            } else {
                setValue(MarketQuoteFormatter.formatDoubleOrDash(stockData.klineData.stdDeviation, stockData.precise));
            }
        }
    }

    /**
     * The unit text takes the color only while the unit view is visible.
     */
    public void setColor(int color) {
        valueView.setTextColor(color);
        if (unitView.getVisibility() == VISIBLE) {
            unitView.setTextColor(color);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * Expects an array with at least two entries: index 0 is the number and index 1 is the unit.
     * Once made visible, the unit view stays visible; setValue does not hide it.
     */
    public void setValueWithUnit(String[] splitUnitDefaultList) {
        valueView.setText(splitUnitDefaultList[0]);
        if (unitView.getVisibility() == GONE) {
            unitView.setVisibility(VISIBLE);
        }
        unitView.setText(splitUnitDefaultList[1]);
    }

    /**
     * Same as setValueWithUnit, but appends the stock unit string after the split unit.
     */
    public void setStockValueWithUnit(String[] splitUnitDefaultList) {
        valueView.setText(splitUnitDefaultList[0]);
        if (unitView.getVisibility() == GONE) {
            unitView.setVisibility(VISIBLE);
        }
        unitView.setText(splitUnitDefaultList[1] + getContext().getString(R.string.market_stock_unit_text));
    }

    /**
     * Same split as setStockValueWithUnit, but appends the A-share unit string instead.
     */
    public void setHSStockValueWithUnit(String[] splitUnitDefaultList) {
        valueView.setText(splitUnitDefaultList[0]);
        if (unitView.getVisibility() == GONE) {
            unitView.setVisibility(VISIBLE);
        }
        unitView.setText(splitUnitDefaultList[1] + getContext().getString(R.string.market_hsstock_unit_text));
    }
}
