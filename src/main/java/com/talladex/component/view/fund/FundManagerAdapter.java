/*
 * Binds a list of fund managers to a RecyclerView, one FundManagerItemView per row. setItems
 * replaces the list and refreshes every row, and onBindViewHolder hands each row its manager.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.model.UnitFundManagerVo;

import java.util.ArrayList;

public class FundManagerAdapter extends RecyclerView.Adapter<FundManagerAdapter.FundManagerViewHolder> {
    private Context context;
    /**
     * Owned by the adapter and never null. setItems copies the given entries into it, so later
     * changes to the caller's list do not show until setItems runs again.
     */
    private ArrayList<UnitFundManagerVo> items = new ArrayList<>();

    public FundManagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull FundManagerViewHolder holder, int position) {
        UnitFundManagerVo fundManagerVo = items.get(position);
        holder.managerView.setFundManager(fundManagerVo);
    }

    @NonNull
    @Override
    public FundManagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FundManagerItemView itemView = new FundManagerItemView(context);
        return new FundManagerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<UnitFundManagerVo> vos) {
        items.clear();
        // A null list leaves the adapter empty.
        if (vos != null) {
            items.addAll(vos);
        }
        notifyDataSetChanged();
    }

    public class FundManagerViewHolder extends RecyclerView.ViewHolder {
        public FundManagerItemView managerView;

        public FundManagerViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever creates FundManagerItemView
            // rows.
            managerView = (FundManagerItemView) itemView;
        }
    }
}
