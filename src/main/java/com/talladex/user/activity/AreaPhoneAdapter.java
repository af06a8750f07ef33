/*
 * Backs a list of area phone codes in which rows 0 to 3 form a common-area group and later rows
 * are grouped by their sort letter. getView asks getSectionForPosition for a row's section and
 * getPositionForSection for that section's first row. When the two positions match, the row shows
 * a header: a fixed group title at row 0 and the sort letter elsewhere. The adapter fills its own
 * ArrayList by copying, both in the constructor and in replaceList, so later changes to the
 * caller's list do not reach it.
 */
package com.talladex.user.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talladex.base.data.model.TFAreaPhone;
import com.talladex.user.R;

import java.util.ArrayList;

public class AreaPhoneAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Rows the adapter owns, indexed by position; positions 0 to 3 are treated as the common-area
     * group.
     */
    private ArrayList<TFAreaPhone> list = null;
    private Context context;

    static final class ViewHolder {
        TextView areaCodeView;
        TextView catalogView;
        TextView areaView;
    }

    /**
     * Copies the given rows into a new list; passing a null list makes addAll throw
     * NullPointerException.
     */
    public AreaPhoneAdapter(Context mContext, ArrayList<TFAreaPhone> list) {
        this.list = new ArrayList<>();
        this.list.clear();
        if (this.list != null) {
            this.list.addAll(list);
        }
        this.context = mContext;
    }

    @Override
    public TFAreaPhone getItem(int position) {
        if (this.list != null) {
            return this.list.get(position);
        }
        return null;
    }

    /**
     * A null argument keeps the current rows but still notifies, so the list only redraws.
     */
    public void replaceList(ArrayList<TFAreaPhone> area) {
        if (area != null) {
            this.list.clear();
            this.list.addAll(area);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        if (this.list == null) {
            return 0;
        }
        return this.list.size();
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * Section 0 maps straight to row 0. Other sections are matched against rows from index 4 up,
     * comparing the upper-cased first sort letter to the section code. Example: rows 4 and 5 with
     * letter "B" give section 66, which returns 4. Returns -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        if (section == 0) {
            return 0;
        }
        if (this.list != null) {
            // The first four entries are the common areas, so letter sections start after them
            for (int i = 4; i < getCount(); i++) {
                if (this.list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Rows 0 to 3 map to section 0. Other rows map to the char code of their first sort letter as
     * stored, e.g. "C" gives 67.
     */
    public int getSectionForPosition(int position) {
        if (position < 0 || position > 3) {
            return this.list.get(position).getSortLetters().charAt(0);
        }
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView;
        // A ViewHolder is built and stored as the tag only for a newly inflated row; a recycled
        // row reuses its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            rowView = LayoutInflater.from(this.context).inflate(R.layout.layout_area_phone_item, null);
            viewHolder.areaView = (TextView) rowView.findViewById(R.id.area);
            viewHolder.areaCodeView = (TextView) rowView.findViewById(R.id.area_code);
            viewHolder.catalogView = (TextView) rowView.findViewById(R.id.catalog);
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (this.list != null && !this.list.isEmpty()) {
            TFAreaPhone mContent = this.list.get(position);
            // Example: row 5 with letter "A" gets section 65; if row 4 is also "A", the first row
            // for 65 is 4, so row 5 hides its header. Rows 1 to 3 get section 0, whose first row
            // is 0, so they hide it too.
            if (position == getPositionForSection(getSectionForPosition(position))) {
                // 0 is View.VISIBLE and 8 below is View.GONE, which also frees the header's space.
                viewHolder.catalogView.setVisibility(0);
                if (position == 0) {
                    viewHolder.catalogView.setText("常用地区");
                } else {
                    viewHolder.catalogView.setText(mContent.getSortLetters());
                }
            } else {
                viewHolder.catalogView.setVisibility(8);
            }
            viewHolder.areaView.setText(this.list.get(position).getChinese_name());
            // The code gets a leading plus sign, e.g. 86 shows as +86.
            viewHolder.areaCodeView.setText("+" + this.list.get(position).getPhone_code());
        }
        return rowView;
    }
}
