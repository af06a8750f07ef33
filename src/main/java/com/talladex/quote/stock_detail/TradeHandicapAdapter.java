/*
 * Shows the order book of a quotation as rows in a RecyclerView, with the buy level and the sell
 * level of the same depth side by side in each row. setQuotation flattens the quotation's buy and
 * sell lists into one SparseArray per depth, keyed by the KEY_ constants, and onBindViewHolder
 * reads those keys to fill in the price, volume and, for the Hong Kong market, the broker count.
 * The number of rows shown comes from setVisibleCount and is independent of the number of depth
 * levels, so positions without data are bound as "-" placeholders. Prices are coloured against the
 * previous close, and tapping either side reports that side's displayed price text to the click
 * listener.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;

import java.util.ArrayList;

import net.valvarex.quote.sdk.Utils;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.VolumePrice;

import org.jetbrains.annotations.NotNull;

/**
 * 交易买卖盘口adapter
 */
public class TradeHandicapAdapter extends RecyclerView.Adapter<TradeHandicapAdapter.HandicapViewHolder> {
    /**
     * Keys into each row's SparseArray: 0 to 2 describe the buy level and 3 to 5 the sell level at
     * the same depth.
     */
    private static final int KEY_BUY_PRICE = 0;
    private static final int KEY_BUY_VOLUME = 1;
    private static final int KEY_BUY_BROKER = 2;
    private static final int KEY_SELL_PRICE = 3;
    private static final int KEY_SELL_VOLUME = 4;
    private static final int KEY_SELL_BROKER = 5;
    private Context context;
    private Quotation quotation;

    //原始行情数据
    private ArrayList<SparseArray> rows;
    /**
     * Reference price for rise and fall colours, set from the quotation's previous close.
     */
    private double prevClose;

    private OnHandicapClickListener itemClickListener;

    /**
     * The number of rows the list reports; it stays 0, so nothing is shown, until setVisibleCount
     * is called.
     */
    private int visibleCount = 0;

    public void setItemClickListener(OnHandicapClickListener listener) {
        this.itemClickListener = listener;
    }

