/*
 * RecyclerView adapter for one stock group. setData stores a set code and copies the stocks.
 * onCreateViewHolder picks the row class from the configured quote supplier, and onBindViewHolder
 * hands each row its stock.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppConfig;
import com.talladex.component.model.GroupStockVo;

import java.util.ArrayList;

public class StockGroupAdapter extends RecyclerView.Adapter<StockGroupAdapter.StockViewHolder> {
    private Context context;
    private ArrayList<GroupStockVo> stocks = new ArrayList<>();
    private int setCode;

    public StockGroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull StockViewHolder holder, int position) {
        GroupStockVo stock = stocks.get(position);
        // The set code from setData is passed as bindStock's position argument for every row.
        holder.stockView.bindStock(setCode, stock);
    }

    @NonNull
    @Override
    public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Supplier 1 gives StockAddView and any other value gives OptionalStockItemView. The
        // holder casts both to StockItemView, so both must extend it.
        if (AppConfig.getInstance().getConfig().getQuoteSupplier() == 1) {
            return new StockViewHolder(new StockAddView(context));
        } else {
            return new StockViewHolder(new OptionalStockItemView(context));
        }

    }

    public void setData(int setCode, ArrayList<GroupStockVo> stocks) {
        this.setCode = setCode;
        // A null list leaves the adapter empty.
        this.stocks.clear();
        if (stocks != null) {
            this.stocks.addAll(stocks);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stocks.size();
    }

    public class StockViewHolder extends RecyclerView.ViewHolder {
        public StockItemView stockView;
        public StockViewHolder(@NonNull View itemView) {
            super(itemView);
            this.stockView = (StockItemView)itemView;
        }
    }
}
