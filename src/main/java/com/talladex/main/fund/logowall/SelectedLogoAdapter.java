/*
 * Shows a read-only list of selected logos as grid tiles with a Fresco icon and adaptive title,
 * and reports taps on a tile body with the tile's layout position. The corner area from the shared
 * item layout is hidden and disabled on every bind, and onClick answers only to the tile body, so
 * that area produces no event. The list is held by reference, and getLogos and setLogos work on
 * that same instance. setLogos does not notify the adapter, so callers must trigger a refresh
 * themselves.
 */
package com.talladex.main.fund.logowall;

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
import com.talladex.main.R;
import com.talladex.main.find.components.logowall.LogoWallHelper;
import com.talladex.main.fund.model.TFFundLogo;

import java.util.List;

public class SelectedLogoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The check is a strict less-than, so a gap of exactly 1000 ms passes.
     */
    private static final int CLICK_INTERVAL_MS = 1000;
    private Context context;
    private List<TFFundLogo> logos;
    /**
     * Shared by all holders, and only updated when a click reaches a listener.
     */
    private long lastClickTime = 0;
    private OnItemClickListener onItemClickListener;

    public SelectedLogoAdapter(Context context, List<TFFundLogo> logos) {
        this.context = context;
        this.logos = logos;
    }

    /**
     * Returns the live list, not a copy; changes to it show on the next bind or refresh.
     */
    public List<TFFundLogo> getLogos() {
        return logos;
    }

    /**
     * A null argument leaves the list unchanged; otherwise the contents are replaced in place,
     * keeping the constructor's list instance.
     */
    public void setLogos(List<TFFundLogo> mLogos) {
        if (mLogos != null ) {
            logos.clear();
            logos.addAll(mLogos);
        }
    }

    @Override
    public int getItemCount() {
        return logos.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectedLogoAdapter.SelectedLogoViewHolder) {
            SelectedLogoAdapter.SelectedLogoViewHolder editableViewHolder = (SelectedLogoAdapter.SelectedLogoViewHolder) holder;
            LogoWallHelper.setAdaptiveText(context, editableViewHolder.getTitleView(), logos.get(position).getDescribes());
            bindIcon(position, editableViewHolder);

            // Reset on every bind because holders are recycled; while disabled, the area delivers
            // no clicks.
            editableViewHolder.getDeleteLayout().setVisibility(View.INVISIBLE);
            editableViewHolder.getDeleteLayout().setEnabled(false);

        }
    }

    private void bindIcon(int position, SelectedLogoViewHolder holder) {
        // With no URL the controller is cleared, so a recycled row does not keep its previous icon.
        if (!TextUtils.isEmpty(logos.get(position).getIconUrl())) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(logos.get(position).getIconUrl())
                    .setAutoPlayAnimations(true)
                    .build();

            holder.getIconView().setController(controller);
        } else {
            holder.getIconView().setController(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same item layout as the other logo adapters; viewType is ignored.
        return new SelectedLogoAdapter.SelectedLogoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_widget_function_item, parent, false));
    }

    /**
     * 可编辑holder
     */
    public class SelectedLogoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout itemLayout;
        private TextView titleView;
        private SimpleDraweeView iconView;
        private ImageView editIconView;
        private LinearLayout containerLayout;
        private LinearLayout deleteLayout;

        public SelectedLogoViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            titleView = (TextView) itemView.findViewById(R.id.tv_text);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            editIconView = (ImageView) itemView.findViewById(R.id.edit_icon);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_icon);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.layout_container);
            // Both targets get this handler, but onClick acts only on the item id.
            deleteLayout.setOnClickListener(this);
            itemLayout.setOnClickListener(this);


        }

        public ImageView getEditIcon() {
            return editIconView;
        }

        public LinearLayout getDeleteLayout() {
            return deleteLayout;
        }

        public SimpleDraweeView getIconView() {
            return iconView;
        }

        public LinearLayout getContainerLayout() {
            return containerLayout;
        }

        public TextView getTitleView() {
            return titleView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item) {
                // The listener check comes before the throttle, so taps without a listener do not
                // start the 1000 ms window. Example: after an accepted tap at 4000 ms, a tap at
                // 4500 gives 500 and is dropped.
                if (onItemClickListener != null) {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            }
        }
    }
    /**
     * Receives the layout position of the tapped tile.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
