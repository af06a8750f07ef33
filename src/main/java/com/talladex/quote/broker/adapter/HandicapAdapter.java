/*
 * Shows an order book in which each row pairs the buy and sell level of the same depth. setStock
 * rebuilds the rows from the stock's klineData arrays, storing each level's values in a
 * SparseArray under the column keys. setItemCount alone decides how many levels are displayed.
 * Binding formats prices with the stock's precision and colours them against the previous close,
 * shows volumes, and shows trade numbers only for HK stocks. Tapping either half passes that
 * half's displayed price text to OnPriceClickListener.
 */
package com.talladex.quote.broker.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;

public class HandicapAdapter extends RecyclerView.Adapter<HandicapAdapter.HandicapViewHolder> {
    /**
     * Keys for each row's SparseArray; setStock fills them and onBindViewHolder reads them.
     */
    private static final int COL_BUY_PRICE = 0;
    private static final int COL_BUY_VOLUME = 1;
    private static final int COL_BUY_SPEED = 2;

    /**
     * Key 2 holds the buy-side values from handicap.buyNums. Key 5 (COL_SELL_SPEED) holds the sell-side
     * values from handicap.sellNums, which are shown as the sell trade number.
     */
    private static final int COL_SELL_PRICE = 3;
    private static final int COL_SELL_VOLUME = 4;
    private static final int COL_SELL_SPEED = 5;

    /**
     * One SparseArray per depth level, built by setStock.
     */
    private ArrayList<SparseArray> rows;
    private Context context;
    private OnPriceClickListener listener;
    private StockQuote stock;
    private StockQuote.KlineData handicap;
    /**
     * Previous close copied from the stock and used by priceColor as the reference price.
     */
    private double prevClose;
    /**
     * Displayed level count, set only through setItemCount. It is 0 until then, so no levels show
     * before setItemCount is called.
     */
    private int itemCount = 0;

    public HandicapAdapter(Context context) {
        this.context = context;
        this.rows = new ArrayList();
    }

