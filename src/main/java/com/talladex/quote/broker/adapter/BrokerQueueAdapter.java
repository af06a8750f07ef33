/*
 * Lists one side of a broker queue as rows of level and broker, capped at maxItems. updateData
 * flattens the per-level broker arrays into SparseArray rows keyed 0 for the level index, 1 for
 * the broker id and 2 for the short name. updateData does not notify the adapter itself, while
 * setMaxItems does. When binding, each row compares its level with the row above to decide whether
 * to show the level label, so the label appears wherever the level changes between neighbouring
 * rows.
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

import com.talladex.quote.R;
import com.velrodor.sdk.market.data.UPMarketBrokerQueueData;

import java.util.ArrayList;

public class BrokerQueueAdapter extends RecyclerView.Adapter<BrokerQueueAdapter.BrokerQueueViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    private ArrayList<SparseArray> items;
    private Context context;
    private int previousSpeed = -1;
    /**
     * Display cap read by getItemCount and by the counter in updateData; it defaults to 40.
     */
    private int maxItems = 40;
    private boolean isBuy = false;

    public BrokerQueueAdapter(Context context, boolean isBuy) {
        this.context = context;
        this.items = new ArrayList<>();
        this.isBuy = isBuy;
    }

    public int getMaxItems() {
        return maxItems;
    }

    @Override
    public BrokerQueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is picked when a holder is created, so a later change of isBuy in updateData
        // only affects newly created holders.
        int resId = isBuy ? R.layout.view_trade_broker_item : R.layout.view_trade_broker_sell_item;
        return new BrokerQueueViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(resId, parent, false));
    }

    @Override
    public void onBindViewHolder(BrokerQueueViewHolder holder, int position) {
        SparseArray item = items.get(position);
        if (item == null) {
            return;
        }
        if (item.get(0) != null) {
            // The first row always shows its label, since -1 never equals a level index. Only this
            // row gets the side's highlight colour.
            if (position == 0) {
                previousSpeed = -1;
                if (isBuy)
                    holder.speedLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_buy_item_color));
                else
                    holder.speedLayout.setBackgroundColor(context.getResources().getColor(R.color.broker_sell_item_color));
            } else {
                SparseArray item1 = items.get(position - 1);
                // Reading the level of the row above keeps the result independent of bind order,
                // which RecyclerView does not keep sequential.
                previousSpeed = (int) item1.get(0);
            }
            int speed = (int) item.get(0);
            // the level label is only shown on the first broker of each level
            if (previousSpeed != speed) {
                if (isBuy)
                    holder.speedText.setBackgroundResource(R.drawable.bg_quote_handicap_bug_speed);
                else
                    holder.speedText.setBackgroundResource(R.drawable.bg_quote_handicap_sell_speed);
                // Levels are stored from 0 and shown from 1.
                holder.speedText.setText("" + (speed + 1));
                holder.speedLayout.setVisibility(View.VISIBLE);
            } else {
                holder.speedLayout.setVisibility(View.GONE);
            }
            previousSpeed = speed;
        }

        if (item.get(1) != null) {
            holder.numberText.setText(item.get(1) + "");
        }

        if (item.get(2) != null) {
            holder.nameText.setText(item.get(2) + "");
        }
    }

    @Override
    public int getItemCount() {
        if (items == null || items.isEmpty())
            return 0;
        // Returns the smaller of the row count and maxItems; for example, 25 rows with maxItems 10
        // give 10.
        if (maxItems > items.size())
            return items.size();
        return maxItems;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class BrokerQueueViewHolder extends RecyclerView.ViewHolder {

        TextView speedText;
        TextView numberText;
        TextView nameText;
        RelativeLayout speedLayout;

        public BrokerQueueViewHolder(View itemView) {
            super(itemView);
            speedLayout = (RelativeLayout) itemView.findViewById(R.id.speed_layout);
            speedText = (TextView) itemView.findViewById(R.id.speed_tv);
            numberText = (TextView) itemView.findViewById(R.id.number_tv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }

    public int updateData(SparseArray<UPMarketBrokerQueueData.BrokerItem[]> data, boolean isBuy) {
        if (data == null || data.size() == 0) {
            // Null or empty input keeps the current rows and returns their count.
            return items != null ? items.size() : 0;
        }

        this.isBuy = isBuy;

        if (items != null)
            items.clear();

        int itemCount = 0;
        // Levels are read by key from 0 to size()-1. A missing key yields null and is skipped like
        // an empty level.
        for (int i = 0; i < data.size(); i++) {
            UPMarketBrokerQueueData.BrokerItem[] broker_array = data.get(i);
            if (broker_array == null || broker_array.length == 0) {
                continue;
            }

            itemCount++;

            for (int j = 0; j < broker_array.length; j++) {
                // Storage is limited to 40 rows whatever maxItems is. The continue keeps the loop
                // running without adding rows.
                if (items.size() >= 40) {
                    continue;
                }

                SparseArray<Object> items_map = new SparseArray<>();

                items_map.put(0, i);
                items_map.put(1, broker_array[j].id);
                items_map.put(2, broker_array[j].cnSimpleName);

                if (itemCount > maxItems) {
                    continue;
                }

                // When the counter equals maxItems exactly, only the first broker of the level is
                // kept.
                if (itemCount == maxItems) {
                    if (j == 0) {
                        items.add(items_map);
                    }
                } else {
                    items.add(items_map);
                    itemCount++;
                }
            }
        }
        // The counter rises once per non-empty level and once per added broker, so it is not the
        // row count. Levels of 3 and 2 brokers with maxItems 40 return 7 while 5 rows are stored.
        return items != null ? itemCount : 0;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
        // Notifying is needed because getItemCount depends on maxItems.
        notifyDataSetChanged();
    }
}
