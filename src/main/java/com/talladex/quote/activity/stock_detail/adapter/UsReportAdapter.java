/*
 * Feeds report records to a TwoDimensionAdapter whose footer row is switched on, so the count is
 * one more than the number of records. Column names arrive later through setColumnsAndItems rather
 * than the constructor, and each UsReportRowView is built with whatever names are set when it is
 * first created. getView reuses rows through a ReportItemTag and binds either the footer or a
 * single record.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talladex.base.widget.twodimension.TwoDimensionRow;
import com.talladex.base.widget.twodimension.TwoDimensionAdapter;
import com.talladex.quote.activity.stock_detail.view.UsReportRowView;
import com.talladex.quote.usstockinfo.model.TFUsReport;

import java.util.List;

public class UsReportAdapter extends TwoDimensionAdapter<TFUsReport> {

    private String[] columnNames;

    public UsReportAdapter(Context context) {
        super(context);
        // With the footer on, 5 records give a count of 6, and position 5 is the footer.
        footerEnabled = true;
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
        ReportItemTag tag;
        if (view == null) {
            // columnNames stays null until setColumnsAndItems runs, so rows created before then
            // get no column names, and later calls do not rebuild rows that already exist.
            view = new UsReportRowView(context, config, columnNames);
            tag = new ReportItemTag();
            tag.view = (UsReportRowView) view;
            rows.add((TwoDimensionRow) view);
            view.setTag(tag);
        } else {
            tag = (ReportItemTag) view.getTag();
        }
        tag.position = position;
        //两种情况，一种footer，一种是正常的场景
        if (position == items.size()) {
            ((UsReportRowView) view).setFoot(true);
        } else {
            ((UsReportRowView) view).setFoot(false);
            TFUsReport report = items.get(position);
            tag.report = report;
            tag.view.bind(report, getScrollOffset());
        }
        return view;
    }

    /**
     * Replaces the columns and the records without calling notifyDataSetChanged, so the caller
     * must trigger the refresh; a null list leaves the adapter empty.
     */
    public void setColumnsAndItems(String[] columnNames, List<TFUsReport> items){
        this.columnNames = columnNames;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public static class ReportItemTag {
        public UsReportRowView view;

        public TFUsReport report;

        public int position = -1;
    }

}
