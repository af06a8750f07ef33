/*
 * Binds a list of logos to grid items, each showing a name sized by LogoWallHelper and an icon
 * loaded through Fresco, with the per-item ll_icon layout hidden and disabled. The list given to
 * the constructor is kept and later refilled in place by setLogos, so item counts and binding
 * always read that one list. Taps on the item layout reach the registered listener with the
 * holder's layout position, throttled by one timestamp that every holder shares.
 */
package com.talladex.main.find.components.logowall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.config.model.TFLogoData;
import com.talladex.main.R;

import java.util.List;

public class FunctionAdapter extends RecyclerView.Adapter {
    /**
     * Minimum gap between two forwarded item clicks, compared against lastClickTime across all
     * items.
     */
    private static final int CLICK_INTERVAL_MS = 1000;
    private Context context;
    private List<TFLogoData> logos;
    private OnItemClickListener itemClickListener;
    /**
     * Starts at zero so the first click is always forwarded.
     */
    private long lastClickTime = 0L;

    public FunctionAdapter(Context context, List<TFLogoData> data) {
        this.context = context;
        this.logos = data;
    }

    /**
     * An empty or null icon URI clears whatever controller the view already holds.
     */
    private void loadIcon(int position, FunctionViewHolder holder) {
        // A fresh controller with auto-play on is built on each bind, so animated icons start
        // playing once loaded.
        if (!TextUtils.isEmpty(logos.get(position).getIcon())) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(logos.get(position).getIcon())
                    .setAutoPlayAnimations(true).build();
            holder.getIconView().setController(controller);
        } else {
            holder.getIconView().setController(null);
        }
    }

    public List<TFLogoData> getLogos() {
        return logos;
    }

    /**
     * A null list leaves the contents untouched; otherwise the held list is emptied and refilled,
     * so any caller holding that same list object sees the new contents too.
     */
    public void setLogos(List<TFLogoData> logos) {
        if (logos != null) {
            this.logos.clear();
            this.logos.addAll(logos);
        }
    }

    @Override
    public int getItemCount() {
        return logos.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_widget_function_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FunctionViewHolder) {
            // The name is sized through LogoWallHelper before the icon loads; ll_icon is then
            // hidden and disabled on every bind, so it never shows in this adapter.
            LogoWallHelper.setAdaptiveText(context, ((FunctionViewHolder) holder).getTextView(), logos.get(position).getName());
            loadIcon(position, (FunctionViewHolder) holder);
            ((FunctionViewHolder) holder).getLlIconLayout().setVisibility(View.INVISIBLE);
            ((FunctionViewHolder) holder).getLlIconLayout().setEnabled(false);
        }
    }

    public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;
        private SimpleDraweeView iconView;
        private ImageView editIconView;
        private LinearLayout itemLayout;
        private LinearLayout llIconLayout;
        private LinearLayout layoutContainer;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item);
            textView = itemView.findViewById(R.id.tv_text);
            iconView = itemView.findViewById(R.id.icon);
            editIconView = itemView.findViewById(R.id.edit_icon);
            llIconLayout = itemView.findViewById(R.id.ll_icon);
            layoutContainer = itemView.findViewById(R.id.layout_container);

            // Both layouts send clicks to onClick, but only the item layout's id is acted on
            // there.
            llIconLayout.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
        }

        public ImageView getEditIconView() {
            return editIconView;
        }

        public LinearLayout getLlIconLayout() {
            return llIconLayout;
        }

        public SimpleDraweeView getIconView() {
            return iconView;
        }

        public LinearLayout getLayoutContainer() {
            return layoutContainer;
        }

        public TextView getTextView() {
            return textView;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener is set. Example: after a click forwarded at 5000
            // ms, a click at 5600 ms is ignored (600 < 1000) and leaves lastClickTime alone, so a
            // click at 6100 ms is forwarded (1100 ms since 5000).
            if (v.getId() == R.id.item && itemClickListener != null) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = currentTime;
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
