/*
 * Shows AH share pairs as list rows: each AhItem holds a Hong Kong quote, an A-share quote and a
 * premium rate. BaseQuickAdapter calls convert for each row, and convert hands the work to
 * bindQuote. A row tap goes through the ViewHolder to whatever listener setItemClickListener last
 * stored, passing the whole data list and the row position. The A-share figures and the rate are
 * shown only when MarketTypes.isUserLoggedIn returns true; otherwise those cells show dashes in
 * the accent color. When noStripes is false, rows get alternating background colors by adapter
 * position.
 */
package com.talladex.quote.dz.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.quote.fragment.list.AhItem;
import com.talladex.tfi_export_new_quote.MarketTypes;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

import net.valvarex.quote.sdk.entity.Quotation;

import org.jetbrains.annotations.NotNull;

public class DzQuoteAHListAdapter extends BaseQuickAdapter<AhItem, DzQuoteAHListAdapter.ViewHolder> {

    /**
     * The holder is an inner (non-static) class so that onClick can read the adapter's
     * itemClickListener and getData(). It looks up each cell view once per inflated row, not on
     * every bind.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        ImageView icon;
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView changeView;
        TextView secondPriceView;
        TextView secondChangeView;
        TextView ratioView;
        LinearLayout contentLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.iv1);
            nameView = (TextView) itemView.findViewById(R.id.tv1);

            codeView = (TextView) itemView.findViewById(R.id.tv2);
            priceView = (TextView) itemView.findViewById(R.id.tv3);
            changeView = (TextView) itemView.findViewById(R.id.tv4);
            secondPriceView = (TextView) itemView.findViewById(R.id.tv5);
            secondChangeView = (TextView) itemView.findViewById(R.id.tv6);
            ratioView = (TextView) itemView.findViewById(R.id.tv7);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);

            // The whole row is the click target. The listener field is read at click time, so a
            // listener set after rows were created still receives taps.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored. getAdapterPosition is passed as it comes, so
            // it can be -1 while the row is being laid out or removed.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getData(), getAdapterPosition());
            }
        }
    }

    private AhItemClickListener itemClickListener;

    /**
     * Receives the full current data list and the tapped index, so the receiver can read
     * neighbours as well as the tapped item.
     */
    public interface AhItemClickListener {
        void onItemClick(List<AhItem> data, int index);
    }

    public void setItemClickListener(AhItemClickListener listener) {
        itemClickListener = listener;
    }

    private final Context context;

    /**
     * When true, bindQuote never touches the row background. The one-argument constructor sets it
     * to true.
     */
    private final boolean noStripes;

    public DzQuoteAHListAdapter(Context context) {
        super(R.layout.view_activity_marketahlist_item);
        this.context = context;
        this.noStripes = true;
    }

    public DzQuoteAHListAdapter(Context context,boolean noStripes) {
        super(R.layout.view_activity_marketahlist_item);
        this.context = context;
        this.noStripes = noStripes;
    }

    /**
     * A null item returns before any view is set, so a recycled holder keeps whatever it showed
     * last. Each quote section is also skipped when its quote is null.
     */
    public void bindQuote(ViewHolder holder,AhItem item){
        if (item == null){
            return;
        }
        Quotation HkQuote = item.hkShare;
        Quotation AQuote = item.aShare;
        if (HkQuote != null){
            holder.icon.setImageResource(MarketTypes.getMarketIcon(HkQuote.getMarketId()));
            holder.nameView.setText(MarketQuoteFormatter.emptyToDash(HkQuote.getName()));
            holder.codeView.setText(HkQuote.getCode());
            // The price is formatted with 3 as the digits argument. The change cell uses the
            // literal "0.00%" whenever isZero holds and only calls the percent formatter
            // otherwise.
            holder.priceView.setText(MarketQuoteFormatter.formatDoubleOrDash(HkQuote.getPrice(),3));
            holder.changeView.setText(MarketQuoteFormatter.isZero(HkQuote.getChangePct()) ? "0.00%" :  NumberFormatUtil.formatPercentTwoDecimals(HkQuote.getChangePct(), true));
            // Price and change share one color taken from the sign of the change percent, so both
            // cells always agree.
            int color = MarketQuoteFormatter.getChangeColor(HkQuote.getChangePct());
            holder.priceView.setTextColor(color);
            holder.changeView.setTextColor(color);

        }

        // The A-share cells and the rate are filled only for a logged-in user; the Hong Kong cells
        // above are filled either way.
        if (MarketTypes.isUserLoggedIn()) {
            if (AQuote != null) {
                holder.secondPriceView.setText(MarketQuoteFormatter.formatDoubleOrDash(AQuote.getPrice(), 3));
                holder.secondChangeView.setText(MarketQuoteFormatter.isZero(AQuote.getChangePct()) ? "0.00%" : NumberFormatUtil.formatPercentTwoDecimals(AQuote.getChangePct(), true));
                int secondColor = MarketQuoteFormatter.getChangeColor(AQuote.getChangePct());
                holder.secondPriceView.setTextColor(secondColor);
                holder.secondChangeView.setTextColor(secondColor);
            }
            // A rate near zero prints "--" but still gets its color from getChangeColor on the
            // same value.
            holder.ratioView.setText(NumberFormatUtil.isNearZero(item.ahRate) ? "--" : NumberFormatUtil.formatPercent(item.ahRate));
            int ratioColor = MarketQuoteFormatter.getChangeColor(item.ahRate);
            holder.ratioView.setTextColor(ratioColor);

        } else {
            // Not logged in: show placeholder with accent color
            holder.secondPriceView.setText("--");
            holder.secondPriceView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            holder.secondChangeView.setText("--");
            holder.secondChangeView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            holder.ratioView.setText("--");
            holder.ratioView.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        }

            // Backgrounds are set only when noStripes is false. With true, the layout's own
            // background is left as it is.
            if (!noStripes) {
                // Stripes go by 0-based adapter position. Position 0 gives (0+1)%2 = 1 and gets
                // the main color; position 1 gives 2%2 = 0 and gets the fixed opaque dark color;
                // the pattern then repeats.
                if ((holder.getAdapterPosition() + 1) % 2 == 1) {
                    holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.global_main_color));
                } else {
                    holder.contentLayout.setBackgroundColor(0xFF0E1A26);
                }
            }
    }

    @Override
    protected void convert(@NonNull @NotNull ViewHolder holder, AhItem item) {
        // Adapter bind hook; all binding lives in bindQuote.
        bindQuote(holder, item);
    }
}
