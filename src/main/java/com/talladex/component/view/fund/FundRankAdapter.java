/*
 * Lists ranked funds in a RecyclerView. setData swaps in a copy of the given list and refreshes
 * all rows, each holder owns a new FundRankItemView, and binding passes both the position and the
 * entry so the row can show its rank.
 */
package com.talladex.component.view.fund;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.model.FundRankVo;

import java.util.ArrayList;

/**
 * 基金TOP排行榜Adapter
 */
public class FundRankAdapter extends RecyclerView.Adapter<FundRankAdapter.FundRankViewHolder> {
    private Context context;
    private ArrayList<FundRankVo> ranks = new ArrayList<>();

    public FundRankAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull FundRankViewHolder holder, int position) {
        FundRankVo item = ranks.get(position);
        // The adapter position doubles as the rank, so position 0 is shown as TOP1.
        holder.rowView.bindData(position, item);
    }

    @NonNull
    @Override
    public FundRankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FundRankViewHolder(new FundRankItemView(context));
    }

    /**
     * Null clears all rows. Otherwise the elements are copied into the adapter's own list before
     * the full refresh.
     */
    public void setData(ArrayList<FundRankVo> ranks) {
        this.ranks.clear();
        if (ranks != null) {
            this.ranks.addAll(ranks);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    public class FundRankViewHolder extends RecyclerView.ViewHolder {
        public FundRankItemView rowView;

        public FundRankViewHolder(@NonNull View itemView) {
            super(itemView);
            rowView = (FundRankItemView) itemView;
        }
    }
}
