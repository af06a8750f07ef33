/*
 * Feeds a RecyclerView with fund rows. setData copies the supplied list into the adapter's own
 * list and redraws every row, onCreateViewHolder builds one FundVerticalItemView per holder, and
 * onBindViewHolder hands the fund at each position to that view's setFundData.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.model.UnitFundVo;

import java.util.ArrayList;

/**
 * 基金Adapter
 */
public class FundAdapter extends RecyclerView.Adapter<FundAdapter.FundViewHolder> {
    /**
     * Used only to build new row views.
     */
    private Context context;
    private ArrayList<UnitFundVo> funds = new ArrayList<>();

    public FundAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull FundViewHolder holder, int position) {
        UnitFundVo item = funds.get(position);
        holder.rowView.setFundData(item);
    }

    @NonNull
    @Override
    public FundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FundViewHolder(new FundVerticalItemView(context));
    }

    /**
     * Passing null leaves the adapter empty. Otherwise the elements are copied, so later changes
     * to the caller's list do not show until setData runs again.
     */
    public void setData(ArrayList<UnitFundVo> funds) {
        this.funds.clear();
        if (funds != null) {
            this.funds.addAll(funds);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return funds.size();
    }

    public class FundViewHolder extends RecyclerView.ViewHolder {
        public FundVerticalItemView rowView;

        public FundViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever supplies FundVerticalItemView
            // instances.
            rowView = (FundVerticalItemView) itemView;
        }
    }
}
