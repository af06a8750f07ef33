/*
 * Feeds a RecyclerView with one side of a broker queue, buy or sell as chosen by isBuy. updateData
 * rebuilds the rows from the matching seat list, storing each seat as a SparseArray with key 0 for
 * the level, key 1 for the seat number and key 2 for the name from BrokerNameCache.
 * onBindViewHolder reads those keys back and shows a level badge only on the first row of each run
 * of equal levels. getItemCount and maxRows cap how many rows are shown.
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

import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.BrokerNameCache;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.entity.BrokerQueue;
import net.valvarex.quote.sdk.entity.BrokerSeat;

public class BrokerAdapter extends RecyclerView.Adapter<BrokerAdapter.BrokerViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    /**
     * Scratch value for onBindViewHolder, recomputed from the previous row on every bind, so the
     * order in which rows are bound does not change the badges.
     */
    private int lastLevel = -1;

    private Context context;
    /**
     * One entry per seat, keyed 0 for level, 1 for seat number and 2 for broker name; a missing
     * key leaves the bound view's earlier text in place.
     */
    private ArrayList<SparseArray> rows;
    /**
     * Display cap read by getItemCount and updateData; setMaxRows changes it without rebuilding
     * rows.
     */
    private int maxRows = 40;

    //true:买入  false：卖出
    private boolean isBuy = false;

    public BrokerAdapter(Context context,boolean isBuy) {
        this.context = context;
        this.rows = new ArrayList<>();
        this.isBuy = isBuy;
    }

    public int getMaxRows() {
        return maxRows;
    }

    @Override
    public void onBindViewHolder(
        @androidx.annotation.NonNull @org.jetbrains.annotations.NotNull BrokerViewHolder holder,
        int position) {
        SparseArray sparseArray = rows.get(position);
        if (sparseArray == null) {
            return;
        }
        if (sparseArray.get(0) != null) {
            // Only the first row sets the side's item background on speedLayout.
            if (position == 0) {
                lastLevel = -1;
                if (isBuy){
                    holder.speedLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_buy_item_color));
                }else {
                    holder.speedLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_sell_item_color));
                }
            }
            int level = ((int) sparseArray.get(0));
            // The badge shows only when this row's level differs from the previous row's level.
            SparseArray previous = position > 0 ? rows.get(position - 1) : null;
            // Example: levels 0, 0, 1 give badges 1, hidden, 2; position 0 has no previous row and
            // is compared against -1.
            lastLevel = previous != null && previous.get(0) != null ? (int) previous.get(0) : -1;
            if (lastLevel != level){
                if (isBuy){
                    holder.speedText.setBackgroundResource(R.drawable.bg_quote_handicap_bug_speed);
                }else{
                    holder.speedText.setBackgroundResource(R.drawable.bg_quote_handicap_sell_speed);
                }

                // The badge is one-based, so level 0 shows 1.
                holder.speedText.setText("" + (level + 1));
                holder.speedLayout.setVisibility(View.VISIBLE);
            }else {
                holder.speedLayout.setVisibility(View.GONE);
            }
            lastLevel = level;
        }
        if (sparseArray.get(1) != null) {
            holder.numberText.setText("" + sparseArray.get(1));
        }
        if (sparseArray.get(2) != null) {
            holder.nameText.setText("" + sparseArray.get(2));
        }
    }

    @androidx.annotation.NonNull
    @org.jetbrains.annotations.NotNull
    @Override
    public BrokerViewHolder onCreateViewHolder(
        @androidx.annotation.NonNull @org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        // viewType is not read; the layout depends only on isBuy.
        int layoutId = R.layout.view_trade_broker_item;
        if (!isBuy){
            layoutId = R.layout.view_trade_broker_sell_item;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BrokerViewHolder(view);
    }

    /**
     * Returns a sizing count rather than the adapter count: stored rows plus one per level run,
     * capped at maxRows. Example with levels 0, 0, 1: 3 rows and 2 runs give min(5, 40) = 5. A
     * null queue or an empty seat list keeps the old rows and returns their count.
     */
    public int updateData(BrokerQueue brokerQueue,boolean isBuy){
        if (brokerQueue == null){
            return rows != null ? rows.size():0;
        }
        this.isBuy = isBuy;
        List<BrokerSeat> brokerSeatList;
        if (isBuy){
            brokerSeatList = brokerQueue.getBuyBrokerSeats();
        }else {
            brokerSeatList = brokerQueue.getSellBrokerSeats();
        }

        if (brokerSeatList == null || brokerSeatList.isEmpty()) {
            return rows != null ? rows.size():0;
        }
        int rowIndex = 0;
        if (rows != null) {
            rows.clear();
        }
        int rowSize = 0;
        int lastNumber = -1;
        for (int i = 0; i < brokerSeatList.size(); i++) {
            BrokerSeat brokerSeat = brokerSeatList.get(i);
            // rows never holds more than 40 entries; the rowIndex check below lets maxRows + 1
            // entries through when maxRows is lower, and getItemCount trims that extra one.
            if (rows.size() >= 40){
                break;
            }
            if (rowIndex > maxRows){
                break;
            }
            if (i == 0){
                lastNumber = -1;
            }
            SparseArray<Object> array = new SparseArray<>();
            array.put(0, brokerSeat.getLevel());
            array.put(1, brokerSeat.getSeat());
            array.put(2, BrokerNameCache.getInstance().getBrokerName(brokerSeat.getSeat()));
            rows.add(array);
            // rowSize counts level runs; the first seat always starts one because lastNumber
            // begins at -1.
            if (lastNumber != brokerSeat.getLevel()){
                rowSize +=1;
            }
            lastNumber = brokerSeat.getLevel();
            rowIndex++;
        }
        int size = 5;
        if (rows != null){
            size = rows.size();
            size = Math.min(size + rowSize, maxRows);
        }
        return size;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * Shows min(rows.size(), maxRows) rows, or none when rows is null or empty.
     */
    @Override
    public int getItemCount() {
        if (rows == null || rows.isEmpty()) {
            return 0;
        }
        if (maxRows > rows.size()) {
            return rows.size();
        }
        return maxRows;
    }

    /**
     * Holds the four views of one row, looked up once when the holder is created.
     */
    class BrokerViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout speedLayout;
        TextView speedText;
        TextView numberText;
        TextView nameText;

        public BrokerViewHolder(View itemView) {
            super(itemView);
            speedLayout = itemView.findViewById(R.id.speed_layout);
            speedText = itemView.findViewById(R.id.speed_tv);
            numberText = itemView.findViewById(R.id.number_tv);
            nameText = itemView.findViewById(R.id.name_tv);
        }
    }
}
