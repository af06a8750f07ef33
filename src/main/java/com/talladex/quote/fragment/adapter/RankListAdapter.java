/*
 * Binds stock quotes to rank rows with a market icon, name, code, price and change text. For
 * A-share quotes it shows price and change as "--" unless an account has been saved.
 * onBindViewHolder checks visibility for each row through isQuoteVisible, which reads the app
 * settings and account history each time. setItems fills the single list read by getItem, getItems
 * and the click handler, then refreshes every row; taps pass that list and the position to the
 * inherited listener.
 */
package com.talladex.quote.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.quote.R;
import com.velrodor.sdk.market.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名板块各个子列表的适配器.
 */
public class RankListAdapter extends BaseQuoteAdapter {

    private final Context context;
    /**
     * Created once and only changed in place, so a list returned by getItems stays the one the
     * adapter shows.
     */
    private final ArrayList<StockQuote> items;
    private final boolean plainRows;

    public RankListAdapter(Context context) {
        this(context, true);
    }

    public RankListAdapter(Context context, boolean plainRows) {
        this.context = context;
        items = new ArrayList<>();
        this.plainRows = plainRows;
    }

    /**
     * 非 A 股，或已保存账号（配置项或账号记录）时，显示行情字段.
     */
    private boolean isQuoteVisible(StockQuote stockQuote) {
        // Quotes outside the A-share market are always shown. A-share quotes need a non-empty
        // user_account setting or, failing that, a non-empty account history entry.
        if (!com.talladex.common.utils.MarketQuoteFormatter.isAShareMarket(stockQuote.setCode)) {
            return true;
        }
        String settingsAccount = AppSettings.getInstance().getString("user_account");
        if (!TextUtils.isEmpty(settingsAccount)) {
            return true;
        }
        return !TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()));
    }

    @Override
    public StockQuote getItem(int position) {
        return items.get(position);
    }

    @Override
    public ArrayList<StockQuote> getItems() {
        return items;
    }

    public void setItems(List<StockQuote> newItems) {
        // A null argument leaves the list empty; in both cases every row is refreshed.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankListViewHolder viewHolder = (RankListViewHolder) holder;
        StockQuote stockQuote = getItem(position);
        // A null entry skips binding, so the row keeps whatever an earlier bind set.
        if (stockQuote == null) {
            return;
        }

        viewHolder.icon.setImageResource(com.talladex.common.utils.MarketQuoteFormatter.getMarketIconRes(stockQuote.setCode));
        viewHolder.nameView.setText(stockQuote.name);
        viewHolder.codeView.setText(stockQuote.code);

        // 行情不可见时，价格与涨跌幅显示为 --
        if (isQuoteVisible(stockQuote)) {
            // HK and US quotes show three decimals, all others two.
            viewHolder.priceView.setText(com.talladex.common.utils.MarketQuoteFormatter.formatDoubleOrDash(stockQuote.nowPrice,
                    com.talladex.common.utils.MarketQuoteFormatter.isHkOrUsMarket(stockQuote.setCode) ? 3 : 2));
            // Trade status 3 shows status text in place of the change figures.
            if (stockQuote.tradeStatus == 3) {
                viewHolder.changeView.setText(com.talladex.common.utils.MarketQuoteFormatter.getTradeStatusText(context, stockQuote.tradeStatus));
            } else {
                viewHolder.changeView.setText(com.talladex.common.utils.MarketQuoteFormatter.formatChangeRatioOrDash(stockQuote.changeRatio, stockQuote.changeValue, stockQuote.nowPrice));
            }
            // 根据涨跌额决定颜色
            int color = com.talladex.common.utils.MarketQuoteFormatter.getChangeColor(stockQuote.changeValue);
            viewHolder.priceView.setTextColor(color);
            viewHolder.changeView.setTextColor(color);
        } else {
            // Both branches set text and color, so a recycled row never keeps a price or color
            // from an earlier quote. Hidden values use the skin's accent color.
            viewHolder.priceView.setText("--");
            viewHolder.changeView.setText("--");
            int accentColor = skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
            viewHolder.priceView.setTextColor(accentColor);
            viewHolder.changeView.setTextColor(accentColor);
        }

        if (!plainRows) {
            int index = position + 1;
            // Striping applies only when plainRows is false. Position 0 gives index 1, which is
            // odd, so the first row gets the fixed color and the second the theme's
            // global_main_color.
            if (index % 2 == 1) {
                viewHolder.container.setBackgroundColor(-15853018);
            } else {
                viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.global_main_color));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_rank_list_item, parent, false);
        RankListViewHolder viewHolder = new RankListViewHolder(view);
        // The holder itself handles the row's clicks.
        view.setOnClickListener(viewHolder);
        return viewHolder;
    }

    private class RankListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView icon;
        final TextView nameView;
        final TextView codeView;
        final TextView priceView;
        final TextView changeView;
        final LinearLayout container;

        RankListViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv1);
            nameView = itemView.findViewById(R.id.tv1);
            codeView = itemView.findViewById(R.id.tv2);
            priceView = itemView.findViewById(R.id.tv3);
            changeView = itemView.findViewById(R.id.tv4);
            container = itemView.findViewById(R.id.ll_content);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the tap happens, so it follows inserts and removals made
            // after the row was bound.
            int position = getAdapterPosition();
            if (listener != null) {
                // 直接通过接口返回出去，统一处理
                listener.onItemClick(getItems(), position);
            }
        }
    }
}
