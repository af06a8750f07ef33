/*
 * Feeds a RecyclerView with rows that each pair an H item with an A item, optionally preceded by
 * one header view at adapter position 0. Callers fill the rows with setData, supply a conversion
 * factor with setPriceRatio and may attach a header with setHeaderView; each of these notifies the
 * view so rows are rebound. H columns are filled whenever the H item exists, but the A columns and
 * the percentage difference column are only filled when an account is found in settings or
 * history; otherwise they show dashes in the accent color. Taps on item rows go to an optional
 * listener along with the whole list and the adapter position.
 */
package com.talladex.quote.activity.adapter;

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
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.quote.R;
import com.talladex.common.utils.NumberFormatUtil;
import com.velrodor.sdk.market.data.UPMarketAHData;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * AH股列表
 */
public class MarketAhAdapter extends RecyclerView.Adapter<MarketAhAdapter.MarketAhViewHolder> {

    private static final int TYPE_ITEM = 0;

    private static final int TYPE_HEADER = 1;

    private final Context context;

    private final ArrayList<UPMarketAHData> items;

    private OnItemClickListener itemClickListener;

    /**
     * When true, as the one-argument constructor sets it, row backgrounds are left as the layout
     * defines them; false enables the alternating backgrounds set at the end of onBindViewHolder.
     */
    private final boolean noStripes;

    /**
     * Factor applied to the H price before it is compared with the A price. It stays 0 until
     * setPriceRatio is called, and while it is 0 every difference cell shows "--".
     */
    private float priceRatio;

    /**
     * When non-null this view takes adapter position 0, so every data row sits one position later
     * than its list index.
     */
    private View headerView;

    public MarketAhAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();

