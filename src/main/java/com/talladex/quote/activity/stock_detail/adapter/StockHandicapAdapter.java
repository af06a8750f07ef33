/*
 * Shows one side of an order book's depth levels, buy or sell, as rows of level number, price,
 * volume and, for Hong Kong stocks, order count. setCountAndData sets how many levels to show,
 * then setMarketData copies that many levels out of the quote's depth arrays into one SparseArray
 * per row. In each row, key 0 holds the price, key 1 the volume and key 2 the count. Buy rows are
 * numbered from 1 at the top; sell rows are reversed so the row labelled 1 sits at the bottom.
 * onBindViewHolder reads those keys back and shows "-" for missing or zero values.
 */
package com.talladex.quote.activity.stock_detail.adapter;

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
import java.util.Collections;

public class StockHandicapAdapter extends RecyclerView.Adapter<StockHandicapAdapter.HandicapViewHolder> {

    private static final int ITEM_TYPE_A = 0;
    private static final int ITEM_TYPE_B = 1;
    private static final int ITEM_TYPE_C = 2;


    private ArrayList<SparseArray> sparseList;
    /**
     * Number of depth rows to build. It starts at 0, so setMarketData builds no rows until
     * setCountAndData supplies a count.
     */
    private int count = 0;
    private Context context;
    /**
     * Chooses which depth arrays are read and how rows are ordered and coloured; the one-argument
     * constructor sets it to the buy side.
     */
    private boolean buySide;
    private StockQuote marketData;
    /**
     * Yesterday's close, used to colour prices; it keeps the value from the last quote that had
     * depth data.
     */
    private double prevClose;
    private StockQuote.KlineData depthData;

    public StockHandicapAdapter(Context context) {
        this.context = context;
        sparseList = new ArrayList<>();
        buySide = true;
    }

    public StockHandicapAdapter(Context context, boolean buySide) {
        this.context = context;
        sparseList = new ArrayList<>();
        this.buySide = buySide;
    }

    private String getNumberStr(int number) {
        String numberStr;
        if (number < 10) {
            if (number == 0) {
                numberStr = "\b\b\b\b\b\b(-)";
            } else {
                numberStr = "\b\b\b\b\b\b(" + number + ")";
            }
        } else if (10 <= number && number < 100) {
            numberStr = "\b\b\b\b(" + number + ")";
        } else if (number < 1000 && number >= 100) {
            numberStr = "\b\b(" + number + ")";
        } else {
            numberStr = "(" + number + ")";
        }
        return numberStr;
    }

    /**
     * Returns the rise colour when num1 is above num2, the fall colour when it is below, and the
     * normal colour when they are equal.
     */
    private int getCompareColor(double num1, double num2) {
        if (num1 > num2) {
            return context.getResources().getColor(R.color.quote_rise_color);
        } else if (num1 < num2) {
            return context.getResources().getColor(R.color.quote_fall_color);
        } else {
            return context.getResources().getColor(R.color.quote_normal_color);
        }
    }

    public ArrayList<SparseArray> getSparseList() {
        return sparseList;
    }


