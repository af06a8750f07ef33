package com.talladex.trade.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Same screen as the stock buy page; only the title from getDefaultTitle differs.
 */
public class TFEntrustModifyActivity extends TFTradeStockBuyActivity {
    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
    }

    @Override
    public String getDefaultTitle() {
        return "改单";
    }

}