        noStripes = true;
    }

    public MarketAhAdapter(Context context, boolean noStripes) {
        this.context = context;
        this.items = new ArrayList<>();

        this.noStripes = noStripes;
    }

    /**
     * Indexes the data list directly, so when a header is set, pass a list index, not an adapter
     * position.
     */
    public UPMarketAHData getItem(int pos) {
        return items.get(pos);
    }

    /**
     * Returns the backing list itself, not a copy; changing it does not notify the RecyclerView.
     */
    public ArrayList<UPMarketAHData> getItems() {
        return items;
    }

    @Override
    public MarketAhViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The header view is reused as-is for the header type. Without a header, every position is
        // TYPE_ITEM and gets a freshly inflated row.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new MarketAhViewHolder(headerView);
        }

        View convertView = LayoutInflater.from(context).inflate(R.layout.view_activity_marketahlist_item, viewGroup, false);
        return new MarketAhViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MarketAhViewHolder marketAhViewHolder, int position) {
        // Header holders never look up their child views, so their fields are null and nothing may
        // be bound to them.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        // Converts the adapter position to a list index: with a header, position 3 reads
        // items.get(2).
        int index = headerView == null ? position : position - 1;
        UPMarketAHData marketAHData = items.get(index);
        if (marketAHData == null) {
            return;
        }

        UPMarketAHData.AHItem aItem = marketAHData.aItem;
        UPMarketAHData.AHItem hItem = marketAHData.hItem;
        // Each price stays 0 when its side is missing or the user is logged out, and the
        // difference check below treats 0 as "no value".
        double aNowPrice = 0;
        double hNowPrice = 0;

        // Every branch sets both text and color on every cell. Holders are recycled, so a cell
        // that is skipped would keep the previous row's values.
        if (hItem != null) {
            marketAhViewHolder.icon.setImageResource(MarketQuoteFormatter.getMarketIconRes(hItem.setCode));

            hNowPrice = hItem.nowPrice;
            marketAhViewHolder.nameText.setText(MarketQuoteFormatter.emptyToDash(hItem.name));
            marketAhViewHolder.codeText.setText(hItem.code);
            marketAhViewHolder.priceText.setText(MarketQuoteFormatter.formatDoubleOrDash(hItem.nowPrice, 3));
            // A change ratio that the formatter treats as zero prints a fixed "0.00%" instead of
            // the formatted value.
            marketAhViewHolder.changeText.setText(MarketQuoteFormatter.isZero(hItem.changeRatio) ? "0.00%" : NumberFormatUtil.formatPercentTwoDecimals(hItem.changeRatio, true));

            int color = MarketQuoteFormatter.getChangeColor(hItem.changeRatio);
            marketAhViewHolder.priceText.setTextColor(color);
            marketAhViewHolder.changeText.setTextColor(color);
        } else {
            marketAhViewHolder.icon.setImageDrawable(null);
            marketAhViewHolder.nameText.setText("--");
            marketAhViewHolder.codeText.setText("--");
            marketAhViewHolder.priceText.setText("--");
            marketAhViewHolder.changeText.setText("--");

            int defColor = MarketQuoteFormatter.getNormalColor();
            marketAhViewHolder.priceText.setTextColor(defColor);
            marketAhViewHolder.changeText.setTextColor(defColor);
        }

        // When logged out, the A and difference columns are masked, and aNowPrice keeps its 0.
        if (isLoggedIn()) {
            // 已登录，显示A股数据和溢率
            if (aItem != null) {
                aNowPrice = aItem.nowPrice;
                marketAhViewHolder.aPriceText.setText(MarketQuoteFormatter.formatDoubleOrDash(aItem.nowPrice, 3));
                marketAhViewHolder.aChangeText.setText(MarketQuoteFormatter.isZero(aItem.changeRatio) ? "0.00%" : NumberFormatUtil.formatPercentTwoDecimals(aItem.changeRatio, true));

                int aItemColor = MarketQuoteFormatter.getChangeColor(aItem.changeRatio);
                marketAhViewHolder.aPriceText.setTextColor(aItemColor);
                marketAhViewHolder.aChangeText.setTextColor(aItemColor);
            } else {
                marketAhViewHolder.aPriceText.setText("--");
                marketAhViewHolder.aChangeText.setText("--");

                int aDefColor = MarketQuoteFormatter.getNormalColor();
                marketAhViewHolder.aPriceText.setTextColor(aDefColor);
                marketAhViewHolder.aChangeText.setTextColor(aDefColor);
            }

            // The difference needs both prices and the ratio to be non-zero, which also keeps the
            // division by aNowPrice away from 0. Example: H price 10.00, ratio 0.9 and A price
            // 8.00 give (9.0 - 8.0) / 8.0 * 100 = 12.5, shown with a leading "+". A negative
            // result carries its own minus sign, and exactly 0 gets no sign.
            if (0.0 != aNowPrice && 0.0 != hNowPrice && 0.0F != priceRatio) {
                double diffValue = (hNowPrice * priceRatio - aNowPrice) / aNowPrice * 100;
                marketAhViewHolder.diffText.setText((diffValue > 0 ? "+" : "") + MarketQuoteFormatter.formatDoubleOrDash(diffValue, 2) + "%");

                // The color follows the sign of the difference, using the same rule as for price
                // changes.
                int diffColor = MarketQuoteFormatter.getChangeColor(diffValue);
                marketAhViewHolder.diffText.setTextColor(diffColor);
            } else {
                marketAhViewHolder.diffText.setText("--");

                int defColor = MarketQuoteFormatter.getNormalColor();
                marketAhViewHolder.diffText.setTextColor(defColor);
            }
        } else {
            marketAhViewHolder.aPriceText.setText("--");
            marketAhViewHolder.aPriceText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));

            marketAhViewHolder.aChangeText.setText("--");
            marketAhViewHolder.aChangeText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));

            marketAhViewHolder.diffText.setText("--");
            marketAhViewHolder.diffText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        }

        // Alternating backgrounds are applied only when noStripes is false. Parity uses the
        // adapter position, so a header row shifts the pattern: even positions get the main color,
        // odd ones a fixed ARGB value.
        if (!noStripes) {
            int num = position + 1;
            if (num % 2 == 1) {
                marketAhViewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.global_main_color));
            } else {
                marketAhViewHolder.contentLayout.setBackgroundColor(-15853018);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports one extra position for the header.
        return headerView != null ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_ITEM;
        }
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Replaces the rows with the elements of the given list; null just empties the adapter. Every
     * row is rebound afterwards.
     */
    public void setData(List<UPMarketAHData> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Announces an insertion at position 0 so the header appears and the existing rows shift
        // down by one.
        notifyItemInserted(0);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Rebinds every row, because each row's difference column depends on the ratio.
     */
    public void setPriceRatio(float ratio) {
        this.priceRatio = ratio;
        notifyDataSetChanged();
    }

    private boolean isLoggedIn() {
        // Counts as logged in when either the stored account setting or the account history for
        // the application is non-empty.
        if (!TextUtils.isEmpty(AppSettings.getInstance().getString("user_account"))
                || !TextUtils.isEmpty(AccountHistory.get(CommonUtils.getApplication()))) {
            return true;
        } else {
            return false;
        }
    }

    public class MarketAhViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;

        TextView nameText;

        TextView codeText;

        TextView priceText;

        TextView changeText;

        TextView aPriceText;

        TextView aChangeText;

        TextView diffText;

        LinearLayout contentLayout;

        public MarketAhViewHolder(View view) {
            super(view);
            // Header holders return before the view lookup and get no click listener, so only item
            // rows report clicks.
            if (view == headerView) {
                return;
            }
            icon = view.findViewById(R.id.iv1);
            nameText = view.findViewById(R.id.tv1);
            codeText = view.findViewById(R.id.tv2);
            priceText = view.findViewById(R.id.tv3);
            changeText = view.findViewById(R.id.tv4);
            aPriceText = view.findViewById(R.id.tv5);
            aChangeText = view.findViewById(R.id.tv6);
            diffText = view.findViewById(R.id.tv7);
            contentLayout = view.findViewById(R.id.ll_content);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // Passes the adapter position, which includes the header slot when a header is
                // set, together with the full data list.
                itemClickListener.onItemClick(getItems(), getAdapterPosition());
            }
        }
    }

    /**
     * Receives the adapter's own list, not a copy, and the tapped row's adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(ArrayList<UPMarketAHData> items, int position);
    }
}
