/*
 * Base for stock rows with an add button. initViews inflates a fixed layout, binds name, change
 * ratio and status icon, and sends clicks on both the add area and the row to the subclass's
 * onClick. EventBus registration follows the window: the view registers on construction and on
 * attach, and unregisters on detach.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.component.R;
import com.talladex.component.model.GroupStockVo;

import org.greenrobot.eventbus.EventBus;

public abstract class StockItemView extends LinearLayout implements View.OnClickListener {

    protected Context context;
    protected int position;

    protected RelativeLayout addLayout;
    protected ImageView optStatusIcon;
    protected TextView nameView;
    protected TextView changeRatioView;

    protected GroupStockVo stock;

    public StockItemView(Context context) {
        this(context, null);
    }

    public StockItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initViews runs before subclass field initializers, so overrides must not rely on them.
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_stock_item, this);
        addLayout = findViewById(R.id.stockAddLayout);
        optStatusIcon = findViewById(R.id.stockOptStatIv);
        nameView = findViewById(R.id.stockName);
        changeRatioView = findViewById(R.id.stockChangeRatio);
        addLayout.setOnClickListener(this);
        // Both click targets share one handler; subclasses tell them apart by view id.
        findViewById(R.id.stockLayout).setOnClickListener(this);

        // The isRegistered checks avoid the exception EventBus throws on double registration, and
        // subclasses need a @Subscribe method or register throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Unlike BaseStockItemView.bindStock, a null stock is stored as-is, and no loading starts
     * here.
     */
    protected void bindStock(int position, GroupStockVo stock) {
        this.position = position;
        this.stock = stock;
    }

}
