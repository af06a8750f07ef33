/*
 * Binds shareholder records to rows showing the holder's name, the number of shares held and the
 * holding's share of total stock as a percentage. setHolders replaces the adapter's own copy of
 * the list and refreshes every row; a null argument empties it.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.talladex.quote.stockinfo.model.TFStockHolder;
import com.talladex.common.utils.NumberFormatUtil;

import java.util.ArrayList;

public class StockHolderAdapter extends RecyclerView.Adapter<StockHolderAdapter.HolderViewHolder> {

    private ArrayList<TFStockHolder> holders = new ArrayList<>();
    private Context context;

    public StockHolderAdapter(Context context) {
        this.context = context;
    }

    class HolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView sumView;
        public TextView rateView;

        public HolderViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.holderName);
            sumView = itemView.findViewById(R.id.holdSum);
            rateView = itemView.findViewById(R.id.holdRate);
        }
    }

    /**
     * The share count goes through NumberFormatUtil.formatWithChineseUnit with 2 decimals. The
     * ratio is formatted to 2 places by CommonUtils.formatPlainNumber and then gets a percent sign
     * appended, so the value is shown as given and is not multiplied by 100.
     */
    private void bindHolder(HolderViewHolder holder, TFStockHolder item) {
            holder.nameView.setText(item.getShname());
            holder.sumView.setText(NumberFormatUtil.formatWithChineseUnit(item.getHoldSum(), 2, false));
            holder.rateView.setText(CommonUtils.formatPlainNumber(item.getRatioInTotalShares(),2) + "%");
    }

    @Override
    public void onBindViewHolder(@NonNull HolderViewHolder holder, int position) {
        TFStockHolder item = holders.get(position);
        bindHolder(holder, item);
    }

    @NonNull
    @Override
    public HolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HolderViewHolder(LayoutInflater.from(context).inflate(R.layout.view_stock_holder_item, parent, false));
    }

    /**
     * Clears before copying, so a null argument leaves no rows.
     */
    public void setHolders(ArrayList<TFStockHolder> items) {
        holders.clear();
        if(items != null) {
            holders.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return holders.isEmpty() ? 0 : holders.size();
    }
}
