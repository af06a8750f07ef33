/*
 * Binds a list of TFFundLogo entries to grid tiles that show a Fresco-loaded icon, adaptive title
 * text and a corner action area, in either a plain mode or an edit mode. The owner sets the mode
 * and the two listeners. setEditMode only changes how later binds look, so tiles already on screen
 * keep their old state until they are rebound. Taps on a tile or on its corner area go through the
 * holder's onClick, which throttles them with one timestamp shared by every row and passes the
 * tile position to the delete listener or the item listener. The list is held by reference, so
 * changes made to it elsewhere appear on the next bind.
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

public class FunctionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Minimum gap between accepted clicks. The check is a strict less-than, so a click exactly
     * 1000 ms after the last accepted one passes.
     */
    private static final int CLICK_INTERVAL_MS = 1000;

    private Context context;
    private List<TFFundLogo> logos;
    /**
     * Epoch milliseconds of the last accepted click, shared by all holders. One accepted tap
     * therefore blocks taps on every tile, and on both click targets, for the next second.
     */
    private long lastClickTime = 0;
    /**
     * When true, binds show the corner area with its add or increase badge, and a tap on the tile
     * body is handled as a delete.
     */
    private boolean editMode;
    private boolean showAddIcon;
    private com.talladex.main.fund.logowall.FunctionItemAdapter.OnDeleteListener onDeleteListener;
    private com.talladex.main.fund.logowall.FunctionItemAdapter.OnItemClickListener onItemClickListener;

    public FunctionItemAdapter(Context context, List<TFFundLogo> logos) {
        this.context = context;
        this.logos = logos;
    }

    @Override
    public int getItemCount() {
        return logos.size();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setShowAddIcon(boolean showAddIcon) {
        this.showAddIcon = showAddIcon;
    }

    public void setOnDeleteListener(com.talladex.main.fund.logowall.FunctionItemAdapter.OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnItemClickListener(com.talladex.main.fund.logowall.FunctionItemAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only builds FunctionViewHolder, so this check passes for every holder
        // this adapter creates.
        if (holder instanceof FunctionItemAdapter.FunctionViewHolder) {
            FunctionItemAdapter.FunctionViewHolder editableViewHolder = (FunctionItemAdapter.FunctionViewHolder) holder;
            // The title is set on every bind in both modes, so a recycled tile never keeps another
            // item's text.
            LogoWallHelper.setAdaptiveText(context, editableViewHolder.getTitleView(), logos.get(position).getDescribes());

            // Visibility and the enabled state are set in both branches because holders are
            // recycled. Without that, a row bound in edit mode would keep a visible, clickable
            // corner area when reused in plain mode.
            if (!editMode) {
                bindIcon(position, editableViewHolder);
                editableViewHolder.getDeleteLayout().setVisibility(View.INVISIBLE);
                editableViewHolder.getDeleteLayout().setEnabled(false);
            } else {
                editableViewHolder.getDeleteLayout().setVisibility(View.VISIBLE);
                editableViewHolder.getDeleteLayout().setEnabled(true);
                // 编辑状态
                bindIcon(position, editableViewHolder);

                // isHasAdd false shows the add drawable and true shows the increase drawable. The
                // badge image is not touched outside edit mode.
                if (!logos.get(position).isHasAdd()) {
                    editableViewHolder.getAddIcon().setImageResource(R.drawable.ic_logowall_function_add);
                } else {
                    editableViewHolder.getAddIcon().setImageResource(R.drawable.ic_logowall_function_increase);
                }
            }
        }
    }

    private void bindIcon(int position, com.talladex.main.fund.logowall.FunctionItemAdapter.FunctionViewHolder holder) {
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
        // The view is inflated without attaching it to the parent, so RecyclerView adds it itself.
        // The layout needs the ids that the holder looks up and casts.
        return new com.talladex.main.fund.logowall.FunctionItemAdapter.FunctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_widget_function_item, parent, false));
    }

    /**
     * 可编辑holder
     */
    public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout itemLayout;
        private TextView titleView;
        private SimpleDraweeView iconView;
        private ImageView addIconView;
        private LinearLayout containerLayout;
        private LinearLayout deleteLayout;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            titleView = (TextView) itemView.findViewById(R.id.tv_text);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            addIconView = (ImageView) itemView.findViewById(R.id.edit_icon);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_icon);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.layout_container);
            // The corner area and the whole tile both use this holder as their click handler, and
            // onClick tells them apart by view id.
            deleteLayout.setOnClickListener(this);
            itemLayout.setOnClickListener(this);


        }

        public ImageView getAddIcon() {
            return addIconView;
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
            // In both branches the listener null check comes before the throttle, so a tap with no
            // listener attached does not start a new 1000 ms window.
            if (v.getId() == R.id.ll_icon) {
                if (onDeleteListener != null) {
                    // Example: an accepted click at 5000 ms sets lastClickTime to 5000. A second
                    // click at 5600 gives 600 < 1000 and is dropped; one at 6000 gives 1000 and is
                    // accepted.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    // getLayoutPosition is the position as currently laid out, which can differ
                    // from the adapter position while list updates are pending.
                    onDeleteListener.onDelete(getLayoutPosition());
                }
            } else if (v.getId() == R.id.item) {
                if (onItemClickListener != null) {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    //编辑模式下点击功能跟点击删除是同一个操作
                    if (editMode) {
                        onDeleteListener.onDelete(getLayoutPosition());
                    } else {
                        // In plain mode the position goes to the item listener, which in
                        // FunctionWidget passes it on to the presenter for navigation.
                        onItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            }
        }
    }

    /**
     * Receives the layout position of the tile whose corner area was tapped, or whose body was
     * tapped in edit mode.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
