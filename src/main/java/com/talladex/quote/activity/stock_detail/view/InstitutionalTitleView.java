/*
 * Inflates a title layout into this LinearLayout and offers two setters: one sets the title text,
 * forced to 12sp on every call, and one shows the selection area or removes it from layout
 * entirely.
 */
package com.talladex.quote.activity.stock_detail.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talladex.quote.R;

public class InstitutionalTitleView extends LinearLayout {

    private View contentView;
    private TextView titleText;
    private RelativeLayout selectLayout;

    public InstitutionalTitleView(Context context, LayoutParams params) {
        super(context);

        // With a non-null root the inflater attaches the layout and returns that root, so
        // contentView is this view and the passed params become its own layout params.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_us_institutional_title, this);
        contentView.setLayoutParams(params);

        initViews();
    }

    private void initViews() {
        titleText = contentView.findViewById(R.id.item_title);
        selectLayout = contentView.findViewById(R.id.select_layout);
    }

    public void setSelectVisible(boolean show) {
        if (show) {
            selectLayout.setVisibility(VISIBLE);
        } else {
            selectLayout.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleText.setText(title);
    }

}
