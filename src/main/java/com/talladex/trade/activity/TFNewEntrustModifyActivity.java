package com.talladex.trade.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Same screen as the new stock buy page; only the title from getDefaultTitle differs.
 */
public class TFNewEntrustModifyActivity extends TFNewTradeStockBuyActivity {
    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
    }

    @Override
    public String getDefaultTitle() {
        return "改单";
    }

}
