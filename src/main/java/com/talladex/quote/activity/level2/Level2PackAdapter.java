/*
 * Lists purchasable market-data packs and keeps a single selection over them. setPacks fills the
 * list. bindPack draws each row with its name, formatted total fee, month count with an average
 * monthly price, and a highlighted background for the selected row. The click handler set in
 * onCreateViewHolder toggles selectedIndex, reports the choice to the OnPackSelectedListener and
 * rebinds all rows so the highlight moves. getSelectedPack reads the same index.
 */
package com.talladex.quote.activity.level2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.quote.R;
import com.talladex.quote.level2.model.TFQuoteL2Pack;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class Level2PackAdapter extends RecyclerView.Adapter<Level2PackAdapter.PackViewHolder> {

    private Context context;
    private OnPackSelectedListener packListener;
    private ArrayList<TFQuoteL2Pack> packs = new ArrayList<>();
    /**
     * Position of the selected pack in packs; -1 means no selection and is the state both before
     * any tap and after a tap on the already selected row.
     */
    private int selectedIndex = -1;

    public Level2PackAdapter(Context context, OnPackSelectedListener listener) {
        this.context = context;
        this.packListener = listener;
    }

    @SuppressLint("StringFormatMatches")
    private void bindPack(PackViewHolder holder, int position) {
        TFQuoteL2Pack pack = packs.get(position);
        holder.nameText.setText(pack.packName);
        // hqType 1 picks the US price format and any other value the HK one, the reverse default
        // of the order adapter's check.
        String fmt = pack.hqType == 1 ? context.getString(R.string.level2_us_buy_price) : context.getString(R.string.level2_hk_buy_price);
        String fee;
        try {
            // The fee string is trimmed, parsed as a float and formatted with the default locale's
            // grouping, e.g. "12000" becomes "12,000" in an English locale. A null or unparsable
            // fee shows as "0".
            fee = NumberFormat.getInstance().format(Float.parseFloat(pack.fee.trim()));
        } catch (Exception e) {
            e.printStackTrace();
            fee = "0";
        }
        holder.feeText.setText(String.format(fmt, fee));
        String monthFee = "";
        // An average is computed only for packs longer than one month; months of 0 or below are
        // excluded, so the division never runs by zero and monthFee stays empty.
        if (pack.month != 1 && pack.month > 0) {
            try {
                DecimalFormat df = new DecimalFormat("#.###");
                df.setRoundingMode(RoundingMode.HALF_UP);
                // Rounded half-up to at most three decimals with trailing zeros dropped: a fee of
                // 100 over 3 months gives 33.333, and 90 over 3 gives 30. A parse failure leaves
                // monthFee empty.
                monthFee = df.format(Double.parseDouble(pack.fee.trim()) / pack.month);
            } catch (Exception e) {
            }
        }
        // Only a one-month pack shows the bare month count. Every other value, including 0 or
        // negative, gets the average suffix, which is empty when no average was computed.
        if (pack.month == 1) {
            holder.monthText.setText("1个月");
        } else {
            holder.monthText.setText(pack.month + "个月" + "（平均" + monthFee + "港币/月）");
        }
        // The background is recomputed on every bind from selectedIndex, so a recycled holder
        // never keeps a stale highlight.
        if (position == selectedIndex) {
            holder.packLayout.setBackgroundResource(R.drawable.bg_card_selected_radius_4);
        } else {
            holder.packLayout.setBackgroundResource(R.drawable.bg_card_radius_4);
        }
    }

    @Override
    public int getItemCount() {
        return this.packs.isEmpty() ? 0 : this.packs.size();
    }

    public TFQuoteL2Pack getSelectedPack() {
        if (selectedIndex == -1) {
            return null;
        }
        // Returns the pack at the stored index, or null while the index is -1.
        return this.packs.get(selectedIndex);
    }

    @Override
    public void onBindViewHolder(@NonNull PackViewHolder packViewHolder, int i) {
        bindPack(packViewHolder, i);
    }

    @NonNull
    @Override
    public PackViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PackViewHolder holder = new PackViewHolder(LayoutInflater.from(this.context)
                .inflate(R.layout.view_quote_level2_pack_item, viewGroup, false));
        // The handler reads the holder's adapter position at click time instead of capturing a
        // position, because the same holder is rebound to different rows as it is recycled.
        holder.packLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tapping the selected pack again clears the selection
                if (Level2PackAdapter.this.selectedIndex == holder.getAdapterPosition()) {
                    selectedIndex = -1;
                    if (Level2PackAdapter.this.packListener != null) {
                        Level2PackAdapter.this.packListener.onPackSelected(null);
                    }
                } else {
                    // getAdapterPosition returns -1 (NO_POSITION) while a layout change is
                    // pending; the guard below then skips the callback, and -1 also reads as no
                    // selection.
                    selectedIndex = holder.getAdapterPosition();
                    if (Level2PackAdapter.this.packListener != null && selectedIndex >= 0) {
                        Level2PackAdapter.this.packListener.onPackSelected(Level2PackAdapter.this.packs.get(selectedIndex));
                    }
                }
                // A full rebind is needed because both the previously selected row and the newly
                // selected one change background.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    public void setPacks(List<TFQuoteL2Pack> list) {
        this.packs.clear();
        if (list != null) {
            this.packs.addAll(list);
        }
        notifyDataSetChanged();
    }

    public interface OnPackSelectedListener {
        void onPackSelected(TFQuoteL2Pack pack);
    }

    class PackViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout packLayout;
        private TextView nameText;
        private TextView monthText;
        private TextView feeText;

        public PackViewHolder(@NonNull View itemView) {
            super(itemView);
            packLayout = (LinearLayout) itemView.findViewById(R.id.pack_item_layout);
            nameText = (TextView) itemView.findViewById(R.id.tv_pack_name);
            monthText = (TextView) itemView.findViewById(R.id.tv_pack_content);
            feeText = (TextView) itemView.findViewById(R.id.tv_lv2_fee);
        }
    }

}
