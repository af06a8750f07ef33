/*
 * Shows the header for a US stock. It picks one layout when isUsNasdaqWithFlag matches the stock's
 * exchangeId and symbolFlag, and the default layout otherwise. setRealTimeData repeats the same
 * test on the bound stockInfo rather than on the quotation, so its branch always matches the
 * inflated layout as long as stockInfo is unchanged. The stock must be bound before quotations
 * arrive, because stockInfo is read in setRealTimeData.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.entity.Quotation;

/**
 * 美股
 */
public class UsStockHeadView extends AbstractQuoteDetailView {
    public UsStockHeadView(Context context) {
        super(context);
    }

    public UsStockHeadView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UsStockHeadView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindStock(StockBrief stock) {
        stockInfo = stock;
        // This layout binds no extra views itself. Its fields must come from the inherited init
        // calls below.
        if (MarketTypes.isUsNasdaqWithFlag(stock.exchangeId, stock.symbolFlag)) {
            LayoutInflater.from(context).inflate(R.layout.view_stock_head_of_us_etf, this);
        } else {
            // The default branch reuses the same layout id as the default Hong Kong header and
            // binds the two dividend views from it.
            LayoutInflater.from(context).inflate(R.layout.view_stock_head_of_hk, this);
            divLfyText = findViewById(R.id.tv_field_divLFY);
            divYieldLfyText = findViewById(R.id.tv_field_divYieldLFY);
        }
        initPriceViews();
        initMoreFields();
        initLabelWindow();
    }

    @Override
    public void setRealTimeData(Quotation quotation) {
        super.setRealTimeData(quotation);
        if (quotation == null) {
            return;
        }
        // This branch updates price, range, volume, ratio, 52-week and all-time fields, but no
        // dividend fields.
        if (MarketTypes.isUsNasdaqWithFlag(stockInfo.exchangeId, stockInfo.symbolFlag)) {
            updatePriceFields(quotation);
            updateField(quotation, Field.high);
            updateField(quotation, Field.low);
            updateField(quotation, Field.open2);
            updateField(quotation, Field.prevClose);
            updateField(quotation, Field.amount);
            updateField(quotation, Field.volume);
            updateField(quotation, Field.orderRate);
            updateField(quotation, Field.volumeRate);
            updateField(quotation, Field.priceAmplitude);
            updateField(quotation, Field.weekHigh52);
            updateField(quotation, Field.weekLow52);
            updateField(quotation, Field.historyHigh);
            updateField(quotation, Field.historyLow);
            updateField(quotation, Field.avg);
        } else {
            // The inherited batch update runs first, and then the dividend fields, which exist
            // only in the default layout.
            updateFields( quotation);
            updateField( quotation, Field.divLFY);
            updateField( quotation, Field.divYieldLFY);
        }
    }
}
