/*
 * Lists fund function entries, each with a title and an icon loaded through Fresco. setFunctions
 * replaces the list when it is given a non-null argument. Taps are throttled by one timestamp
 * shared by every holder, so at most one tap per second is reported across the whole list. Each
 * reported tap gives the row's layout position to the registered OnFunctionClickListener.
 */
package com.talladex.main.fund.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.main.R;
import com.talladex.main.find.components.logowall.LogoWallHelper;
import com.talladex.main.fund.model.TFFundLogo;

import java.util.ArrayList;
import java.util.List;

public class FundFunctionAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TFFundLogo> functions;
    /**
     * Minimum gap, in milliseconds, between two reported taps.
     */
    private static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Shared by all holders, so the throttle applies to the list as a whole, not to each item.
     */
    private long lastClickTime = 0;
    private OnFunctionClickListener clickListener;

    public FundFunctionAdapter(Context context) {
        this.context = context;
        functions = new ArrayList<>();
    }

    private void bindIcon(int position,FunctionViewHolder holder) {
        // An empty icon URL skips loading and clears the holder's current controller.
        if (!TextUtils.isEmpty(functions.get(position).getIconUrl())) {
            // A fresh controller with auto-play turned on, so animated icons start on their own.
            com.facebook.drawee.controller.AbstractDraweeController simpleDraweeControllerT = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(functions.get(position).getIconUrl())
                    .setAutoPlayAnimations(true)
                    .build();
            holder.getIconView().setController(simpleDraweeControllerT);
        } else {
            holder.getIconView().setController(null);
        }
    }

    public void setFunctions(final ArrayList<TFFundLogo> functions) {
        // A null argument is ignored: the old entries stay and no refresh happens.
        if (functions != null) {
            this.functions.clear();
            this.functions.addAll(functions);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter uses the raw ViewHolder type, so binding checks the holder type before
        // casting.
        if(holder instanceof FunctionViewHolder) {
            FunctionViewHolder functionHolder = (FunctionViewHolder)holder;
            // The entry's description is set as the title through LogoWallHelper.
            LogoWallHelper.setAdaptiveText(context,functionHolder.getTitleText(),functions.get(position).getDescribes());
            bindIcon(position,functionHolder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the stored one.
        View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fund_widget_function_item, parent, false);
        return new FunctionViewHolder(holderView);
    }


    public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private LinearLayout itemLayout;
        private TextView titleText;
        private SimpleDraweeView iconView;
        private LinearLayout containerLayout;
        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item);
            titleText = itemView.findViewById(R.id.tv_text);
            iconView = itemView.findViewById(R.id.icon);
            containerLayout = itemView.findViewById(R.id.layout_container);

            // The click listener is registered only on the item layout.
            itemLayout.setOnClickListener(this);
        }
        public SimpleDraweeView getIconView() {
            return iconView;
        }

        public LinearLayout getContainerLayout() {
            return containerLayout;
        }

        public TextView getTitleText() {
            return titleText;
        }
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.ll_icon||v.getId() == R.id.item){
                // Drops taps that come too soon. For example, a tap at 5000 ms followed by one at
                // 5600 ms: the gap is 600, below 1000, so the second tap is dropped. lastClickTime
                // is not updated by a dropped tap, so a tap at 6000 ms is reported.
                if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (clickListener != null) {
                    // Reports the row's position in the current layout, not the entry itself. The
                    // listener must look the entry up.
                    clickListener.onFunctionClick(getLayoutPosition());
                }
            }
        }
    }

    /**
     * Receives the position of a tap that passed the throttle.
     */
    public interface OnFunctionClickListener {
        void onFunctionClick(int position);
    }
}
