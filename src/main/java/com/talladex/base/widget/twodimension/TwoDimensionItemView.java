/*
 * One title cell in the scrolling header, inflated from a layout, with a title text, a sort arrow
 * and a clickable content area. The helper tags each cell with its column index. A click on the
 * content area hands the whole cell to the listener, which can read that index back with
 * getItemTag and show the sort direction with updateSortIcon.
 */
package com.talladex.base.widget.twodimension;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talladex.base.R;

/**
 * 表格每个item
 */
public class TwoDimensionItemView extends LinearLayout {

    private View rootView;

    private TextView titleView;

    private ImageView sortIcon;

    private LinearLayout contentLayout;

    private OnDimensionClickListener clickListener;

    /**
     * 0 hides the arrow; a negative type shows the down arrow and a positive one the up arrow.
     */
    public void updateSortIcon(int sortType) {
        if (sortType == 0) {
            sortIcon.setVisibility(View.GONE);
        } else {
            sortIcon.setVisibility(View.VISIBLE);
            if (sortType < 0) {
                sortIcon.setImageResource(R.drawable.ic_order_down);
            } else {
                sortIcon.setImageResource(R.drawable.ic_order_up);
            }
        }
    }

    /**
     * setItemTag must have run first: an unset tag is null, and unboxing it throws.
     */
    public int getItemTag() {
        return (int) contentLayout.getTag();
    }

    public void setItemTag(int flag) {
        contentLayout.setTag(flag);
    }

    public void setOnDimensionClickListener(OnDimensionClickListener listener) {
        clickListener = listener;
    }

    /**
     * The text size is always set to 12 sp, whatever the config holds.
     */
    public void setTitle(String title) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setText(title);
    }


    public TwoDimensionItemView(Context context, LinearLayout.LayoutParams layoutParams) {
        super(context);
        // Inflating with this view as the root adds the layout to it and returns this view, so the
        // passed params size the cell itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_twodimension_item, this);
        rootView.setLayoutParams(layoutParams);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.item_title);
        sortIcon = (ImageView) rootView.findViewById(R.id.item_sort);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.item_layout);
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDimensionClick(TwoDimensionItemView.this);
                }
            }
        });
    }

    public interface OnDimensionClickListener {

        void onDimensionClick(TwoDimensionItemView itemView);
    }
}
