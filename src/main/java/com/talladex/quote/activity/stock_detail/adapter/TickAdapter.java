/*
 * Renders a trade-by-trade list through a BaseAdapter: each row shows time, price and volume, plus
 * a trade-type flag for one market group. Rows need both the ticks from setTicks and the quote
 * from setQuote. The quote supplies the price precision, market code, category and previous close
 * used for formatting and colouring, so rows stay unbound until one is set. getView reuses views
 * through a TickViewHolder kept in the view's tag.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talladex.base.util.FormatUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketTickData;

import java.util.ArrayList;
import java.util.List;

public class TickAdapter extends BaseAdapter {
    private Context context;
    private StockQuote quote;

    /**
     * Final and owned by the adapter; setTicks refills it in place.
     */
    private final ArrayList<UPMarketTickData> ticks;

    public TickAdapter(Context context) {
        this.context = context;
        this.ticks = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return ticks.size();
    }

    @Override
    public Object getItem(int i) {
        return ticks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TickViewHolder holder;
        if (view == null) {
            holder = createTickHolder(viewGroup);
            view = holder.itemView;
            // The holder is stored in the tag so a recycled view skips the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (TickViewHolder) view.getTag();
        }
        bindTick(holder, i);
        return view;
    }

    private TickViewHolder createTickHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_stock_tick_item, parent, false);
        return new TickViewHolder(itemView);
    }

    private void bindTick(TickViewHolder holder, int position) {
        UPMarketTickData tick = ticks.get(position);
        // A null quote or null tick returns before any view is touched, so the row keeps whatever
        // it showed before.
        if (quote == null || tick == null) {
            return;
        }

        holder.timeView.setText(MarketQuoteFormatter.formatTimeHms(tick.time));
        // Precision comes from the quote, except for HK and US market codes, which override it
        // with 3.
        int precise = quote.precise;
        if (MarketQuoteFormatter.isHkOrUsMarket(quote.setCode)) {
            precise = 3;
        }
        holder.priceView.setText(FormatUtils.formatDecimal(tick.nowPrice, precise));
        String text = MarketQuoteFormatter.formatVolumeWan(tick.nowVol);
        holder.volView.setText(text);
        // A positive volume with inOutFlag 0 gets the rise colour, and any other flag gets the
        // fall colour. A volume of 0 or less gets the normal colour.
        if (tick.nowVol > 0) {
            if (tick.inOutFlag == 0) {
                holder.volView.setTextColor(MarketQuoteFormatter.getRiseColor());
            } else {
                holder.volView.setTextColor(MarketQuoteFormatter.getFallColor());
            }
        } else {
            holder.volView.setTextColor(MarketQuoteFormatter.getNormalColor());
        }


        // For setCode 8 or category 13, the price is colored against the previous close, and
        // the flag column is filled.
        if (quote.setCode == 8 || quote.category == 13) {
            holder.priceView.setTextColor(MarketQuoteFormatter.getChangeColorAgainst(tick.nowPrice, quote.yClosePrice));
            // Text longer than 7 characters, such as "12345.678" (9), drops the side paddings.
            // Shorter text gets the dimension padding on the price's left and the volume's right.
            if (holder.priceView.getText().length() > 7) {
                holder.priceView.setPadding(0, 0, 0, 0);
                holder.volView.setPadding(0, 0, 0, 0);
            } else {
                holder.priceView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.market_stock_tick_future_padding), 0, 0, 0);
                holder.volView.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.market_stock_vol_padding), 0);
            }
            // Flags 0, 1, 2 and 6 are shown in the rise colour, and 3, 4 and 5 in the fall colour.
            // Any other value falls through to the last string, in the fall colour.
            if (tick.inOutFlag == 0) {
                holder.flagView.setText(context.getResources().getText(R.string.market_stock_inout_flag_sk));
                holder.flagView.setTextColor(MarketQuoteFormatter.getRiseColor());
            } else if (tick.inOutFlag == 1) {
                holder.flagView.setText(context.getResources().getText(R.string.market_stock_inout_flag_dk));
                holder.flagView.setTextColor(MarketQuoteFormatter.getRiseColor());
            } else if (tick.inOutFlag == 2) {
                holder.flagView.setText(context.getResources().getText(R.string.market_stock_inout_flag_kk));
                holder.flagView.setTextColor(MarketQuoteFormatter.getRiseColor());
            } else if (tick.inOutFlag == 3) {
                holder.flagView.setText(context.getResources().getText(R.string.market_stock_inout_flag_sp));
                holder.flagView.setTextColor(MarketQuoteFormatter.getFallColor());
            } else if (tick.inOutFlag == 4) {
                holder.flagView.setText(context.getResources().getText(R.string.market_stock_inout_flag_dp));
                holder.flagView.setTextColor(MarketQuoteFormatter.getFallColor());
            } else if (tick.inOutFlag == 5) {
                holder.flagView.setText(context.getResources().getText(R.string.market_stock_inout_flag_kp));
                holder.flagView.setTextColor(MarketQuoteFormatter.getFallColor());
            } else if (tick.inOutFlag == 6) {
                holder.flagView.setText(context.getResources().getText(R.string.market_stock_inout_flag_dh));
                holder.flagView.setTextColor(MarketQuoteFormatter.getRiseColor());
            } else {
                holder.flagView.setText(context.getResources().getText(R.string.market_stock_inout_flag_kh));
                holder.flagView.setTextColor(MarketQuoteFormatter.getFallColor());
            }
        } else {
            // Other markets colour the price the same way but reset both paddings to 0, undoing
            // padding a recycled view may carry from the branch above. The flag view is not set
            // here.
            holder.priceView.setTextColor(MarketQuoteFormatter.getChangeColorAgainst(tick.nowPrice, quote.yClosePrice));
            holder.priceView.setPadding(0, 0, 0, 0);
            holder.volView.setPadding(0, 0, 0, 0);
        }
    }

    public void setTicks(List<UPMarketTickData> ticks) {
        // Copies the ticks into the final list; a null argument empties it.
        this.ticks.clear();
        if (ticks != null) {
            this.ticks.addAll(ticks);
        }
        notifyDataSetChanged();
    }


    public void setQuote(StockQuote quote) {
        // A null quote is ignored, so once a quote is set it can be replaced but never cleared.
        if (quote == null) {
            return;
        }
        this.quote = quote;
        notifyDataSetChanged();
    }

    private class TickViewHolder {
        View itemView;
        TextView timeView;
        TextView priceView;
        TextView volView;
        TextView flagView;

        TickViewHolder(View itemView) {
            this.itemView = itemView;
            timeView = itemView.findViewById(R.id.stock_tick_time);
            priceView = itemView.findViewById(R.id.stock_tick_price);
            volView = itemView.findViewById(R.id.stock_tick_vol);
            flagView = itemView.findViewById(R.id.stock_tick_flag);
        }
    }
}
