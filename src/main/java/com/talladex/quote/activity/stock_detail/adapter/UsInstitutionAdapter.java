/*
 * Feeds institutional holding records to a TwoDimensionAdapter, each row an InstitutionalHoldRow
 * built with the column names given at construction. A new row carries an InstitutionItemTag
 * holding the row, its record and its position, and reused rows are rebound with the adapter's
 * current scroll offset. The footer flag is left at the value inherited from the base adapter.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talladex.base.widget.twodimension.TwoDimensionRow;
import com.talladex.base.widget.twodimension.TwoDimensionAdapter;
import com.talladex.quote.activity.stock_detail.view.InstitutionalHoldRow;
import com.talladex.quote.usstockinfo.model.TFUsInstitutionaInfo;

import java.util.List;

public class UsInstitutionAdapter extends TwoDimensionAdapter<TFUsInstitutionaInfo> {

    private String[] columnNames;

    public UsInstitutionAdapter(Context context, String[] columnNames) {
        super(context);
        this.columnNames = columnNames;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        // Adds one slot when the inherited footer flag is on; getView has no footer branch and
        // calls items.get for every position it receives.
        if (isFooterEnabled()) {
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        InstitutionItemTag tag;
        if (view == null) {
            view = new InstitutionalHoldRow(context, config, columnNames);
            tag = new InstitutionItemTag();
            tag.view = (InstitutionalHoldRow) view;
            rows.add((TwoDimensionRow) view);
            view.setTag(tag);
        } else {
            tag = (InstitutionItemTag) view.getTag();
        }
        tag.position = position;
        TFUsInstitutionaInfo info = items.get(position);
        tag.info = info;
        tag.view.bind(info, getScrollOffset());
        return view;
    }

    public void setItems(List<TFUsInstitutionaInfo> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public static class InstitutionItemTag {
        public InstitutionalHoldRow view;

        public TFUsInstitutionaInfo info;

        public int position =-1;
    }
}
