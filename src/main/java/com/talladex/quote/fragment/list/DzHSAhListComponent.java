/*
 * Shows the rows of one market, taken from the "ah" entry of the "沪深港通" tab, in a vertical
 * RecyclerView and keeps them updated through a presenter. The constructor runs initData first,
 * which builds the placeholder rows, the adapter and the presenter, and starts the presenter. It
 * then runs initView, which inflates the layout and attaches that adapter, so the two calls cannot
 * be swapped. The presenter hands rows back through showItems, which posts them to the view's
 * handler before they reach the adapter. show, hide and onRefresh only forward to the presenter
 * (resumeRefresh, onPause and refresh).
 */
package com.talladex.quote.fragment.list;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.quote.R;
import com.talladex.quote.data.QuoteConfig;
import com.talladex.quote.widget.StatusView;
import com.talladex.tfi_export_new_quote.MarketTypes;
import com.talladex.tfi_export_new_quote.bean.StockBrief;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DzHSAhListComponent extends StatusView implements MarketListView, View.OnClickListener {

    protected Context mContext;

    protected View rootView;
    private RecyclerView mRecyclerView;
    private AhListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Only the first market of the "ah" list is used. It stays null when the tab is missing, and
     * then no presenter is created.
     */
    private MarketConfig market;
    private MarketListPresenter presenter;
    /**
     * Backing list given to the adapter. It starts with market.count null entries, which the
     * adapter draws as "--" rows until real rows replace them.
     */
    private List<QuoteRow> mData;

    public DzHSAhListComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initData();
        initView();
    }

    @Override
    public MarketConfig getMarket() {
        return this.market;
    }

    @Override
    public void hide() {
        // Pauses the presenter; show resumes it through resumeRefresh.
        if (presenter != null) {
            presenter.onPause();
        }
    }

    protected void initData() {
        TabParser tab = QuoteConfig.getInstance().getDzTab("沪深港通");
        if (tab != null) {
            market = tab.markets.get("ah").get(0);
        }
        mData = new ArrayList<QuoteRow>();
        // Adds one null placeholder per expected row: a count of 10 gives ten "--" rows straight
        // away. With no market the list stays empty.
        for (int i = 0; market != null && i < market.count; ++i) {
            mData.add(null);
        }
        presenter = market != null ? PresenterFactory.createPresenter(this, market) : null;
        mAdapter = new AhListAdapter(R.layout.view_marketahlist_item, mData);
        // start runs before initView, so the RecyclerView does not exist yet. Rows delivered
        // through showItems are posted to mHandler and applied on a later turn of its thread.
        if (presenter != null) {
            presenter.start();
        }
    }

    protected void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_ahlist_component, this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_ah);
        mLayoutManager = new LinearLayoutManager(this.mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        findViewById(R.id.more_layout).setOnClickListener(this);
    }

    @Override
    public View.OnClickListener getOnClickedListener() {
        // Clicks are handled by onClick on the more button and by the per-row listeners that
        // convert sets, not by a listener returned here.
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_layout) {
            TFRouterProxy.route("1-41-6").navigation(mContext);
        }
    }

    @Override
    public void onRefresh(Handler handler) {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void show(String value) {
        if (presenter != null) {
            presenter.resumeRefresh();
        }
    }

    @Override
    public void showItems(final List<QuoteRow> items, final int limitNum, final int tag, final Boolean isSubScribe) {
        // Posting moves the adapter update onto the thread that created mHandler, so a caller on
        // another thread never touches the RecyclerView directly.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.replaceData(items, limitNum, tag, isSubScribe);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void refreshFailed() {

    }

    @Override
    public void refreshCancel() {

    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void updateItems(List<QuoteRow> items, int limitNum, int priceDecimal) {

    }

    /**
     * Bound to the looper of the constructing thread. As a field initializer it is assigned before
     * the constructor body runs, so it already exists when initData starts the presenter.
     */
    private Handler mHandler = new Handler();

    class AhListAdapter extends BaseQuickAdapter<QuoteRow, BaseViewHolder> {
        /**
         * Text shown for missing values, both in placeholder rows and in the last three columns
         * for logged-out users.
         */
        public static final String EMPTY_VALUE = "--";
        /**
         * These fields hold the views of whichever row convert is currently binding. Each call
         * overwrites them, so they are only meaningful during that call.
         */
        private LinearLayout contentLayout;
        private ImageView iconView;
        private TextView valueView1;
        private TextView valueView2;
        private TextView valueView3;
        private TextView valueView4;
        private TextView valueView5;
        private TextView valueView6;
        private TextView valueView7;

        public AhListAdapter(int layoutResId, @Nullable List<QuoteRow> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final QuoteRow quoteRow) {
            contentLayout = helper.getView(R.id.ll_content);
            iconView = helper.getView(R.id.iv1);
            valueView1 = helper.getView(R.id.tv1);
            valueView2 = helper.getView(R.id.tv2);
            valueView3 = helper.getView(R.id.tv3);
            valueView4 = helper.getView(R.id.tv4);
            valueView5 = helper.getView(R.id.tv5);
            valueView6 = helper.getView(R.id.tv6);
            valueView7 = helper.getView(R.id.tv7);
            // A null row is one of the placeholders added in initData.
            if (quoteRow == null) {
                resetValues();
            } else {
                // Elements 8 and 9 supply text only; elements 10 to 14 supply both text and their
                // own color.
                valueView1.setText(quoteRow.getElement(Byte.valueOf((byte) 8)).getContent());
                valueView2.setText(quoteRow.getElement(Byte.valueOf((byte) 9)).getContent());

                valueView3.setText(quoteRow.getElement(Byte.valueOf((byte) 10)).getContent());
                valueView3.setTextColor(quoteRow.getElement(Byte.valueOf((byte) 10)).getColor());

                valueView4.setText(quoteRow.getElement(Byte.valueOf((byte) 11)).getContent());
                valueView4.setTextColor(quoteRow.getElement(Byte.valueOf((byte) 11)).getColor());

                // The last three columns are filled only for a logged-in user. Otherwise they show
                // "--" in the accent color, which is read through SkinCompatResources so it
                // follows the current skin.
                if (MarketTypes.isUserLoggedIn()) {
                    valueView5.setText(quoteRow.getElement(Byte.valueOf((byte) 12)).getContent());
                    valueView5.setTextColor(quoteRow.getElement(Byte.valueOf((byte) 12)).getColor());

                    valueView6.setText(quoteRow.getElement(Byte.valueOf((byte) 13)).getContent());
                    valueView6.setTextColor(quoteRow.getElement(Byte.valueOf((byte) 13)).getColor());

                    valueView7.setText(quoteRow.getElement(Byte.valueOf((byte) 14)).getContent());
                    valueView7.setTextColor(quoteRow.getElement(Byte.valueOf((byte) 14)).getColor());
                } else {
                    valueView5.setText(EMPTY_VALUE);
                    valueView5.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
                    valueView6.setText(EMPTY_VALUE);
                    valueView6.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
                    valueView7.setText(EMPTY_VALUE);
                    valueView7.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
                }

                // The icon and the click target both come from the row source's hkShare. A row
                // without a source keeps its icon.
                if (quoteRow.getSource() != null) {
                    iconView.setImageResource(MarketTypes.getMarketIcon(quoteRow.getSource().hkShare.getMarketId()));
                }
                // The source is read when the row is tapped, not when it is bound. A tap does
                // nothing if the row has no source.
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AhItem item = quoteRow.getSource();
                        if (item != null) {
                            // The detail page receives a StockBrief built from the HK share's
                            // exchange, market and code; the name and symbol flag are set
                            // afterwards.
                            StockBrief stockBrief = new StockBrief(item.hkShare.getExchangeId(), item.hkShare.getMarketId(), item.hkShare.getCode(), "");
                            stockBrief.stockName = item.hkShare.getName();
                            stockBrief.symbolFlag = item.hkShare.getSymbolFlag();
                            TFRouterProxy.route("talladex://quote/detail")
                                    .withParcelable("keys_stock", stockBrief)
                                    .navigation(mContext);
                        }
                    }
                });
            }
        }

        /**
         * Writes through the shared view fields, so it must run after convert has looked up the
         * views of the current row.
         */
        private void resetValues() {
            valueView1.setText(EMPTY_VALUE);
            valueView2.setText(EMPTY_VALUE);
            valueView3.setText(EMPTY_VALUE);
            valueView4.setText(EMPTY_VALUE);
            if (valueView5 != null) {
                valueView5.setText(EMPTY_VALUE);
            }
        }

        /**
         * Swaps in the rows through setNewData only when the adapter already holds a data list;
         * otherwise it returns without changing anything.
         */
        public synchronized void replaceData(List<QuoteRow> data, int tag, int limitNum, Boolean isSubScribe) {
            if (this.getData() == null) {
                return;
            }
            setNewData(data);
        }
    }
}
