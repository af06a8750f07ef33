/*
 * Binds a list of Tick rows showing time, price and volume. A row is only filled once setQuotation
 * has supplied the quote, which gives decimal places, market id and previous close; setQuotation
 * then redraws every row. Volume and price colors come from the tick flag and from comparing price
 * with the previous close.
 */
package com.talladex.quote.stock_detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.base.util.DateUtil;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.common.utils.NumberFormatUtil;
import com.talladex.quote.R;
import com.talladex.tfi_export_new_quote.MarketTypes;

import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.entity.Tick;

import org.jetbrains.annotations.NotNull;

public class DzStockTickAdapter extends BaseQuickAdapter<Tick, DzStockTickAdapter.ViewHolder> {

    private Quotation quotation;

    public DzStockTickAdapter() {
        super(R.layout.view_stock_tick_item);
    }

    @Override
    protected void convert(@NonNull @NotNull ViewHolder viewHolder, Tick tick) {
        bindTick(viewHolder, tick);
    }

    /**
     * With no quotation or no tick nothing is written, so the holder keeps whatever it showed
     * before.
     */
    private void bindTick(ViewHolder holder, Tick t) {
        if (quotation == null || t == null) {
            return;
        }
        // The tick time is parsed as UTC, converted to local time and shown as hours and minutes.
        holder.timeView.setText(DateUtil.formatDate(DateUtil.parseUtcToLocal(t.time), "HH:mm"));
        int decimalCount = quotation.getDec();
        holder.priceView.setText(NumberFormatUtil.formatFixed(t.price, decimalCount));
        long value = t.volume;
        // For stock markets the volume is divided by 100 with integer division, e.g. 12,345 shows
        // as 123; other markets keep the raw volume.
        long d = 1;
        if (MarketTypes.isStockMarket(quotation.getMarketId())) {
            d *= 100;
        }
        value = value / d;

        String volume = MarketQuoteFormatter.formatVolumeWan(value);

        holder.volumeView.setText(volume);
        // The color follows t.flag: 2 uses the rise color, 1 the fall color, anything else the
        // normal color; zero or negative volume always uses the normal color.
        if (t.volume > 0) {
            if (t.flag == 2) {
                holder.volumeView.setTextColor(MarketQuoteFormatter.getRiseColor());
            } else if (t.flag == 1) {
                holder.volumeView.setTextColor(MarketQuoteFormatter.getFallColor());
            } else {
                holder.volumeView.setTextColor(MarketQuoteFormatter.getNormalColor());
            }
        } else {
            holder.volumeView.setTextColor(MarketQuoteFormatter.getNormalColor());
        }

        // The price is colored by comparing it with the quotation's previous close.
        holder.priceView.setTextColor(MarketQuoteFormatter.getChangeColorAgainst(t.price, quotation.getPrevClose()));
        holder.priceView.setPadding(0, 0, 0, 0);
        holder.volumeView.setPadding(0, 0, 0, 0);
    }

    /**
     * Null is ignored and the previous quotation stays in use; a non-null value rebinds all rows.
     */
    public void setQuotation(Quotation quotation) {
        if (quotation == null) {
            return;
        }
        this.quotation = quotation;
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {

        public TextView timeView;
        public TextView priceView;
        public TextView volumeView;
        public TextView flagView; // 备用字段

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.stock_tick_time);
            priceView = itemView.findViewById(R.id.stock_tick_price);
            volumeView = itemView.findViewById(R.id.stock_tick_vol);
            flagView = itemView.findViewById(R.id.stock_tick_flag);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
