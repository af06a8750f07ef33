/*
 * Shows one market's ranking in a RecyclerView and wires it to a MarketListPresenter made by
 * PresenterFactory. The constructor prepares the data and presenter before inflating the layout,
 * because initView attaches the adapter built in initData. Taps on the price, change-rate and, if
 * present, amount headers cycle a sort state that is passed to presenter.sortBy. The presenter
 * sends rows back through showItems and updateItems, which post to mHandler before touching the
 * adapter; hide and show pause and resume the presenter.
 */
package com.talladex.quote.fragment.list;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.quote.R;
import com.talladex.quote.widget.StatusView;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.sdk.Field;

public class DzMarketListView extends StatusView implements MarketListView, View.OnClickListener {
    private static final int NO_ORDER = 0;
    private static final int UP_ORDER = 1;
    private static final int DOWN_ORDER = 2;

    private MarketListPresenter presenter;
    private Context mContext;
    private MarketConfig market;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private List<QuoteRow> mData;
    private DzMarketListAdapter mAdapter;
    /**
     * Created on the constructing thread, so posted adapter updates run on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private View rootView;
    private int layoutId, itemLayoutId;
    private ImageView ivPriceOrder, ivValueOrder, ivRatioOrder;

    /**
     * < 0 时代表无排序
     */
    private int sortIndex = -1;
    /**
     * {@link #NO_ORDER} {@link #UP_ORDER} {@link #DOWN_ORDER}
     */
    private int sortOrder = NO_ORDER;

    public DzMarketListView(@NonNull Context context, MarketConfig market, int layoutId, int itemLayoutId) {
        super(context);
        this.mContext = context;
        this.market = market;
        this.layoutId = layoutId;
        this.itemLayoutId = itemLayoutId;
        initData();
        initView();
    }

    private void initData() {
        mData = new ArrayList<>();
        // Pre-filling market.count nulls makes the list show that many placeholder rows of dashes
        // before the first data arrives.
        for (int i = 0; i < market.count; i++) {
            mData.add(null);
        }
        presenter = PresenterFactory.createPresenter(this, market);
        mAdapter = new DzMarketListAdapter(mData, mContext, market, itemLayoutId);
        presenter.start();
    }

    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(layoutId, this);
        mRecyclerView = rootView.findViewById(R.id.rv_rankinglist);

        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        ivPriceOrder = findViewById(R.id.iv_price_order);
        ivRatioOrder = findViewById(R.id.iv_ratio_order);
        ivValueOrder = findViewById(R.id.iv_value_order);

        findViewById(R.id.ll_price).setOnClickListener(this);
        findViewById(R.id.ll_ratio).setOnClickListener(this);

        // The amount header exists only in some layouts, so its listener is attached only when it
        // is found; the price and ratio headers must be present.
        if (findViewById(R.id.ll_value) != null) {
            findViewById(R.id.ll_value).setOnClickListener(this);
        }

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.refreshData();
    }

    @Override
    public MarketConfig getMarket() {
        return this.market;
    }

    @Override
    public void hide() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_price) {
            // orderChange runs first, so sortBy receives the updated sortOrder.
            orderChange(0);
            presenter.sortBy(Field.price, sortOrder);
        } else if (v.getId() == R.id.ll_ratio) {
            orderChange(1);
            presenter.sortBy(Field.priceRiseRate, sortOrder);
        } else if (v.getId() == R.id.ll_value) {
            orderChange(2);
            presenter.sortBy(Field.amount, sortOrder);
        }
    }

    @Override
    public void onRefresh(Handler handler) {
        presenter.refresh();
    }

    /**
     * @param index 排序列 {@code 0} 价格 {@code 1} 涨跌幅 {@code 2} 成交额
     */
    public void orderChange(int index) {
        // Tapping a new column resets the old column's icon and starts at DOWN_ORDER; tapping the
        // same column cycles DOWN, UP, NO, then DOWN again. For example, three taps on price send
        // DOWN_ORDER, UP_ORDER, then NO_ORDER.
        if (this.sortIndex != index) {
            if (this.sortIndex != -1) {
                showSortImg(NO_ORDER, this.sortIndex);
            }
            this.sortIndex = index;
            this.sortOrder = DOWN_ORDER;
        } else {
            if (this.sortOrder == UP_ORDER) {
                this.sortOrder = NO_ORDER;
            } else if (this.sortOrder == DOWN_ORDER) {
                this.sortOrder = UP_ORDER;
            } else if (this.sortOrder == NO_ORDER) {
                this.sortOrder = DOWN_ORDER;
            }
        }
        showSortImg(this.sortOrder, this.sortIndex);
    }

    @Override
    public void show(String msg) {
        // msg is not read; showing only resumes the presenter's timed refresh.
        if (presenter != null) {
            presenter.resumeRefresh();
        }
    }

    @Override
    public void showItems(final List<QuoteRow> items, final int start, final int end, final Boolean isPush) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // start and end are passed as the adapter's firstPos and firstPositionOffset.
                mAdapter.replaceData(items, start, end, isPush);
            }
        });
    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void refreshFailed() {

    }

    @Override
    public void refreshCancel() {

    }

    @Override
    public void updateItems(final List<QuoteRow> items, final int start, final int end) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // updateData changes rows without notifying, so refreshData follows to redraw
                // them.
                mAdapter.updateData(items, start, end);
                mAdapter.refreshData();

            }
        });
    }

    /**
     *
     * @param order {@link #NO_ORDER} {@link #UP_ORDER} {@link #DOWN_ORDER}
     * @param orderIndex 0 · 1 · 2
     */
    public void showSortImg(int order, int orderIndex) {
        // An index outside 0 to 2, or a header icon missing from the layout, leaves orderView null
        // and nothing changes; any order other than UP or DOWN shows the neutral icon.
        ImageView orderView = null;
        switch (orderIndex) {
            case 0:
                orderView = ivPriceOrder;
                break;
            case 1:
                orderView = ivRatioOrder;
                break;
            case 2:
                orderView = ivValueOrder;
                break;
        }
        if (orderView == null) {
            return;
        }

        if (order == UP_ORDER) {
            orderView.setImageResource(R.drawable.ic_order_up);
        } else if (order == DOWN_ORDER) {
            orderView.setImageResource(R.drawable.ic_order_down);
        } else {
            orderView.setImageResource(R.drawable.ic_order_normal);
        }
    }

    @Override
    public View.OnClickListener getOnClickedListener() {
        return null;
    }
}