    @Override
    public HandicapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HandicapViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_trade_handicap_item, parent, false));
    }

    // pads the formatted volume with full-width spaces up to four characters
    private String formatVolume(int value) {
        // On a formatting failure the text stays empty and gets the full padding of four spaces.
        String volume = "";
        try {
            volume = MarketQuoteFormatter.formatVolumeK(value);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A formatted text of 2 characters gives an offset of 2: an opening parenthesis, two
        // full-width spaces, the text and a closing parenthesis. Texts of four or more characters
        // get no padding.
        int offset = 4 - (value < 1000 ? volume.length() : volume.length());
        if (offset > 0) {
            String prefix = "(";
            for (int i = 0; i < offset; i++)
                prefix += "　";
            return prefix + volume + ")";
        } else {
            return "(" + volume + ")";
        }
    }

    private int priceColor(double curPrice, double prevClose) {
        // A price above the previous close gets the rise colour, below it the fall colour, and
        // equal the normal colour. With a close of 10.00, a price of 10.05 is drawn in the rise
        // colour.
        if (curPrice > prevClose)
            return context.getResources().getColor(R.color.quote_rise_color);
        else if (curPrice < prevClose)
            return context.getResources().getColor(R.color.quote_fall_color);
        else
            return context.getResources().getColor(R.color.quote_normal_color);
    }

    public ArrayList<SparseArray> getRows() {
        // Returns the live list, so changes made by a caller appear at the next bind.
        return rows;
    }

    @Override
    public void onBindViewHolder(HandicapViewHolder holder, int position) {
        // itemCount is set apart from rows, so positions past the stored rows bind as empty
        // levels.
        SparseArray<Object> array = new SparseArray<>();
        // Without a stored row, the empty SparseArray makes every column read null and show "-".
        if (rows != null && rows.size() > position && rows.get(position) != null) {
            array = rows.get(position);
        }

        holder.buySpeedText.setText((position + 1) + "");
        // Only the best level, position 0, gets the strong side colour; deeper levels use the
        // light one.
        if ((position) > 0) {
            holder.buyLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_light_buy_item_color));
        } else {
            holder.buyLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_buy_item_color));
        }

        if (array.get(COL_BUY_PRICE) != null) {
            // The stored value must be a boxed Double; another box type fails the cast with a
            // ClassCastException.
            double buyPriceD = (double) array.get(COL_BUY_PRICE);
            // A zero price is treated as no quote and shown as "-" in the secondary colour.
            if (buyPriceD == 0) {
                holder.buyPriceText.setText("-");
                holder.buyPriceText.setTextColor(context.getResources().getColor(R.color.global_sup_color));
            } else {
                // Formatting reads stock.precise, so a stored price needs stock to be set.
                // setStock builds rows only for a non-null stock.
                holder.buyPriceText.setText(NumberFormatUtil.formatNumber(buyPriceD, stock.precise, false));
                holder.buyPriceText.setTextColor(priceColor(buyPriceD, prevClose));
            }
        } else {
            holder.buyPriceText.setText("-");
            holder.buyPriceText.setTextColor(context.getResources().getColor(R.color.global_sup_color));
        }

        long buyNumberD = 0;
        if (array.get(COL_BUY_VOLUME) != null) {
            // The volume must be a boxed Long. A missing or zero volume shows "-".
            buyNumberD = (long) array.get(COL_BUY_VOLUME);
        }
        if (buyNumberD == 0) {
            holder.buyNumberText.setText("-");
        } else {
            holder.buyNumberText.setText(MarketQuoteFormatter.formatVolumeK(buyNumberD));
        }
        // The trade-number column is only filled for HK stocks. It is hidden unless a value is
        // present.
        holder.buyTradeLayout.setVisibility(View.GONE);
        if (stock != null && MarketQuoteFormatter.isHkStock(stock.setCode)) {
            if (array.get(COL_BUY_SPEED) != null) {
                // Trade numbers must be boxed Integers for this cast.
                int buyNumberTradeD = (int) array.get(COL_BUY_SPEED);
                holder.buyTradeNumberText.setText(MarketQuoteFormatter.formatVolumeK(buyNumberTradeD));
                holder.buyTradeLayout.setVisibility(View.VISIBLE);
            }
        }

        // The sell half mirrors the buy half at the same depth and carries the same level number.
        holder.sellSpeedText.setText((position + 1) + "");

        if ((position) > 0) {
            holder.sellLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_light_sell_item_color));
        } else {
            holder.sellLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_sell_item_color));
        }

        if (array.get(COL_SELL_PRICE) != null) {
            double priceD = (double) array.get(COL_SELL_PRICE);
            if (priceD == 0) {
                holder.sellPriceText.setText("-");
                holder.sellPriceText.setTextColor(context.getResources().getColor(R.color.global_sup_color));
            } else {
                holder.sellPriceText.setText(NumberFormatUtil.formatNumber(priceD, stock.precise, false));
                holder.sellPriceText.setTextColor(priceColor(priceD, prevClose));
            }
        } else {
            holder.sellPriceText.setText("-");
            holder.sellPriceText.setTextColor(context.getResources().getColor(R.color.global_sup_color));
        }

        long sellNumberD = 0;
        if (array.get(COL_SELL_VOLUME) != null) {
            sellNumberD = (long) array.get(COL_SELL_VOLUME);
        }
        if (sellNumberD == 0) {
            holder.sellNumberText.setText("-");
        } else {
            holder.sellNumberText.setText(MarketQuoteFormatter.formatVolumeK(sellNumberD));
        }
        holder.sellTradeLayout.setVisibility(View.GONE);
        if (stock != null && MarketQuoteFormatter.isHkStock(stock.setCode)) {
            if (array.get(COL_SELL_SPEED) != null) {
                int sellNumberTradeD = (int) array.get(COL_SELL_SPEED);
                holder.sellTradeNumberText.setText(MarketQuoteFormatter.formatVolumeK(sellNumberTradeD));
                holder.sellTradeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns itemCount rather than the row count; for example, setItemCount(10) with 5 stored
        // rows shows 10 levels.
        return rows == null ? 0 : itemCount;
    }

    class HandicapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout buyTradeLayout;
        TextView buySpeedText;
        TextView buyPriceText;
        TextView buyNumberText;
        TextView buyTradeNumberText;
        RelativeLayout buyLayout;

        RelativeLayout sellTradeLayout;
        TextView sellSpeedText;
        TextView sellPriceText;
        TextView sellNumberText;
        TextView sellTradeNumberText;
        RelativeLayout sellLayout;

        public HandicapViewHolder(View itemView) {
            super(itemView);

            buySpeedText = (TextView) itemView.findViewById(R.id.buy_speed_tv);
            buyPriceText = (TextView) itemView.findViewById(R.id.buy_price_tv);
            buyNumberText = (TextView) itemView.findViewById(R.id.buy_number_tv);
            buyTradeNumberText = (TextView) itemView.findViewById(R.id.buy_number_trade_tv);
            buyTradeLayout = (RelativeLayout) itemView.findViewById(R.id.buy_number_trade_layout);
            buyLayout = (RelativeLayout) itemView.findViewById(R.id.buy_layout);

            sellSpeedText = (TextView) itemView.findViewById(R.id.sell_speed_tv);
            sellPriceText = (TextView) itemView.findViewById(R.id.sell_price_tv);
            sellNumberText = (TextView) itemView.findViewById(R.id.sell_number_tv);
            sellTradeNumberText = (TextView) itemView.findViewById(R.id.sell_number_trade_tv);
            sellTradeLayout = (RelativeLayout) itemView.findViewById(R.id.sell_number_trade_layout);
            sellLayout = (RelativeLayout) itemView.findViewById(R.id.sell_layout);

            buyLayout.setOnClickListener(this);
            sellLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while no listener is set.
            if (listener == null) {
                return;
            }

            if (view.getId() == R.id.buy_layout) {
                // The displayed text is passed on, so an empty level sends "-" rather than a
                // number.
                listener.onPriceClick(buyPriceText.getText().toString());
            } else if (view.getId() == R.id.sell_layout) {
                listener.onPriceClick(sellPriceText.getText().toString());
            }
        }
    }

    public interface OnPriceClickListener {
        void onPriceClick(String price);
    }

    public void setStock(StockQuote stock) {
        this.stock = stock;
        // Rows are cleared even for a null stock or missing price arrays, which leaves only empty
        // levels to bind.
        if (rows != null)
            rows.clear();

        if (stock != null) {
            StockQuote.KlineData klineData = stock.klineData;
            // Both price arrays must exist before any row is built.
            if (klineData != null && klineData.buyPrices != null && klineData.sellPrices != null) {
                this.stock = stock;

                prevClose = stock.yClosePrice;

                this.handicap = klineData;

                if (handicap != null) {
                    // The buy price count sets the depth. With 5 buy prices and 10 sell prices, 5
                    // rows are built and the extra sell levels are not stored.
                    int max = klineData.buyPrices.length;
                    for (int i = 0; i < max; i++) {
                        SparseArray<Object> array = new SparseArray<>();

                        // Each column is stored only when its array reaches index i. A shorter
                        // array leaves the key absent, so the cell shows "-" or stays hidden.
                        if (handicap.buyPrices != null && i < handicap.buyPrices.length) {
                            array.put(COL_BUY_PRICE, handicap.buyPrices[i]);
                        }
                        if (handicap.buyVols != null && i < handicap.buyVols.length) {
                            array.put(COL_BUY_VOLUME, handicap.buyVols[i]);
                        }
                        if (handicap.buyNums != null && i < handicap.buyNums.length) {
                            array.put(COL_BUY_SPEED, handicap.buyNums[i]);
                        }

                        if (handicap.sellPrices != null && i < handicap.sellPrices.length) {
                            array.put(COL_SELL_PRICE, handicap.sellPrices[i]);
                        }
                        if (handicap.sellVols != null && i < handicap.sellVols.length) {
                            array.put(COL_SELL_VOLUME, handicap.sellVols[i]);
                        }
                        if (handicap.sellNums != null && i < handicap.sellNums.length) {
                            array.put(COL_SELL_SPEED, handicap.sellNums[i]);
                        }
                        rows.add(array);
                    }
                }
            }
        }

        // itemCount is not changed here, so the displayed count still comes from setItemCount.
        notifyDataSetChanged();
    }

    public void setListener(OnPriceClickListener listener) {
        this.listener = listener;
    }

    /**
     * The count may differ from the number of stored rows. Extra positions bind as empty levels.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }
}
