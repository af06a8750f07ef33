/*
 * Shows history search items in the trade search layout. convert appends a market suffix to the
 * code and fills the name. A tap builds a StockQuote from the item and sends it through
 * TFTradeQuoteSearchAdapter.OnStockClickListener, so one listener type serves both history and
 * live search.
 */
package com.talladex.trade.activity.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.trade.R;
import com.velrodor.sdk.market.StockQuote;

import java.util.List;

public class TFTradeQuoteHistorySearchAdapter extends BaseQuickAdapter<history.HistoryStockItem, BaseViewHolder> {
    private TFTradeQuoteSearchAdapter.OnStockClickListener stockClickListener;

    public TFTradeQuoteHistorySearchAdapter(@Nullable List<history.HistoryStockItem> data) {
        super(R.layout.layout_trade_search_stock_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, history.HistoryStockItem item) {
        // As bound, stockNameTv shows the suffixed code and stockTypeTv shows the name.
        TextView stockNameTv = holder.getView(R.id.tv_stockcode);
        TextView stockTypeTv = holder.getView(R.id.tv_stockname);
        String stockCode = item.getCode();
        // Market type 2 adds ".HK". Types 13, 14 and 15 add ".US", 66 and 68 add ".SZ", and 67
        // adds ".SH". Any other type keeps the bare code, so code 1234 with type 2 shows
        // "1234.HK".
        if (item.getMarketType() == 2) {
            stockCode = stockCode + ".HK";
        } else if (item.getMarketType() == 15 || item.getMarketType() == 13 || item.getMarketType() == 14) {
            stockCode = stockCode + ".US";
        } else if (item.getMarketType() == 66 || item.getMarketType() == 68) {
            stockCode = stockCode + ".SZ";
        } else if (item.getMarketType() == 67) {
            stockCode = stockCode + ".SH";
        }
        stockNameTv.setText(stockCode);
        stockTypeTv.setText(item.getName());
        holder.getView(com.talladex.quote.R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && stockClickListener != null) {
                    // The quote is built from the market type and the bare code without the
                    // suffix. Only the name is copied onto it.
                    StockQuote quote = new StockQuote(item.getMarketType(), item.getCode());
                    quote.name = item.getName();
                    stockClickListener.onStockClick(quote);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. A null listener makes taps do nothing.
     */
    public void setStockClickListener(TFTradeQuoteSearchAdapter.OnStockClickListener stockClickListener1) {
        this.stockClickListener = stockClickListener1;
    }
}
