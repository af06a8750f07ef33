/*
 * Adapter listing stock groups. setData stores a set code and copies the groups. Each row is a
 * StockGroupView, and onBindViewHolder passes each row the shared set code and its group.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.model.UnitStockGroupVo;

import java.util.ArrayList;

public class UnitStockGroupAdapter extends RecyclerView.Adapter<UnitStockGroupAdapter.UnitStockGroupViewHolder> {
    private Context context;
    private ArrayList<UnitStockGroupVo> groups = new ArrayList<>();
    private int setCode;

    public UnitStockGroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull UnitStockGroupViewHolder holder, int position) {
        UnitStockGroupVo group = groups.get(position);
        holder.itemView.bindGroup(setCode, group);
    }

    @NonNull
    @Override
    public UnitStockGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UnitStockGroupViewHolder(new StockGroupView(context));
    }

    public void setData(int setCode, ArrayList<UnitStockGroupVo> groups) {
        this.setCode = setCode;
        this.groups.clear();
        // A null list leaves the adapter empty.
        if (groups != null) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class UnitStockGroupViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows ViewHolder.itemView with the same view typed as StockGroupView, so binding needs
         * no cast.
         */
        public StockGroupView itemView;
        public UnitStockGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires a StockGroupView, which onCreateViewHolder always supplies.
            this.itemView = (StockGroupView)itemView;
        }
    }
}
