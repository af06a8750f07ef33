/*
 * One page of a ranking pager: a RecyclerView of market rows fed by a QuotePresenter built for the
 * given TFMarket. The list starts as market.getCount() placeholder rows; showItems then replaces
 * the rows and updateItems merges updates into them, both posted to mHandler. Tapping a header
 * column cycles its sort order and asks the presenter to re-sort, and show and hide resume and
 * pause the presenter.
 */
package com.talladex.quote.widget.ranking;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.quote.R;
import com.talladex.quote.model.TFMarket;
import com.talladex.quote.model.TFMarketDTO;
import com.talladex.quote.presenter.PresenterFactory;
import com.talladex.quote.presenter.QuotePresenter;
import com.talladex.quote.views.MarketListView;
import com.talladex.quote.widget.StatusView;
import com.talladex.quote.widget.adapter.TFMarketListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TFMarketListView extends StatusView implements MarketListView, View.OnClickListener {

    private Context mContext;
    private View rootView;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created on the constructing thread, so posted adapter work runs on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private QuotePresenter presenter;

    private TFMarketListAdapter mAdapter;

    private ImageView ivPriceOrder;
    private ImageView ivRatioOrder;
    private ImageView ivValueOrder;

    private static final int NO_ORDER = 0;
    private static final int UP_ORDER = 1;
    private static final int DOWN_ORDER = 2;

    /**
     * sortIndex is the header being sorted (0 price, 1 ratio, 2 value, -1 before any tap);
     * sortOrder is one of the three order constants above.
     */
    private int sortIndex = -1;
    private int sortOrder = NO_ORDER;

    private int itemLayoutId;
    private int layoutId;
    private TFMarket market;
    private List<TFMarketDTO> mData;

    public TFMarketListView(@NonNull Context context, TFMarket parent, int layout, int item) {
        super(context);
        mContext = context;
        market = parent;
        layoutId = layout;
        itemLayoutId = item;
        initData();
        initView();
    }

    private void initData() {
        mData = new ArrayList<>();
        for (int i = 0; i < market.getCount(); i++) {
            mData.add(null);
        }
        // mAdapter is created before presenter.start, so showItems and updateItems always have an
        // adapter to post work to.
        presenter = PresenterFactory.create(this, market);
        mAdapter = new TFMarketListAdapter(mData, mContext, market, itemLayoutId);
        presenter.start();
    }

    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(layoutId, this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_rankinglist);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        ivPriceOrder = (ImageView) findViewById(R.id.iv_price_order);
        ivRatioOrder = (ImageView) findViewById(R.id.iv_ratio_order);
        ivValueOrder = (ImageView) findViewById(R.id.iv_value_order);
        findViewById(R.id.ll_price).setOnClickListener(this);
        findViewById(R.id.ll_ratio).setOnClickListener(this);
        // ll_value is looked up before use because the passed layout may not have it; ivValueOrder
        // is then null, and showSortImg leaves it alone.
        if (findViewById(R.id.ll_value) != null) {
            findViewById(R.id.ll_value).setOnClickListener(this);
        }

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.refreshIfNotPressing();
    }

    @Override
    public void show(String name) {
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void hide() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public TFMarket getMarket() {
        return market;
    }

    @Override
    public void showItems(List<TFMarketDTO> items, int code, int count, Boolean type) {
        mHandler.post(new Runnable() {
            public void run() {
                mAdapter.replaceData(items, code, count, type);
            }
        });
    }

    @Override
    public View.OnClickListener getOnClickedListener() {
        return null;
    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void refreshCancel() {

    }

    @Override
    public void refreshFailed() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_price) {
            orderChange(0);
            // The first argument picks the field the presenter sorts by, paired with the order
            // that orderChange has just set.
            presenter.sort(6, sortOrder);

        } else if (i == R.id.ll_ratio) {
            orderChange(1);
            presenter.sort(1, sortOrder);

        } else if (i == R.id.ll_value) {
            orderChange(2);
            presenter.sort(16, sortOrder);

        }
    }

    /**
     * A new column starts at DOWN_ORDER and resets the old column's icon; the same column cycles
     * DOWN, UP, NO, DOWN. Example: tapping price three times gives DOWN, UP, NO, and tapping ratio
     * next sets ratio to DOWN and price's icon back to normal.
     */
    public void orderChange(int index) {
        if (sortIndex != index) {
            if (sortIndex != -1) {
                showSortImg(NO_ORDER, sortIndex);
            }
            sortIndex = index;
            sortOrder = DOWN_ORDER;
        } else {
            if (sortOrder == UP_ORDER) {
                sortOrder = NO_ORDER;
            } else if (sortOrder == DOWN_ORDER) {
                sortOrder = UP_ORDER;

            } else if (sortOrder == NO_ORDER) {
                sortOrder = DOWN_ORDER;
            }
        }
        showSortImg(sortOrder, sortIndex);
    }

    /** 显示排序图标 */
    public void showSortImg(int orderType, int orderIndex) {
        // An index outside 0 to 2, or a header without its icon view, leaves all icons unchanged.
        ImageView imgView = null;
        switch (orderIndex) {
            case 0:
                imgView = ivPriceOrder;
                break;
            case 1:
                imgView = ivRatioOrder;
                break;
            case 2:
                imgView = ivValueOrder;
                break;
            default:
                break;
        }
        if (imgView == null)
            return;
        if (orderType == UP_ORDER) {
            imgView.setImageResource(R.drawable.ic_order_up);
        } else if (orderType == DOWN_ORDER) {
            imgView.setImageResource(R.drawable.ic_order_down);
        } else {
            imgView.setImageResource(R.drawable.ic_order_normal);
        }
    }


    @Override
    public void updateItems(List<TFMarketDTO> items, int code, int count) {
        // Unlike showItems, this merges the items into the current rows and does not replace the
        // list.
        mHandler.post(new Runnable() {
            public void run() {
                mAdapter.mergeData(items, code, count);
                // 刷新界面
                mAdapter.refreshIfNotPressing();
            }
        });
    }

    @Override
    public void onRefresh(Handler mHandler) {
        presenter.refresh();
    }

}
