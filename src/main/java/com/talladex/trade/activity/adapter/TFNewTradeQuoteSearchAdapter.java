/*
 * Binds SearchInfo search results into BaseQuickAdapter rows that share the trade search layout.
 * For each item, convert sets the market icon from the market id and highlights the current
 * keyword in both the code and the name with the mark colour. A tap on the row passes the item to
 * OnSearchStockClickListener. The keyword only affects rows bound after setKeyword, so the caller
 * refreshes the data to apply it.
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
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.trade.R;

import java.util.List;

import net.valvarex.quote.sdk.entity.SearchInfo;

public class TFNewTradeQuoteSearchAdapter extends BaseQuickAdapter<SearchInfo, BaseViewHolder> {
    private OnSearchStockClickListener stockClickListener;
    /**
     * Starts empty, and SpanUtils.highlight receives it as it is.
     */
    private String keyword = "";

    public TFNewTradeQuoteSearchAdapter(@Nullable List<SearchInfo> data) {
        super(R.layout.layout_trade_search_stock_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchInfo item) {
        TextView stockCodeTv = holder.getView(R.id.tv_stockcode);
        TextView stockNameTv = holder.getView(R.id.tv_stockname);
        ImageView stockTypeTv = holder.getView(R.id.iv_stockmarket);

        stockTypeTv.setImageResource(MarketTypes.getMarketIcon(item.getMarketId()));
        stockCodeTv.setText(SpanUtils.highlight(ResourceColors.getColor(R.color.global_mark_color), item.getCode(), keyword));
        stockNameTv.setText(SpanUtils.highlight(ResourceColors.getColor(R.color.global_mark_color), item.getName(), keyword));
        // The root view id comes from the quote module's R class. The listener is read at tap
        // time, so it can be set after binding.
        holder.getView(com.talladex.quote.R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && stockClickListener != null) {
                    stockClickListener.onStockClick(item);
                }
            }
        });
    }


    /**
     * Does not call notify, so rows already on screen keep their old highlighting until they are
     * rebound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setStockClickListener(OnSearchStockClickListener stockClickListener) {
        this.stockClickListener = stockClickListener;
    }

    public interface OnSearchStockClickListener {
        void onStockClick(SearchInfo search);
    }
}
