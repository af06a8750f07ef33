/*
 * Adapts a list of DzOptionalStock for a ListView, with each row an OptionalStockItemView that is
 * reused through a ViewHolder stored in its tag. setData copies the given items into the adapter's
 * own list and redraws.
 */
package com.talladex.quote.dz.optional;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talladex.tfi_export_new_quote.optional.bean.DzOptionalStock;

import java.util.ArrayList;
import java.util.List;

public class OptionalStockAdapter extends BaseAdapter {

  private List<DzOptionalStock> stocks = new ArrayList<>();
  private Context context;
  private OptionalStockItemView.StockItemListener listener;

  public OptionalStockAdapter(Context context, OptionalStockItemView.StockItemListener listener) {
    this.context = context;
    this.listener = listener;
  }

  /**
   * Null clears the list; otherwise the items are copied, so later changes to the caller's list do
   * not show until setData is called again.
   */
  public void setData(List<DzOptionalStock> data) {
    stocks.clear();
    if (data != null) {
      stocks.addAll(data);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return stocks.isEmpty() ? 0 : stocks.size();
  }

  @Override
  public Object getItem(int position) {
    return stocks.isEmpty() ? null : stocks.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;

    // A new row view is created only when no recycled view is given, and its holder rides in the
    // view's tag for reuse.
    if (convertView == null) {
      OptionalStockItemView itemView = new OptionalStockItemView(context);
      convertView = itemView;
      viewHolder = new ViewHolder();
      viewHolder.itemView = itemView;
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    viewHolder.position = position;

    DzOptionalStock stock = stocks.get(position);
    // Every row is bound with group id 0 and a null listener, so these rows have no long-press
    // callback and react to DragState events only for group 0.
    viewHolder.itemView.bind(0, position, stock, null);
    return convertView;
  }

  public static class ViewHolder {

    public OptionalStockItemView itemView;
    public int position = -1;
  }

}
