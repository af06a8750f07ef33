/*
 * Shows a horizontal row of index quotes, each cell with name, price, change, change ratio and a
 * minute trend chart. setItems fills items and itemMap, keyed by name plus setCode. updateItems
 * later swaps in fresh quotes under those keys, and onBindViewHolder reads each quote from itemMap
 * rather than from items. requestMinuteData subscribes each item separately and stores its minute
 * list in minuteDataMap under code plus setCode, which bind passes to the trend view. Both update
 * paths redraw through notifyChanged, and stopStrategy cancels the subscriptions.
 */
package com.talladex.quote.widget.stockindex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.AccountHistory;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.DisplayUtils;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.quote.fragment.ItemClickListener;
import com.talladex.quote.widget.stock.TFTrendView;
import com.talladex.quote.widget.strategy.StrategyRequester;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.data.UPMarketMinuteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.IndexViewHolder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<StockQuote> items;
    /**
     * Latest quote per name plus setCode; for example, name "X" with setCode 1 gives the key "X1".
     * setItems adds entries and updateItems replaces them.
     */
    private HashMap<String, StockQuote> itemMap;
    /**
     * Minute lists keyed by code plus setCode, unlike itemMap, which uses the name.
     */
    private HashMap<String, List<UPMarketMinuteData>> minuteDataMap;

    private ItemClickListener listener;
    private StrategyRequester strategy;

    public IndexAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.itemMap = new HashMap<>();
        this.minuteDataMap = new HashMap<>();
        strategy = new StrategyRequester(context);
    }

    /**
     * Quotes with setCode 66 or 67 show values only when an account is found, first in the stored
     * settings and then in the account history. Every other setCode is always shown.
     */
    private boolean isQuoteAvailable(StockQuote quoteInfo) {
        if (quoteInfo.setCode == 66
                || quoteInfo.setCode == 67) {
            // run in main thread
            String account = AppSettings.getInstance().getString("user_account");
            if (TextUtils.isEmpty(account)) {
                account = AccountHistory.get(CommonUtils.getApplication());
            }
            return !TextUtils.isEmpty(account);
        }

        return true;
    }

    public void notifyChanged() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.itemView.setTag(position);
        // The row's quote comes from itemMap, so a quote replaced by updateItems is shown even
        // though items still holds the first one.
        StockQuote quoteInfo = itemMap.get(items.get(position).name + items.get(position).setCode);
        holder.nameView.setText(quoteInfo.name);
        if (isQuoteAvailable(quoteInfo)) {
            holder.priceView.setText(NumberFormatUtil.formatFixed(quoteInfo.nowPrice, 2));
            holder.valueView.setText(NumberFormatUtil.formatNumber(quoteInfo.changeValue, 2, true));
            holder.percentView.setText(MarketQuoteFormatter.formatChangeRatio(quoteInfo.changeRatio, quoteInfo.changeValue));
            holder.priceView.setTextColor(
                    MarketQuoteFormatter.getChangeColor(quoteInfo.changeValue));
            holder.valueView.setTextColor(
                    MarketQuoteFormatter.getChangeColor(quoteInfo.changeValue));
            holder.percentView.setTextColor(
                    MarketQuoteFormatter.getChangeColor(quoteInfo.changeRatio));
            // The cached list is null until the first minute response for this quote arrives, and
            // the trend view gets whatever is cached.
            holder.trendView.setData(quoteInfo, minuteDataMap.get(quoteInfo.code + quoteInfo.setCode));
        } else {
            // Unavailable quotes show placeholders in the accent color and a trend with no minute
            // data.
            holder.priceView.setText("--");
            holder.valueView.setText("--");
            holder.percentView.setText("--");
            holder.priceView.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            holder.valueView.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            holder.percentView.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            holder.trendView.setData(quoteInfo, null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value captured at bind time. The parent is passed as null
                    // and the id as -1.
                    listener.onItemClick(null, holder.itemView, position, -1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    @NonNull
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.view_stockindex_component_item,
                viewGroup, false);
        // Three cells fill the screen width minus 16 dp padding on each side and the 8 dp gaps
        // between cells. With a 1080 px screen where 16 dp is 48 px and 8 dp is 24 px, 3 items
        // give (1080 - 96 - 48) / 3 = 312 px. A zero screen width keeps MATCH_PARENT.
        int w = ViewGroup.LayoutParams.MATCH_PARENT;
        if (DisplayUtils.getScreenWidth() != 0) {
            w = (DisplayUtils.getScreenWidth()
                    - DisplayUtils.dpToPx(16) * 2
                    - (DisplayUtils.dpToPx(8) * (getItemCount() - 1))) / 3;
        }
        ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(
                w,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(param);
        return new IndexViewHolder(view);
    }

    public void requestMinuteData() {
        if (items == null || items.isEmpty()) {
            return;
        }

        for (StockQuote item : items) {
            if (item != null) {
                // One subscription per item, each with count 1. The listener keeps this item's
                // key, so each response lands in its own map entry.
                RequestParams params = new RequestParams(item.setCode, item.code);
                params.setCount(1);
                strategy.subscribeData(params, new ResponseListener() {
                    @Override
                    public void onResponse(MarketResponse response) {
                        if (response.isRealtime()) {
                            cacheMinuteData(item.code + item.setCode, response.getMinuteList());
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<StockQuote> items) {
        // Null entries are dropped, so adapter positions count only non-null items;
        // TFIndexComponent relies on this to resolve clicks.
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            for (StockQuote item : items) {
                if (item != null) {
                    this.items.add(item);
                    this.itemMap.put(item.name + item.setCode, item);
                }

            }
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void stopStrategy() {
        if (strategy != null) {
            // Cancels everything on this adapter's own requester, which holds the per-item
            // subscriptions from requestMinuteData.
            strategy.cancelAllData();
        }
    }

    public void cacheMinuteData(String key, List<UPMarketMinuteData> minuteDatas) {
        // Each new minute list triggers a full redraw.
        minuteDataMap.put(key, minuteDatas);
        notifyChanged();
    }


    public void updateItems(List<StockQuote> items) {
        if (items != null && !items.isEmpty()) {
            boolean flag = false;
            for (StockQuote item : items) {
                // Only quotes whose name plus setCode key is already in itemMap are taken; unknown
                // quotes are dropped. A redraw happens only if at least one quote matched.
                if (item != null && itemMap.get(item.name + item.setCode) != null) {
                    itemMap.put(item.name + item.setCode, item);
                    flag = true;
                }
            }
            if (flag) {
                notifyChanged();
            }
        }

    }

    class IndexViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private TextView nameView;
        private TextView priceView;
        private TextView valueView;
        private TextView percentView;
        private TFTrendView trendView;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layoutIndexItem);
            nameView = itemView.findViewById(R.id.tv_index_name);
            valueView = itemView.findViewById(R.id.tv_index_value);
            percentView = itemView.findViewById(R.id.tv_index_percent);
            priceView = itemView.findViewById(R.id.tv_index_price);
            trendView = itemView.findViewById(R.id.trendView);
        }
    }
}
