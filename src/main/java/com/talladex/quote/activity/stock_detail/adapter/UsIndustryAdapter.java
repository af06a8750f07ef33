/*
 * Shows industry names in a RecyclerView that starts collapsed to the first six entries and can be
 * expanded to show them all. The expanded flag is the only state besides the item list;
 * getItemCount reads it, and both toggleExpanded and setItems call notifyDataSetChanged, so the
 * visible count follows either change. Binding sets only the industry name.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsIndustry;

import java.util.ArrayList;

public class UsIndustryAdapter extends RecyclerView.Adapter<UsIndustryAdapter.IndustryViewHolder> {

    private ArrayList<TFUsIndustry> items =new ArrayList<>();

    private boolean expanded;

    private Context context;

    public UsIndustryAdapter(Context context){
        this.context = context;
    }

    private void bindItem(IndustryViewHolder holder, TFUsIndustry item) {
        holder.nameView.setText(item.getIndustryName());
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Flips between collapsed and expanded; setItems leaves this flag as it is.
     */
    public void toggleExpanded() {
        this.expanded = !expanded;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull IndustryViewHolder holder, int position) {
        TFUsIndustry item = items.get(position);
        bindItem(holder, item);
    }

    @NonNull
    @Override
    public IndustryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater =LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_us_industry_item, parent, false);
        return new IndustryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        int length =items.size();
        // Collapsed shows min(6, size): 10 items give 6 and 4 items give 4, while expanded gives
        // all 10. With six or fewer items, toggling changes nothing on screen.
        return expanded ? length : Math.min(6, items.size());
    }

    public void setItems(ArrayList<TFUsIndustry> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    class IndustryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public IndustryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.industry_name);
        }
    }
}