    @Override
    public void onBindViewHolder(HandicapViewHolder viewHolder, int i) {
        // Positions without a stored row are left unbound.
        if (sparseList != null && !sparseList.isEmpty() && sparseList.size() > i && sparseList.get(i) != null) {
            SparseArray item = sparseList.get(i);
            // Buy rows are numbered i + 1, with the first row in the stronger buy colour and the
            // rest in the lighter one.
            if (buySide) {
                viewHolder.speedView.setBackgroundResource(R.drawable.bg_quote_handicap_bug_speed);
                viewHolder.speedView.setText(String.valueOf(i + 1));
                if (i > 0) {
                    viewHolder.buyLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_light_buy_item_color));
                } else {
                    viewHolder.buyLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_buy_item_color));
                }
            } else {
                // Sell rows were reversed when built, so the numbering counts down. With 5 rows,
                // position 0 shows 5 and position 4 shows 1, and only that last row gets the
                // stronger sell colour.
                viewHolder.speedView.setBackgroundResource(R.drawable.bg_quote_handicap_sell_speed);
                viewHolder.speedView.setText(String.valueOf(sparseList.size() - i));
                if (i == sparseList.size() -1) {
                    viewHolder.buyLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_sell_item_color));
                } else {
                    viewHolder.buyLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_light_sell_item_color));
                }
            }
            // A price at key 0 that is absent or 0 shows "-" in the muted skin colour; any other
            // price gets two decimals and is coloured against prevClose.
            if (item.get(0) != null) {
                double price = (double) item.get(0);
                if (price == 0) {
                    viewHolder.priceView.setText("-");
                    viewHolder.priceView.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
                } else {
                    viewHolder.priceView.setText(NumberFormatUtil.formatNumber(price, 2, false));
                    viewHolder.priceView.setTextColor(getCompareColor(price, prevClose));
                }
            } else {
                viewHolder.priceView.setText("-");
                viewHolder.priceView.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_sup_color));
            }
            // A volume at key 1 that is absent or 0 shows "-".
            long amount = 0;
            if (item.get(1) != null) {
                amount = (long) item.get(1);
            }
            if (amount == 0) {
                viewHolder.numberView.setText("-");
            } else {
                viewHolder.numberView.setText(MarketQuoteFormatter.formatVolumeK(amount));
            }

            // Hidden first so a recycled row never keeps a count from an earlier bind; it is shown
            // again only for a Hong Kong quote whose row has key 2.
            viewHolder.tradeLayout.setVisibility(View.GONE);
            if (marketData != null && MarketQuoteFormatter.isHkStock(marketData.setCode)) {
                if (item.get(2) != null) {
                    int tradeNumber = (int) item.get(2);
                    viewHolder.tradeNumberView.setText(MarketQuoteFormatter.formatVolumeK(tradeNumber));
                    viewHolder.tradeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public HandicapViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HandicapViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_fenshi_handicap_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Returns the number of stored rows. After a null quote the list is empty, so no rows
        // are reported.
        return sparseList == null ? 0 : sparseList.size();
    }

    /**
     * 设置盘口数据
     *
     * @param stockQuote 档口数据
     */
    public void setMarketData(StockQuote stockQuote) {
        // Rows are cleared before anything else, so a null quote, or one without depth data, ends
        // with an empty list and a refresh.
        marketData = stockQuote;
        if (sparseList != null) {
            sparseList.clear();
        }
        if (stockQuote != null && stockQuote.klineData != null) {
            marketData = stockQuote;
            prevClose = stockQuote.yClosePrice;
            depthData = stockQuote.klineData;
            if (depthData != null) {
                if (buySide) {
                    // Exactly count rows are added. When an array is null or shorter than count,
                    // the missing keys are not set and that row binds as "-". For example, count
                    // 10 with 5 buy prices gives 10 rows, and the last 5 have no price.
                    for (int i = 0; i < count; i++) {
                        SparseArray sparseArray = new SparseArray();
                        if (depthData.buyPrices != null && i < depthData.buyPrices.length) {
                            sparseArray.put(0, depthData.buyPrices[i]);
                        }
                        if (depthData.buyVols != null && i < depthData.buyVols.length) {
                            sparseArray.put(1, depthData.buyVols[i]);
                        }
                        if (depthData.buyNums != null && i < depthData.buyNums.length) {
                            sparseArray.put(2, depthData.buyNums[i]);
                        }
                        sparseList.add(sparseArray);
                    }
                } else {
                    for (int i = 0; i < count; i++) {
                        SparseArray sparseArray = new SparseArray();
                        if (depthData.sellPrices != null && i < depthData.sellPrices.length) {
                            sparseArray.put(0, depthData.sellPrices[i]);
                        }
                        if (depthData.sellVols != null && i < depthData.sellVols.length) {
                            sparseArray.put(1, depthData.sellVols[i]);
                        }
                        if (depthData.sellNums != null && i < depthData.sellNums.length) {
                            sparseArray.put(2, depthData.sellNums[i]);
                        }
                        sparseList.add(sparseArray);
                    }
                    // Reversing puts the row built from the last array index first, matching the
                    // countdown numbering in onBindViewHolder.
                    Collections.reverse(sparseList);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The count must be set before the data is copied, because setMarketData reads it to size the
     * list.
     */
    public void setCountAndData(int count, StockQuote marketData) {
        this.count = count;
        setMarketData(marketData);
    }

    class HandicapViewHolder extends RecyclerView.ViewHolder {
        TextView speedView;
        TextView priceView;
        TextView numberView;
        TextView tradeNumberView;
        RelativeLayout tradeLayout;
        RelativeLayout buyLayout;

        public HandicapViewHolder(View itemView) {
            super(itemView);
            speedView = itemView.findViewById(R.id.buy_speed_tv);
            priceView = itemView.findViewById(R.id.buy_price_tv);
            numberView = itemView.findViewById(R.id.buy_number_tv);
            tradeNumberView = itemView.findViewById(R.id.buy_number_trade_tv);
            tradeLayout = itemView.findViewById(R.id.buy_number_trade_layout);
            buyLayout = itemView.findViewById(R.id.buy_layout);
        }

    }

    public interface OnCodeSelectListener {
        void onSelect(String code);
    }
}
