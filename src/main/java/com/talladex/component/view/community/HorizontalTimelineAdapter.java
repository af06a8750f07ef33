/*
 * Feeds a list of UnitTimelineVo entries into a RecyclerView, one HorizontalTimelineItemView per
 * row. The owner calls setItems to replace the whole list. RecyclerView then reads getItemCount,
 * builds holders through onCreateViewHolder, and gives each row its position and entry in
 * onBindViewHolder, where the item view picks its color style from that position.
 */
package com.talladex.component.view.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.model.UnitTimelineVo;

import java.util.ArrayList;

public class HorizontalTimelineAdapter extends RecyclerView.Adapter<HorizontalTimelineAdapter.ItemHolder>{

    private Context context;
    private ArrayList<UnitTimelineVo> items = new ArrayList<>();

    public HorizontalTimelineAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalTimelineAdapter.ItemHolder holder, int position) {
        UnitTimelineVo timeline = items.get(position);
        holder.timelineItem.bind(position, timeline);
    }

    @NonNull
    @Override
    public HorizontalTimelineAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(new HorizontalTimelineItemView(context));
    }

    /**
     * Copies the given entries into the adapter's own list, and a null argument leaves it empty. A
     * full refresh follows because no per-item change ranges are tracked.
     */
    public void setItems(ArrayList<UnitTimelineVo> timelines) {
        this.items.clear();
        if(null != timelines){
            this.items.addAll(timelines);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        public HorizontalTimelineItemView timelineItem;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever builds
            // HorizontalTimelineItemView rows.
            timelineItem = (HorizontalTimelineItemView) itemView;
        }
    }
}
