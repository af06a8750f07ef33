/*
 * Shows TFUsFundHold records in a RecyclerView, one row per record with four text fields: name,
 * ISIN, rate and one more value. setItems copies the given list into the adapter's own list and
 * redraws every row. Binding only sets text, so a row's content never depends on an earlier bind.
 */
package com.talladex.quote.activity.stock_detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.quote.R;
import com.talladex.quote.usstockinfo.model.TFUsFundHold;

import java.util.ArrayList;

public class UsFundHoldAdapter extends RecyclerView.Adapter<UsFundHoldAdapter.FundViewHolder> {
    private ArrayList<TFUsFundHold> items =new ArrayList<>();

    private Context context;

    public UsFundHoldAdapter(Context context){
        this.context = context;
    }

    /**
     * Values are shown exactly as the record holds them; unlike the ETF holdings list, no percent
     * sign is added to the rate.
     */
    private void bindItem(FundViewHolder holder, TFUsFundHold item) {
        holder.nameView.setText(item.getF001V());
        holder.codeView.setText(item.getIsin());
        holder.rateView.setText(item.getF003N());
        holder.timeView.setText(item.getF007D());
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FundViewHolder holder, int position) {
        TFUsFundHold item = items.get(position);
        bindItem(holder, item);
    }

    @NonNull
    @Override
    public FundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater =LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_us_fund_holder_item, parent, false);
        return new FundViewHolder(view);
    }

    /**
     * A null argument clears the list instead of throwing, and the copy keeps later changes to the
     * caller's list out of the adapter.
     */
    public void setItems(ArrayList<TFUsFundHold> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the four text views once per created row from view_us_fund_holder_item.
     */
    class FundViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public TextView codeView;

        public TextView rateView;

        public TextView timeView;

        public FundViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.holderName);
            codeView = itemView.findViewById(R.id.holdCode);
            rateView = itemView.findViewById(R.id.holdRate);
            timeView = itemView.findViewById(R.id.holdTime);
        }
    }
}
