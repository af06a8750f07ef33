/*
 * Section view that shows a group's title and its stocks in a vertical list. When the group
 * carries a jump URL, it also shows a more icon and makes the title clickable. bindGroup fills the
 * title, toggles the icon and hands the stocks with groupIndex to StockGroupAdapter; tapping the
 * title navigates to the URL.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.R;
import com.talladex.component.model.GroupStockVo;
import com.talladex.component.model.UnitStockGroupVo;
import com.talladex.component.utils.RouteNavigator;

import java.util.ArrayList;

/**
 * 股票分组列表项
 */
public class StockGroupView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private ImageView moreIcon;
    private RecyclerView bindGroup;
    private StockGroupAdapter adapter;

    private UnitStockGroupVo group;
    private int groupIndex;

    public StockGroupView(Context context) {
        this(context, null);
    }

    public StockGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates the layout directly into this LinearLayout, so the views found below are its
        // children.
        LayoutInflater.from(context)
                .inflate(R.layout.view_stock_group_item, this);

        titleView = (TextView) findViewById(R.id.title);
        moreIcon = (ImageView) findViewById(R.id.moreIv);
        bindGroup = (RecyclerView) findViewById(R.id.stockRv);
        adapter = new StockGroupAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        bindGroup.setLayoutManager(layoutManager);
        bindGroup.setAdapter(adapter);

        findViewById(R.id.titleLayout).setOnClickListener(this);
    }

    public void bindGroup(int groupIndex, UnitStockGroupVo group) {
        this.groupIndex = groupIndex;
        this.group = group;
        // A null group is still stored, so later title taps do nothing.
        if (group == null) {
            return;
        }

        titleView.setText(group.getGroupName());
        // The icon appears only when there is a URL to follow, matching the check in onClick.
        if (TextUtils.isEmpty(group.getJumpUrl())) {
            moreIcon.setVisibility(GONE);
        } else {
            moreIcon.setVisibility(VISIBLE);
        }
        ArrayList<GroupStockVo> stocks = group.getStocks();
        adapter.setData(groupIndex, stocks);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleLayout) {
            // Title taps without a bound group or URL are ignored.
            if (group != null && !TextUtils.isEmpty(group.getJumpUrl())) {
                RouteNavigator.navigate(context, group.getJumpUrl(), "", false, false);
            }
        }
    }

}
