/*
 * Binds a list of stock quotes to rank rows showing a market icon, name, code, price to three
 * decimals, change or trade-status text, and the deal amount split into number and unit. setItems
 * fills the one list that getItem, getItems and the click handler all read, then refreshes every
 * row. Each row's holder listens for taps and passes the whole list and the tapped position to the
 * listener inherited from BaseQuoteAdapter.
 */
package com.talladex.quote.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名板块各个子列表的适配器.
 */
public class RankAmountAdapter extends BaseQuoteAdapter {

    private final Context context;
    /**
     * Created once and only changed in place, so a list returned by getItems stays the one the
     * adapter shows.
     */
    private final ArrayList<StockQuote> items;
    private final boolean plainRows;

    public RankAmountAdapter(Context context) {
        // plainRows defaults to true, which leaves row backgrounds as the layout sets them.
        this(context, true);
    }

    public RankAmountAdapter(Context context, boolean plainRows) {
        this.context = context;
        this.items = new ArrayList<>();
        this.plainRows = plainRows;
    }

    @Override
    public StockQuote getItem(int position) {
        return items.get(position);
    }

    @Override
    public ArrayList<StockQuote> getItems() {
        return items;
    }

    public void setItems(List<StockQuote> newItems) {
        // A null argument leaves the list empty. Either way all rows are refreshed at once, with
        // no per-item change events.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankAmountViewHolder viewHolder = (RankAmountViewHolder) holder;
        StockQuote stockQuote = getItem(position);
        // A null entry skips binding, so the row keeps whatever an earlier bind set.
        if (stockQuote == null) {
            return;
        }

        viewHolder.icon.setImageResource(com.talladex.common.utils.MarketQuoteFormatter.getMarketIconRes(stockQuote.setCode));
        viewHolder.nameView.setText(stockQuote.name);
        viewHolder.codeView.setText(stockQuote.code);
        viewHolder.priceView.setText(com.talladex.common.utils.MarketQuoteFormatter.formatDoubleOrDash(stockQuote.nowPrice, 3));
        // Trade status 3 shows status text in place of the change figures. The text color below
        // still follows changeValue.
        if (stockQuote.tradeStatus == 3) {
            viewHolder.changeView.setText(com.talladex.common.utils.MarketQuoteFormatter.getTradeStatusText(context, stockQuote.tradeStatus));
        } else {
            viewHolder.changeView.setText(com.talladex.common.utils.MarketQuoteFormatter.formatChangeRatioOrDash(stockQuote.changeRatio, stockQuote.changeValue, stockQuote.nowPrice));
        }

        String[] amountText = CommonUtils.splitAmountWithUnit(stockQuote.dealAmount, 2, true);
        viewHolder.amountView.setText(amountText[0]); // 额
        viewHolder.amountUnitView.setText(amountText[1]);  // 单位

        // Price and change text share the one color derived from changeValue.
        int color = com.talladex.common.utils.MarketQuoteFormatter.getChangeColor(stockQuote.changeValue);
        viewHolder.priceView.setTextColor(color);
        viewHolder.changeView.setTextColor(color);

        if (!plainRows) {
            int index = position + 1;
            // Striping applies only when plainRows is false. Position 0 gives index 1, which is
            // odd, so the first row gets the fixed color and the second the theme's
            // global_main_color.
            if (index % 2 == 1) {
                viewHolder.container.setBackgroundColor(-15853018);
            } else {
                viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.global_main_color));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_rank_amount_list_item, parent, false);
        RankAmountViewHolder viewHolder = new RankAmountViewHolder(view);
        // The holder itself handles the row's clicks.
        view.setOnClickListener(viewHolder);
        return viewHolder;
    }

    private class RankAmountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView icon;
        final TextView nameView;
        final TextView codeView;
        final TextView priceView;
        final TextView changeView;
        final TextView amountView;
        final TextView amountUnitView;
        final LinearLayout container;

        RankAmountViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv1);
            nameView = itemView.findViewById(R.id.tv1);
            codeView = itemView.findViewById(R.id.tv2);
            priceView = itemView.findViewById(R.id.tv3);
            changeView = itemView.findViewById(R.id.tv4);
            amountView = itemView.findViewById(R.id.tv5);
            amountUnitView = itemView.findViewById(R.id.tv6);
            container = itemView.findViewById(R.id.ll_content);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, not stored at bind time, so it follows
            // later inserts and removals.
            int position = getAdapterPosition();
            if (listener != null) {
                // 直接通过接口返回出去，统一处理
                listener.onItemClick(getItems(), position);
            }
        }
    }
}
