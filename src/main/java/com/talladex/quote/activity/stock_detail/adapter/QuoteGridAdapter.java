/*
 * Adapts a list of StockQuote rows for the TwoDimensionAdapter grid, each row drawn by a
 * StockWarrantItemView built with the given column headers. getView creates a row view only when
 * no recycled view is passed, registers it in the inherited rows list and stores a QuoteGridTag on
 * it. It then rebinds the tag to the quote at that position, using the current scroll offset.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talladex.base.widget.twodimension.TwoDimensionRow;
import com.talladex.base.widget.twodimension.TwoDimensionAdapter;
import com.talladex.quote.activity.stock_detail.view.StockWarrantItemView;
import com.velrodor.sdk.market.StockQuote;

import java.util.List;

public class QuoteGridAdapter extends TwoDimensionAdapter<StockQuote> {

    private String[] headers;

    public QuoteGridAdapter(Context context, String[] headers) {
        super(context);
        this.headers = headers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuoteGridTag tag;
        if (convertView == null) {
            tag = new QuoteGridTag();
            StockWarrantItemView itemView = new StockWarrantItemView(context, config, headers);
            tag.view = itemView;
            convertView = itemView;
            // Each newly created row is added to rows once; recycled views are already in it.
            rows.add((TwoDimensionRow) convertView);
            convertView.setTag(tag);
        } else {
            tag = (QuoteGridTag) convertView.getTag();
        }

        tag.position = position;
        tag.stock = items.get(position);
        // Passing getScrollOffset lets a freshly bound row start at the adapter's current scroll
        // offset.
        tag.view.bindData(tag.stock, getScrollOffset());

        return convertView;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        // one extra row for the footer
        if (isFooterEnabled()) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }


    public List<StockQuote> getDataList() {
        // Returns the backing list itself, not a copy, so changes made through it affect the
        // adapter.
        return items;
    }

    public void replaceData(final List<StockQuote> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public static class QuoteGridTag {
        public StockWarrantItemView view;
        public StockQuote stock;
        /**
         * Stays -1 until getView first binds the tag.
         */
        public int position = -1;
    }
}
