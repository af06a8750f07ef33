/*
 * Header view for a stock detail page, whose bindStock must run before any quotation arrives.
 * bindStock stores the stock, inflates the layout into this view, sets up the price views and
 * label window, and looks up the limit and order-volume text views. setRealTimeData then fills
 * those views from each quotation.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import net.valvarex.quote.sdk.Field;
import net.valvarex.quote.sdk.entity.Quotation;

public class StockHeadOfHsView extends AbstractQuoteDetailView {


    public StockHeadOfHsView(Context context) {
        super(context);
    }


    public StockHeadOfHsView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public StockHeadOfHsView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindStock(StockBrief stockBrief) {
        this.stockInfo = stockBrief;
        LayoutInflater.from(context).inflate(R.layout.view_stock_head_of_hs, this);

        initPriceViews();
        initAhViews();
        loadAhAdr();

        // 涨停的stock
        riseLimitText = findViewById(R.id.tv_field_riseLimit);
        // 跌停的stock
        fallLimitText = findViewById(R.id.tv_field_fallLimit);
        // 卖量of委比
        sellVolumeText = findViewById(R.id.tv_field_sellVolume);
        // 买量of委比
        buyVolumeText = findViewById(R.id.tv_field_buyVolume);

        initLabelWindow();
    }

    @Override
    public void setRealTimeData(Quotation realTimeData) {
        super.setRealTimeData(realTimeData);
        // The null check comes after the parent call, so the parent still receives a null
        // quotation and only the field refreshes below are skipped.
        if (realTimeData == null) {
            return;
        }
        updateFields(realTimeData);

        updateField(realTimeData, Field.riseLimit);

        updateField(realTimeData, Field.fallLimit);

        updateField(realTimeData, Field.sellVolume);
        updateField(realTimeData, Field.buyVolume);
    }
}
