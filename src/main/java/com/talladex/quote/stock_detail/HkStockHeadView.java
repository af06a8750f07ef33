/*
 * Builds the quote header for a stock detail page, choosing one of four layouts from the stock's
 * exchange id: call/put, bull/bear, ETF, or a default layout. bindStock inflates the chosen layout
 * into this view, looks up that layout's own field views, and then runs the inherited init calls.
 * setRealTimeData then refreshes the fields that belong to that layout. Both methods test the
 * categories in the same order, but bindStock classifies by stock.exchangeId and setRealTimeData
 * by quotation.getMarketId(). The field views are only looked up in bindStock, so it must run
 * before the first quotation arrives.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;

/**
 *  港股
 */
public class HkStockHeadView extends AbstractQuoteDetailView {
    public HkStockHeadView(Context context) {
        super(context);
    }

    public HkStockHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HkStockHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The tests run in a fixed order: call/put, then bull/bear, then ETF, then the default. Only
     * the first category that matches inflates a layout.
     */
    @Override
    public void bindStock(StockBrief stock) {
        stockInfo = stock;
        // Only the views specific to this layout are looked up here. Views that other layouts
        // share are left to the inherited init calls after the branch.
        if (Utils.Companion.isCallPut(stock.exchangeId)) {
            LayoutInflater.from(context).inflate(R.layout.view_stock_head_of_hk_wl, this);
            stretchBandText = findViewById(R.id.tv_field_stretchBand);
            warrantLeverageRatioText = findViewById(R.id.tv_field_warrantLeverageRatio);
            warrantDeltaText = findViewById(R.id.tv_field_warrantDelta);
            warrantExchangePriceText = findViewById(R.id.tv_field_warrantExchangePrice);
            adrExchangeRateText = findViewById(R.id.tv_field_adrExchangeRate);
            strikePriceText = findViewById(R.id.tv_field_strikePrice);
            lastTradeDayText = findViewById(R.id.tv_field_lastTradeDay);
            warrantBreakEvenPriceText = findViewById(R.id.tv_field_warrantBreakEvenPrice);
            expireDateText = findViewById(R.id.tv_field_expireDate);
        } else if (Utils.Companion.isBullBear(stock.exchangeId)) {
            LayoutInflater.from(context).inflate(R.layout.view_stock_head_of_hk_nx, this);
            provisionForBadDebtText = findViewById(R.id.tv_field_provisionForBadDebt);
            warrantInMarketPercentText = findViewById(R.id.tv_field_warrantInMarketPercent);
            warrantDiffRecyclePriceRateText = findViewById(R.id.tv_field_warrantDiffRecyclePriceRate);
            warrantExchangePriceText = findViewById(R.id.tv_field_warrantExchangePrice);

            warrantInMarketText = findViewById(R.id.tv_field_warrantInMarket);
            premiumText = findViewById(R.id.tv_field_premium);
            warrantLeverageRatioText = findViewById(R.id.tv_field_warrantLeverageRatio);
            strikePriceText = findViewById(R.id.tv_field_strikePrice);
            warrantPriceInOutText = findViewById(R.id.tv_field_warrantPriceInOut);
            adrExchangeRateText = findViewById(R.id.tv_field_adrExchangeRate);
            warrantBreakEvenPriceText = findViewById(R.id.tv_field_warrantBreakEvenPrice);

            lastTradeDayText = findViewById(R.id.tv_field_lastTradeDay);
        } else if (Utils.Companion.isHKETF(stock.exchangeId)) {
            LayoutInflater.from(context).inflate(R.layout.view_stock_head_of_hk_etf, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_stock_head_of_hk, this);
            initAhViews();

            // The dividend views exist only in this default layout, and only the default branch of
            // setRealTimeData updates them.
            divLfyText = findViewById(R.id.tv_field_divLFY);
            divYieldLfyText = findViewById(R.id.tv_field_divYieldLFY);
            loadAhAdr();
        }
        // These calls run for every category and only after a layout is attached, so their id
        // lookups search whichever layout was inflated.
        initPriceViews();
        initMoreFields();
        initLabelWindow();
    }

