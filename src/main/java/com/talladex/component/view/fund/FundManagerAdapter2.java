/*
 * Drives a RecyclerView of fund manager cards. setData replaces the held list and triggers a full
 * refresh, each holder wraps a newly built FundManagerRecItemView, and binding passes the manager
 * at that position to setFundManager.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.model.UnitFundManagerVo;

import java.util.ArrayList;

/**
 * 基金经理Adapter
 */
public class FundManagerAdapter2 extends RecyclerView.Adapter<FundManagerAdapter2.FundManagerViewHolder> {
    private Context context;
    private ArrayList<UnitFundManagerVo> fundManagers = new ArrayList<>();

    public FundManagerAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull FundManagerViewHolder holder, int position) {
        UnitFundManagerVo item = fundManagers.get(position);
        holder.rowView.setFundManager(item);
    }

    @NonNull
    @Override
    public FundManagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same row view, and it is built from the adapter's context
        // rather than the parent's.
        return new FundManagerViewHolder(new FundManagerRecItemView(context));
    }

    /**
     * A null argument leaves the adapter empty. Otherwise the elements are copied, so the caller's
     * list can change without affecting what is shown.
     */
    public void setData(ArrayList<UnitFundManagerVo> fundManagers) {
        this.fundManagers.clear();
        if(fundManagers != null) {
            this.fundManagers.addAll(fundManagers);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fundManagers.size();
    }

    public class FundManagerViewHolder extends RecyclerView.ViewHolder {
        public FundManagerRecItemView rowView;

        public FundManagerViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast relies on onCreateViewHolder being the only source of item views.
            rowView = (FundManagerRecItemView) itemView;
        }
    }
}
