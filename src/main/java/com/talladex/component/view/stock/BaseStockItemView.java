/*
 * Base for stock row views. The constructor inflates the subclass's layout, binds the name, price
 * and change fields, sends root clicks to onClick and registers on the default EventBus. bindStock
 * then stores the row's position and stock and leaves drawing to loadData.
 */
package com.talladex.component.view.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talladex.component.R;
import com.talladex.component.model.GroupStockVo;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseStockItemView extends LinearLayout implements View.OnClickListener {

    protected Context context;
    protected int position;

    protected TextView nameView;

    protected TextView priceView;
    protected TextView changeView;

    protected GroupStockVo stock;

    public BaseStockItemView(Context context) {
        this(context, null);
    }

    public BaseStockItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initViews runs inside this constructor, before subclass field initializers run. An
        // override must not rely on those fields, and any field it assigns must have no
        // initializer or the value is reset afterwards.
        initViews();

    }

    protected void initViews() {
        LayoutInflater.from(context).inflate(getItemResId(), this);
        nameView = findViewById(R.id.stockName);
        priceView = findViewById(R.id.stockPrice);
        changeView = findViewById(R.id.stockChange);

        findViewById(R.id.rootLayout).setOnClickListener(this);
        // EventBus throws on double registration and for classes without a @Subscribe method, so
        // each subclass needs one.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected abstract int getItemResId();

    public void bindStock(int position, GroupStockVo stock) {
        this.position = position;
        // A null stock still updates position but keeps the previous stock and skips loadData.
        if (stock != null) {
            this.stock = stock;
            loadData();
        }
    }

    protected abstract void loadData();

}