    /**
     * The superclass always receives the quotation first, even when it is null. Only the field
     * updates below are skipped on null.
     */
    @Override
    public void setRealTimeData(Quotation quotation) {
        super.setRealTimeData(quotation);


        if (quotation == null) {
            return;
        }

        // The category comes from the quotation's own market id. The updated fields line up with
        // the inflated layout only when this id falls in the same category as the bound stock's
        // exchange id.
        if (Utils.Companion.isCallPut(quotation.getMarketId())) {
            // Besides the common price, range and volume fields, this branch updates the nine
            // call/put fields bound in bindStock.
            updatePriceFields(quotation);
            updateField(quotation, Field.high);
            updateField(quotation, Field.open2);
            updateField(quotation, Field.amount);
            updateField(quotation, Field.low);
            updateField(quotation, Field.prevClose);
            updateField(quotation, Field.volume);
            updateField(quotation, Field.stretchBand);
            updateField(quotation, Field.lotSize);
            updateField(quotation, Field.warrantLeverageRatio);
            updateField(quotation, Field.warrantDelta);
            updateField(quotation, Field.warrantExchangePrice);
            updateField(quotation, Field.adrExchangeRate);
            updateField(quotation, Field.strikePrice);
            updateField(quotation, Field.lastTradeDay);
            updateField(quotation, Field.warrantBreakEvenPrice);
            updateField(quotation, Field.expireDate);
        } else if (Utils.Companion.isBullBear(quotation.getMarketId())) {
            // This branch updates the common fields, lotSize and the thirteen bull/bear fields.
            updatePriceFields(quotation);
            updateField(quotation, Field.high);
            updateField(quotation, Field.open2);
            updateField(quotation, Field.amount);
            updateField(quotation, Field.low);
            updateField(quotation, Field.prevClose);
            updateField(quotation, Field.volume);
            updateField(quotation, Field.provisionForBadDebt);
            updateField(quotation, Field.lotSize);
            updateField(quotation, Field.warrantInMarketPercent);
            updateField(quotation, Field.warrantDiffRecyclePriceRate);
            updateField(quotation, Field.warrantExchangePrice);
            updateField(quotation, Field.warrantInMarket);
            updateField(quotation, Field.premium);
            updateField(quotation, Field.warrantLeverageRatio);
            updateField(quotation, Field.strikePrice);
            updateField(quotation, Field.warrantPriceInOut);
            updateField(quotation, Field.adrExchangeRate);
            updateField(quotation, Field.warrantBreakEvenPrice);
            updateField(quotation, Field.lastTradeDay);

        } else if (Utils.Companion.isHKETF(quotation.getMarketId())) {
            // For ETFs this updates market value, turnover, 52-week and all-time ranges, and ratio
            // fields instead of any warrant fields.
            updatePriceFields(quotation);
            updateField(quotation, Field.high);
            updateField(quotation, Field.open2);
            updateField(quotation, Field.amount);
            updateField(quotation, Field.low);
            updateField(quotation, Field.prevClose);
            updateField(quotation, Field.volume);
            updateField(quotation, Field.marketValue);
            updateField(quotation, Field.circValue);
            updateField(quotation, Field.lotSize);
            updateField(quotation, Field.weekHigh52);
            updateField(quotation, Field.circCapital);
            updateField(quotation, Field.orderRate);
            updateField(quotation, Field.weekLow52);
            updateField(quotation, Field.priceAmplitude);
            updateField(quotation, Field.volumeRate);
            updateField(quotation, Field.historyHigh);
            updateField(quotation, Field.tradeRate);
            updateField(quotation, Field.avg);
            updateField(quotation, Field.historyLow);
        } else {
            // The inherited batch update runs first, and then the two dividend fields bound only
            // by the default layout.
            updateFields( quotation);
            updateField( quotation, Field.divLFY);
            updateField( quotation, Field.divYieldLFY);
        }

    }
}
