/*
 * Lays out one side of a broker queue as a grid of at most 10 rows of four cells. updateData walks
 * the levels in order, writing a level marker and then that level's broker ids into the current
 * row. It starts a new row each time four cells are filled, and notifies the adapter at the end.
 * At bind time each cell's text length decides whether it is drawn as a highlighted marker, using
 * the isBuy flag from the last update.
 */
package com.talladex.quote.broker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.quote.R;
import com.velrodor.sdk.market.data.UPMarketBrokerQueueData;

import java.util.ArrayList;
import java.util.List;

public class BrokerTileAdapter extends RecyclerView.Adapter<BrokerTileAdapter.BrokerTileViewHolder> {

    private Context context;
    /**
     * Each inner list is one grid row of up to four cell texts.
     */
    private List<List<String>> rows;
    private boolean isBuy = false;

    public BrokerTileAdapter(Context context) {
        this.context = context;
        this.rows = new ArrayList<>();
    }

    @Override
    public BrokerTileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrokerTileViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_trade_broker_tile_item, parent, false));
    }

    private void bindCell(TextView tv, String data){
        tv.setText(data);
        // short texts are level markers and get a highlighted background
        if(data.length() <= 2) {
            tv.setText(data);
            if (isBuy)
                tv.setBackgroundResource(R.drawable.bg_quote_handicap_bug_speed);
            else
                tv.setBackgroundResource(R.drawable.bg_quote_handicap_sell_speed);
        }else{
            // Longer texts, such as broker ids, drop any marker background a recycled cell may
            // still carry.
            tv.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBindViewHolder(BrokerTileViewHolder holder, int position) {
        // Every stored row holds four strings, except a final row that updateData adds partly
        // filled.
        List<String> item = rows.get(position);
        if (item == null) {
            return;
        }

        if(item.size() > 0) {
            String line = item.get(0);
            bindCell(holder.cell1, line);
        }else{
            holder.cell1.setText(null);
        }

        if(item.size() > 1) {
            String line = item.get(1);
            bindCell(holder.cell2, line);
        }else{
            // Missing cells are cleared and made transparent, so a recycled row shows no stale
            // text or highlight.
            holder.cell2.setText(null);
            holder.cell2.setBackgroundColor(Color.TRANSPARENT);
        }

        if(item.size() > 2) {
            String line = item.get(2);
            bindCell(holder.cell3, line);
        }else{
            holder.cell3.setText(null);
            holder.cell3.setBackgroundColor(Color.TRANSPARENT);
        }

        if(item.size() > 3) {
            String line = item.get(3);
            bindCell(holder.cell4, line);
        }else{
            holder.cell4.setText(null);
            holder.cell4.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        if (rows == null || rows.isEmpty())
            return 0;
        return rows.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class BrokerTileViewHolder extends RecyclerView.ViewHolder {

        TextView cell1;
        TextView cell2;
        TextView cell3;
        TextView cell4;

        public BrokerTileViewHolder(View itemView) {
            super(itemView);
            cell1 = (TextView)itemView.findViewById(R.id.tv1);
            cell2 = (TextView)itemView.findViewById(R.id.tv2);
            cell3 = (TextView)itemView.findViewById(R.id.tv3);
            cell4 = (TextView)itemView.findViewById(R.id.tv4);
        }
    }

    /**
     * Grid shape: four cells per row and at most ten rows, so at most 40 cells.
     */
    final int COL_SIZE = 4;
    final int ROW_SIZE = 10;

    /**
     * Fills the grid row by row: each level contributes a level marker followed by its broker ids.
     */
    public void updateData(SparseArray<UPMarketBrokerQueueData.BrokerItem[]> data, boolean isBuy) {
        // Null or empty input keeps the previous grid and does not notify.
        if(data == null || data.size() == 0){
            return;
        }

        this.isBuy = isBuy;

        if(rows != null) rows.clear();

        // A final row with fewer than four cells is added as well. For example, leftover cells "-3"
        // and one id form the last row.
        List<String> row = new ArrayList<>();
        // Levels are read by key from 0 to size()-1, and the loop stops as soon as ten rows are
        // complete. For example, buy brokers A to E under key 0 give row one as -1, A, B, C, and D
        // and E start row two.
        for (int i = 0; i < data.size() && rows.size() != ROW_SIZE; i++) {
            UPMarketBrokerQueueData.BrokerItem[] broker_array = data.get(i);

            // Buy markers are negative (-1, -2 and so on); sell markers carry a plus sign (+1, +2
            // and so on).
            String speed = (isBuy ? -(i+1) : "+"+(i+1))+"";
            row.add(speed);
            // The marker itself may fill the fourth cell and close the row.
            if(row.size() == COL_SIZE) {
                rows.add(row);
                row = new ArrayList<>();
            }
            // An empty or null level still takes a marker cell.
            if(broker_array == null || broker_array.length == 0){
                continue;
            }
            for(int j=0;j<broker_array.length;j++){
                // Once ten rows are stored, the rest of the level's brokers are skipped.
                if(rows.size() >= ROW_SIZE|| row.size() >= COL_SIZE) {
                    continue;
                }
                row.add(broker_array[j].id);
                if(row.size() == COL_SIZE) {
                    rows.add(row);
                    row = new ArrayList<>();
                }
            }
        }
        // The partial row is kept only if there is still room for it.
        if(!row.isEmpty() && rows.size() < ROW_SIZE) {
            rows.add(row);
        }
        notifyDataSetChanged();
    }
}
