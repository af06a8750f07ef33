/*
 * Lists split and merge events in a RecyclerView, one row per TFUsSplitMerge with a date, the
 * method and the rate as text. setItems copies the caller's list into the adapter's own list,
 * treats null as empty and redraws every row. Binding only sets these three texts, so nothing
 * carries over between binds of a reused row.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsSplitMerge;

import java.util.ArrayList;

public class UsSplitMergeAdapter extends RecyclerView.Adapter<UsSplitMergeAdapter.SplitMergeViewHolder> {
    private ArrayList<TFUsSplitMerge> items = new ArrayList<>();

    private Context context;

    public UsSplitMergeAdapter(Context context) {
        this.context = context;
    }
    /**
     * The lint suppression covers string-format checks on this method; each field goes straight to
     * setText with no formatting.
     */
    @SuppressLint("StringFormatMatches")
    private void bindItem(SplitMergeViewHolder holder, TFUsSplitMerge item) {
        holder.dateView.setText(item.getF001D());
        holder.methodView.setText(item.getMethod());
        holder.rateView.setText(item.getRate());
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SplitMergeViewHolder holder, int position) {
        TFUsSplitMerge item = items.get(position);
        bindItem(holder, item);
    }

    @NonNull
    @Override
    public SplitMergeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_us_split_merge_item, parent, false);
        return new SplitMergeViewHolder(view);
    }

    /**
     * Copies rather than keeping the reference, so changes to the caller's list reach the adapter
     * only when setItems is called again.
     */
    public void setItems(ArrayList<TFUsSplitMerge> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once from view_us_split_merge_item by the ids date, method and rate.
     */
    class SplitMergeViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView methodView;
        public TextView rateView;

        public SplitMergeViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            methodView = itemView.findViewById(R.id.method);
            rateView = itemView.findViewById(R.id.rate);
        }
    }
}