    public TradeHandicapAdapter(Context context) {
        this.context = context;
        rows = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull TradeHandicapAdapter.HandicapViewHolder holder, int position) {
        // Covers positions beyond the stored depth; for example, with 10 visible rows and 5
        // levels, positions 5 to 9 show only "-".
        if (rows == null || rows.isEmpty() || rows.size() <= position || rows.get(position) == null) {
            holder.buyPriceView.setText("-");
            holder.buyPriceView.setTextColor(context.getResources().getColor(R.color.global_sup_color));
            holder.buyNumberView.setText("-");
            holder.buyNumberTradeView.setText("-");
            holder.sellPriceView.setText("-");
            holder.sellPriceView.setTextColor(context.getResources().getColor(R.color.global_sup_color));
            holder.sellNumberView.setText("-");
            holder.sellNumberTradeView.setText("-");
            return;
        }
        final SparseArray map = rows.get(position);
        // Level numbers are 1-based, so the first row is level 1.
        holder.buySpeedView.setText(String.valueOf(position + 1));
        // The best level uses the stronger background and deeper levels the lighter one; the sell
        // side below follows the same rule.
        if (position > 0) {
            holder.buyLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_light_buy_item_color));
        } else {
            holder.buyLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_buy_item_color));
        }
        if (null != map.get(KEY_BUY_PRICE)) {
            // The stored value is cast straight to a double, which relies on setQuotation having
            // stored the price as a Double.
            final double price = (Double) map.get(KEY_BUY_PRICE);
            if (price == 0) {
                holder.buyPriceView.setText("-");
                holder.buyPriceView.setTextColor(context.getResources().getColor(R.color.global_sup_color));
            } else {
                holder.buyPriceView.setText(NumberFormatUtil.formatNumber(price, quotation.getDec(), false));
                holder.buyPriceView.setTextColor(resolveChangeColor(price, prevClose));
            }
        }
        // A missing volume counts as 0 and both show "-".
        double vol = null == map.get(KEY_BUY_VOLUME) ? 0 : (double) map.get(KEY_BUY_VOLUME);
        final String volStr = vol == 0 ? "-" : MarketQuoteFormatter.formatAmountK(vol);
        holder.buyNumberView.setText(volStr);
        if (Utils.Companion.isHKMarket(quotation.getExchangeId())) {
            // The count defaults to 0 but is only shown when the broker key is present.
            final int qty = null == map.get(KEY_BUY_BROKER) ? 0 : (int) map.get(KEY_BUY_BROKER);
            //港股需要展示buy经济
            if (null != map.get(KEY_BUY_BROKER)) {
                holder.buyNumberTradeView.setText(MarketQuoteFormatter.formatVolumeK(qty));
                holder.buyNumberTradeLayout.setVisibility(View.VISIBLE);
            }
        }


        holder.sellSpeedView.setText(String.valueOf(position + 1));
        if (position > 0) {
            holder.sellLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_light_sell_item_color));
        } else {
            holder.sellLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_sell_item_color));
        }
        if (null != map.get(KEY_SELL_PRICE)) {
            // Same rule as the buy price for 0, which shows "-". An absent price also shows "-".
            final double price = (double) map.get(KEY_SELL_PRICE);
            if (price == 0) {
                holder.sellPriceView.setText("-");
                holder.sellPriceView.setTextColor(context.getResources().getColor(R.color.global_sup_color));
            } else {
                holder.sellPriceView.setText(NumberFormatUtil.formatNumber(price, quotation.getDec(), false));
                holder.sellPriceView.setTextColor(resolveChangeColor(price, prevClose));
            }
        } else {
            holder.sellPriceView.setText("-");
            holder.sellPriceView.setTextColor(context.getResources().getColor(R.color.global_sup_color));
        }
        final double sellVol = null == map.get(KEY_SELL_VOLUME) ? 0 : (double) map.get(KEY_SELL_VOLUME);
        final String sellVolStr = sellVol == 0 ? "-" : MarketQuoteFormatter.formatAmountK(sellVol);
        holder.sellNumberView.setText(sellVolStr);
        if (Utils.Companion.isHKMarket(quotation.getExchangeId())) {
            final int qty = null == map.get(KEY_SELL_BROKER) ? 0 : (int) map.get(KEY_SELL_BROKER);
            //港股需要展示sell经济
            if (null != map.get(KEY_SELL_BROKER)) {
                holder.sellNumberTradeView.setText(MarketQuoteFormatter.formatVolumeK(qty));
                holder.sellNumberTradeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the rise colour above the reference, the fall colour below it and the neutral colour
     * when equal; with a previous close of 10.0, a price of 10.2 is coloured as a rise.
     */
    private int resolveChangeColor(double val, double reference) {
        if (val > reference) {
            return context.getResources().getColor(R.color.quote_rise_color);
        } else if (val < reference) {
            return context.getResources().getColor(R.color.quote_fall_color);
        }
        return context.getResources().getColor(R.color.quote_normal_color);
    }

    @NonNull
    @NotNull
    @Override
    public HandicapViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        final View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_trade_handicap_item, parent, false);
        return new HandicapViewHolder(convertView);
    }

    /**
     * Rows are cleared even when the quotation or either side is null, leaving only placeholders;
     * prevClose then keeps its previous value.
     */
    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
        if (rows != null) {
            rows.clear();
        }
        if (null != quotation && null != quotation.buys() && null != quotation.sells()) {
            prevClose = quotation.getPrevClose();
            // The row count follows the buy side only, so sell levels beyond that count are never
            // stored. With 5 buys and 3 sells, rows 3 and 4 hold only buy keys and show "-" on the
            // sell side.
            int count = quotation.buys().size();
            for (int i = 0; i < count; i++) {
                SparseArray map = new SparseArray<>();
                //买序价格
                if (i < quotation.buys().size()) {
                    map.put(KEY_BUY_PRICE, ((VolumePrice) quotation.buys().get(i)).getPrice());
                    //买序量
                    map.put(KEY_BUY_VOLUME, ((VolumePrice) quotation.buys().get(i)).getVolume());
                    //买序经济
                    map.put(KEY_BUY_BROKER, ((VolumePrice) quotation.buys().get(i)).getBroker());
                }
                //卖序价格
                if (i < quotation.sells().size()) {
                    map.put(KEY_SELL_PRICE, ((VolumePrice) quotation.sells().get(i)).getPrice());
                    //卖序量
                    map.put(KEY_SELL_VOLUME, ((VolumePrice) quotation.sells().get(i)).getVolume());
                    //卖序经济
                    map.put(KEY_SELL_BROKER, ((VolumePrice) quotation.sells().get(i)).getBroker());
                }
                rows.add(map);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // This ignores how many rows exist; onBindViewHolder fills any missing positions with
        // placeholders.
        return rows == null ? 0 : visibleCount;
    }

    /**
     * Holds one row's buy and sell views; a tap on either half reports the price text as currently
     * displayed, which may be "-".
     */
    class HandicapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView buySpeedView, buyPriceView, buyNumberView, buyNumberTradeView;
        TextView sellSpeedView, sellPriceView, sellNumberView, sellNumberTradeView;
        RelativeLayout buyNumberTradeLayout, buyLayout, sellNumberTradeLayout, sellLayout;

        public HandicapViewHolder(View view) {
            super(view);
            buySpeedView = view.findViewById(R.id.buy_speed_tv);
            buyPriceView = view.findViewById(R.id.buy_price_tv);
            buyNumberView = view.findViewById(R.id.buy_number_tv);
            buyNumberTradeView = view.findViewById(R.id.buy_number_trade_tv);
            buyNumberTradeLayout = view.findViewById(R.id.buy_number_trade_layout);
            buyLayout = view.findViewById(R.id.buy_layout);

            sellSpeedView = view.findViewById(R.id.sell_speed_tv);
            sellPriceView = view.findViewById(R.id.sell_price_tv);
            sellNumberView = view.findViewById(R.id.sell_number_tv);
            sellNumberTradeView = view.findViewById(R.id.sell_number_trade_tv);
            sellNumberTradeLayout = view.findViewById(R.id.sell_number_trade_layout);
            sellLayout = view.findViewById(R.id.sell_layout);

            buyLayout.setOnClickListener(this);
            sellLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener == null) {
                return;
            }
            if (v.getId() == R.id.buy_layout) {
                itemClickListener.onHandicapClick(buyPriceView.getText().toString());
            } else if (v.getId() == R.id.sell_layout) {
                itemClickListener.onHandicapClick(sellPriceView.getText().toString());
            }
        }
    }

    public interface OnHandicapClickListener {
        void onHandicapClick(String price);
    }

    /**
     * Sets how many rows the list shows and redraws it; the count can exceed the number of depth
     * levels.
     */
    public void setVisibleCount(int count) {
        this.visibleCount = count;
        notifyDataSetChanged();
    }
}
