/*
 * Binds the shared logo list to grid tiles with a Fresco-loaded icon and adaptive title text. A
 * tap on a tile or on its icon area is reported as one item-click event with the tile's layout
 * position. Every row is an EditableViewHolder, which is the holder type FundLogoPresenter allows
 * to be dragged. The editable flag is set by the presenter, and clicks are throttled through one
 * timestamp shared by all rows.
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

public class LogoWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The check is a strict less-than, so a click exactly 1000 ms after the last accepted one is
     * accepted.
     */
    private static final int CLICK_INTERVAL_MS = 1000;
    private Context context;
    private List<TFFundLogo> logos;
    /**
     * Shared by every holder, so one accepted tap blocks taps on all tiles for the next second.
     */
    private long lastClickTime = 0;
    private ItemClickListener itemClickListener;

    public static final int VIEW_TYPE_LOGO = 1;
    public static final int VIEW_TYPE_ADD = 2;

    private boolean editable = true;

    public LogoWallAdapter(Context context, List<TFFundLogo> logos) {
        this.context = context;
        this.logos = logos;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        // Rows map one to one onto the list; no extra add or placeholder row is counted.
        return logos.size();
    }

    // 设置点击监听器
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EditableViewHolder) {
            EditableViewHolder editableViewHolder = (EditableViewHolder) holder;
            // Title and icon are set on every bind, so a recycled holder shows only the current
            // item.
            LogoWallHelper.setAdaptiveText(context, editableViewHolder.getTitleView(), logos.get(position).getDescribes());
            bindIcon(position, editableViewHolder);
        }
    }

    private void bindIcon(int position, EditableViewHolder holder) {
        // With no URL the controller is cleared, so a recycled holder does not keep showing the
        // icon it last displayed.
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
        // viewType is ignored; every row uses the same item layout and holder type.
        return new EditableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_widget_function_item, parent, false));
    }

    /**
     * 基本填充
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 可编辑holder
     */
    public class EditableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout itemLayout;
        private TextView titleView;
        private SimpleDraweeView iconView;
        private ImageView editIconView;
        private LinearLayout containerLayout;
        private LinearLayout iconLayout;

        public EditableViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            titleView = (TextView) itemView.findViewById(R.id.tv_text);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            editIconView = (ImageView) itemView.findViewById(R.id.edit_icon);
            iconLayout = (LinearLayout) itemView.findViewById(R.id.ll_icon);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.layout_container);
            // The icon area and the whole tile share this handler, and onClick treats both the
            // same way.
            iconLayout.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
        }

        public ImageView getEditIcon() {
            return editIconView;
        }

        public LinearLayout getIconLayout() {
            return iconLayout;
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
            if (v.getId() == R.id.ll_icon || v.getId() == R.id.item) {
                // The throttle runs before the listener check, so a tap with no listener still
                // starts a new 1000 ms window. Example: after an accepted tap at 2000 ms, a tap at
                // 2999 gives 999 and is dropped, and one at 3000 gives 1000 and passes.
                if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getLayoutPosition());
                }
            }

        }
    }

    // 点击事件接口
    public interface ItemClickListener {
        /**
         * Receives the layout position of the tapped tile.
         */
        void onItemClick(int position);
    }
}
