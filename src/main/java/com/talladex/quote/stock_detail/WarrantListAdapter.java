/*
 * Adapter that feeds WarrantItemView rows into the two-dimension list from the base class's items
 * list. getView creates a row on first use, records it in rows and binds the item with the current
 * scroll offset. setScrollOffset also broadcasts the offset as IntHolder, so rows already created
 * pick it up. setItems replaces the list and appendItems extends it, and each notifies the list.
 */
package com.talladex.quote.stock_detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talladex.base.widget.twodimension.TwoDimensionAdapter;
import com.talladex.quote.dz.optional.IntHolder;

import java.util.List;

import net.valvarex.quote.sdk.entity.Quotation;

import org.greenrobot.eventbus.EventBus;

public class WarrantListAdapter extends TwoDimensionAdapter<Quotation> {
    private String[] columnKeys;

    public WarrantListAdapter(Context context, String[] columnKeys) {
        super(context);
        this.columnKeys=columnKeys;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        // With the footer enabled, one extra position follows the items.
        if (isFooterEnabled()) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = new WarrantItemView(context,config,columnKeys);
            holder = new ViewHolder();
            holder.itemView = (WarrantItemView) convertView;

            // Each new row is added to rows exactly once, because recycled views take the else
            // branch.
            rows.add(holder.itemView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view is rebound on every call. bind also subscribes pushes for the new
        // quotation; a position past the items binds null, which shows the "--" placeholders.
        holder.position = position;
        holder.quotation = getItem(position);
        holder.itemView.bind(holder.quotation, getScrollOffset());
        return convertView;
    }

    @Override
    public void setScrollOffset(int scrollX) {
        super.setScrollOffset(scrollX);
        // Rows receive the offset through EventBus rather than being scrolled here.
        EventBus.getDefault().post(new IntHolder(scrollX));
    }

    /**
     * 列表项视图及其绑定的数据
     */
    public static class ViewHolder {
        public WarrantItemView itemView;
        public int position = -1;
        public Quotation quotation;
    }


    public void appendItems(List<Quotation> datas) {
        if (datas != null) {
            // A null list is ignored with no notification.
            this.items.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public List<Quotation> getItems() {
        // Returns the live list, not a copy; the fragment uses its size as the next page offset.
        return this.items;
    }


    public void setItems(List<Quotation> datas) {
        // The list is always cleared, so passing null leaves it empty.
        this.items.clear();
        if (datas != null) {
            this.items.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
