/*
 * Feeds one side of an order book into a RecyclerView. setQuotation turns the quotation's buy or
 * sell levels into depth rows, each a SparseArray with price at key 0, volume at key 1 and broker
 * at key 2, and onBindViewHolder draws them. The side is fixed at construction, with buy as the
 * default. Sell rows are reversed, so their level 1 ends up at the bottom. Prices are colored
 * against the previous close, and the broker column appears only for Hong Kong quotes.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.MarketTypes;

import java.util.ArrayList;
import java.util.Collections;

import net.valvarex.quote.sdk.entity.Quotation;

public class HandicapAdapter extends RecyclerView.Adapter<HandicapAdapter.HandicapViewHolder> {
    private Context context;
    private Quotation quotation;
    /**
     * Number of rows shown. It starts at 0, so nothing shows until setDepthAndQuotation, and
     * getItemCount returns it even when fewer levels exist.
     */
    private int depth = 0;
    /**
     * Read from the quotation in setQuotation and used as the reference for price colors.
     */
    private double prevClose;
    /**
     * Rows in display order; on the sell side they are already reversed.
     */
    private ArrayList<SparseArray> rows;
    /**
     * Chooses which quotation list is read and how rows are numbered and tinted.
     */
    private boolean isBuySide;

    private static final int TYPE_BUY = 0;
    private static final int TYPE_SELL = 1;

    public interface StringCallback {
        void onSelected(String str);
    }
    public HandicapAdapter(Context context) {
        this.context = context;
        this.rows = new ArrayList<>();
        isBuySide = true;
    }

    public HandicapAdapter(Context context, boolean isBuy) {
        this.context = context;
        rows = new ArrayList<>();
        isBuySide = isBuy;
    }

    private static final int TYPE_OTHER = 2;

    /**
     * Example: with a previous close of 10.00, a price of 10.05 gets quote_rise_color, 9.95 gets
     * quote_fall_color and 10.00 gets quote_normal_color.
     */
    private int getPriceColor(double value, double compareValue) {
        if (value > compareValue) {
            return context.getResources().getColor(R.color.quote_rise_color);
        }else if (value < compareValue) {
            return context.getResources().getColor(R.color.quote_fall_color);
        }else {
            return context.getResources().getColor(R.color.quote_normal_color);
        }
    }

    public ArrayList<SparseArray> getRows() {
        return rows;
    }

    @Override
    public void onBindViewHolder(HandicapViewHolder holder, int position) {
        // getItemCount reports depth even when rows is empty, so positions without a row are
        // shown empty here.
        if (rows == null || rows.isEmpty() || rows.size() <= position || rows.get(position) == null) {
            holder.priceTv.setText("-");
            holder.priceTv.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            holder.numberTv.setText("-");
            holder.numberTradeLayout.setVisibility(View.GONE);
            return;
        }
        // Rows are only filled by setQuotation when a quotation is present, so quotation.getDec
        // below always has a quotation to read.
        SparseArray sparseArray = rows.get(position);
        // Buy rows are numbered from 1 at the top, and only that first row gets the stronger buy
        // color.
        if (isBuySide) {
            holder.speedTv.setBackgroundResource(R.drawable.bg_quote_handicap_bug_speed);
            holder.speedTv.setText(String.valueOf(position + 1));
            if (position > 0) {
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.broker_light_buy_item_color));
            } else {
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.broker_buy_item_color));
            }
        } else {
            holder.speedTv.setBackgroundResource(R.drawable.bg_quote_handicap_sell_speed);
            // Sell rows count down to 1 at the bottom. With depth 5, position 0 shows 5 and
            // position 4 shows 1, and only that last row gets the stronger sell color.
            holder.speedTv.setText(String.valueOf(rows.size() - position));
            if (position == rows.size() - 1) {
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.broker_sell_item_color));
            } else {
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.broker_light_sell_item_color));
            }
        }
        if (sparseArray.get(0) != null) {
            double price = (double) sparseArray.get(0);
            // A zero price shows as a dash in the neutral color instead of being compared with the
            // previous close.
            if (price == 0d) {
                holder.priceTv.setText("-");
                holder.priceTv.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            }else {
                holder.priceTv.setText(NumberFormatUtil.formatNumber(price, quotation.getDec(), false));
                holder.priceTv.setTextColor(getPriceColor(price, prevClose));
            }
        } else {
            holder.priceTv.setText("-");
            holder.priceTv.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
        }
        // A missing volume counts as zero and prints as a dash.
        double volume = 0d;
        if (sparseArray.get(1) != null) {
            volume = (double) sparseArray.get(1);
        }
        if (volume == 0d) {
            holder.numberTv.setText("-");
        } else {
            holder.numberTv.setText(MarketQuoteFormatter.formatAmountK(volume));

        }
        // The broker column is hidden for non-Hong Kong quotes and for rows without a broker
        // value.
        if (quotation == null || !MarketTypes.isHkMarket(quotation.getMarketId())) {
            holder.numberTradeLayout.setVisibility(View.GONE);
            return;
        }
        if (sparseArray.get(2) != null) {
            int broker = (int) sparseArray.get(2);
            holder.numberTradeTv.setText(MarketQuoteFormatter.formatVolumeK(broker));
            holder.numberTradeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.numberTradeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public HandicapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HandicapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dz_fenshi_handicap_item, parent, false));
    }

    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
        // Every call rebuilds the rows from scratch. With no quotation, or with either side's list
        // null, the rows stay empty while getItemCount still reports depth, so dash placeholder
        // rows show.
        if (rows != null) {
            this.rows.clear();
        }
        if (this.quotation == null || this.quotation.buys() == null || this.quotation.sells() == null) {
            notifyDataSetChanged();
            return;
        }
        this.prevClose = this.quotation.getPrevClose();

        // Exactly depth rows are made, and levels past the end of the quotation's list become
        // empty SparseArrays that bind as dashes. Example: depth 10 with 5 buy levels yields five
        // filled rows and five empty ones.
        int maxDepth = depth;
        int index = 0;
        if (isBuySide) {
            for (; index < maxDepth; index++) {
                SparseArray<Object> buyInfo = new SparseArray<>();
                if(index < quotation.buys().size()) {
                    buyInfo.put(0, quotation.buys().get(index).getPrice());
                    buyInfo.put(1, quotation.buys().get(index).getVolume());
                    buyInfo.put(2, quotation.buys().get(index).getBroker());
                }
                rows.add(buyInfo);
            }
        } else {
            for (; index < maxDepth; index++) {
                SparseArray<Object> sellInfo = new SparseArray<>();
                if(index < quotation.sells().size()) {
                    sellInfo.put(0, quotation.sells().get(index).getPrice());
                    sellInfo.put(1, quotation.sells().get(index).getVolume());
                    sellInfo.put(2, quotation.sells().get(index).getBroker());
                }
                rows.add(sellInfo);
            }
            // Reversing puts sell index 0 last, so with depth 5 the rows run from index 4 at the
            // top down to index 0 at the bottom.
            Collections.reverse(rows);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Both constructors set rows, so this returns depth.
        return rows == null ? 0 : depth;
    }

    /**
     * Depth is stored first because setQuotation sizes the rows from it.
     */
    public void setDepthAndQuotation(int depth, Quotation quotation) {
        this.depth = depth;
        setQuotation(quotation);
    }

    /**
     * Holds one row's views; the buy_ ids are used for both sides.
     */
    class HandicapViewHolder extends RecyclerView.ViewHolder {
        TextView speedTv;
        TextView priceTv;
        TextView numberTv;
        TextView numberTradeTv;
        RelativeLayout numberTradeLayout;
        RelativeLayout layout;
        public HandicapViewHolder(View itemView) {
            super(itemView);
            speedTv = itemView.findViewById(R.id.buy_speed_tv);
            priceTv = itemView.findViewById(R.id.buy_price_tv);
            numberTv = itemView.findViewById(R.id.buy_number_tv);
            numberTradeTv = itemView.findViewById(R.id.buy_number_trade_tv);
            numberTradeLayout = itemView.findViewById(R.id.buy_number_trade_layout);
            layout = itemView.findViewById(R.id.buy_layout);
        }
    }
}
