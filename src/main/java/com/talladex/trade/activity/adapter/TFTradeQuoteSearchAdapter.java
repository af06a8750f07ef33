/*
 * Binds StockQuote search results into BaseQuickAdapter rows. For each item, convert chooses the
 * market icon from the quote's setCode and highlights the current keyword in both the code and the
 * name with the mark colour. A tap on the row passes the quote to OnStockClickListener. The same
 * listener interface is reused by the history search adapter.
 */
package com.talladex.trade.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.util.ResourceColors;
import com.talladex.base.util.SpanUtils;
import com.talladex.trade.R;
import com.talladex.trade.utils.TradeUtils;
import com.velrodor.sdk.market.StockQuote;

import java.util.List;

public class TFTradeQuoteSearchAdapter extends BaseQuickAdapter<StockQuote, BaseViewHolder> {
    private OnStockClickListener stockClickListener;
    /**
     * Starts empty and is used for both the code and the name highlighting.
     */
    private String keyword = "";

    public TFTradeQuoteSearchAdapter(@Nullable List<StockQuote> data) {
        super(R.layout.layout_trade_search_stock_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StockQuote item) {
        TextView stockCodeTv = holder.getView(R.id.tv_stockcode);
        TextView stockNameTv = holder.getView(R.id.tv_stockname);
        ImageView stockTypeTv = holder.getView(R.id.iv_stockmarket);

        // The icon comes from the quote's setCode field through TradeUtils.
        stockTypeTv.setImageResource(TradeUtils.getMarketIconResByCode(item.setCode));
        stockCodeTv.setText(SpanUtils.highlight(ResourceColors.getColor(R.color.global_mark_color), item.code, keyword));
        stockNameTv.setText(SpanUtils.highlight(ResourceColors.getColor(R.color.global_mark_color), item.name, keyword));
        holder.getView(com.talladex.quote.R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after the rows are bound.
                if (item != null && stockClickListener != null) {
                    stockClickListener.onStockClick(item);
                }
            }
        });
    }

    /**
     * Does not refresh the rows, so a new keyword shows only after the data is rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setStockClickListener(OnStockClickListener stockClickListener) {
        this.stockClickListener = stockClickListener;
    }

    /**
     * Also used by the history adapter, which builds a StockQuote before calling onStockClick.
     */
    public interface OnStockClickListener {
        void onStockClick(StockQuote stock);
    }
}
