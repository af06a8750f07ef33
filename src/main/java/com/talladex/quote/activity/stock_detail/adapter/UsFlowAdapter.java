/*
 * Feeds money-flow records to a TwoDimensionAdapter and builds each row as a MoneyFlowRow with the
 * column names given at construction. Rows are created once and then reused: the tag stored on a
 * row holds the row, its record and its position, and each bind passes the adapter's scroll offset
 * to the row. The constructor switches the footer off, so every position maps to a record.
 * appendItems adds to the end, setItems replaces everything, and both redraw the list.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talladex.base.widget.twodimension.TwoDimensionRow;
import com.talladex.base.widget.twodimension.TwoDimensionAdapter;
import com.talladex.quote.activity.stock_detail.view.MoneyFlowRow;
import com.talladex.quote.usstockinfo.model.TFUsFlow;

import java.util.List;

public class UsFlowAdapter extends TwoDimensionAdapter<TFUsFlow> {

    private String[] columnNames;

    public UsFlowAdapter(Context context, String[] columnNames){
        super(context);
        // Must stay false: getView calls items.get(position) for every position, so a footer slot
        // would index one past the end.
        footerEnabled = false;
        this.columnNames =columnNames;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        if(isFooterEnabled()){
            return items.size() +1;
        }
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FlowItemTag tag;
        if (view == null) {
            view = new MoneyFlowRow(context, config, columnNames);
            tag = new FlowItemTag();
            tag.view = (MoneyFlowRow) view;
            // Registered in the inherited rows list once per created view, not per bind, so a
            // reused row is never added twice.
            rows.add((TwoDimensionRow) view);
            view.setTag(tag);
        } else {
            tag = (FlowItemTag) view.getTag();
        }
        tag.position = position;
        ((MoneyFlowRow) view).setFoot(false);
        TFUsFlow flow = items.get(position);
        tag.flow = flow;
        tag.view.bind(flow, getScrollOffset());
        return view;
    }

    public void appendItems(List<TFUsFlow> items){
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<TFUsFlow> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public static class FlowItemTag {
        public MoneyFlowRow view;

        public TFUsFlow flow;

        public int position = -1;
    }
}
