/*
 * Shows logos in the edit screen, using the same item layout as the wall. editMode changes both
 * how a cell is drawn and where a tap goes. In edit mode a badge in the icon area shows one
 * drawable or the other depending on whether the logo is already added. Outside edit mode that
 * area is hidden and disabled. Taps on the icon area go to the action listener. Taps on the whole
 * cell go to the select listener outside edit mode and to the action listener in edit mode. All
 * taps share a one-second debounce.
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

public class LogoEditAdapter extends RecyclerView.Adapter {

    private static final int CLICK_INTERVAL_MS = 1000;

    /**
     * Held by reference; the presenter's list and this one are the same object.
     */
    private List<TFLogoData> logos;

    private Context context;
    /**
     * Starts false. The setter does not notify the adapter, so a caller must rebind the rows
     * before a mode change shows.
     */
    private boolean editMode;
    private boolean showAddIcon;

    private OnItemSelectListener selectListener;
    private OnItemActionListener actionListener;
    private long lastClickTime = 0;

    public LogoEditAdapter(Context context, List<TFLogoData> defaultLogos) {
        this.context = context;
        this.logos = defaultLogos;
    }

    @Override
    public int getItemCount() {
        return logos.size();
    }

    public void setEditMode(boolean editable) {
        this.editMode = editable;
    }

    public void setShowAddIcon(boolean showAddIcon) {
        this.showAddIcon = showAddIcon;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof EditViewHolder) {

            EditViewHolder viewHolder = (EditViewHolder) holder;
            LogoWallHelper.setAdaptiveText(context, viewHolder.getNameText(), logos.get(position).getName());

            if (!editMode) {
                bindIcon(position, viewHolder);
                // INVISIBLE rather than GONE keeps the icon area's space, so cells keep the same
                // size in both modes.
                viewHolder.getIconLayout().setVisibility(View.INVISIBLE);
                viewHolder.getIconLayout().setEnabled(false);
            } else {
                viewHolder.getIconLayout().setVisibility(View.VISIBLE);
                viewHolder.getIconLayout().setEnabled(true);

                bindIcon(position, viewHolder);

                // Chooses the badge: logos not yet added get the add drawable, and added ones get
                // the other drawable.
                if (!logos.get(position).isHasAdd()) {
                    viewHolder.getEditIcon().setImageResource(R.drawable.ic_logowall_function_add);
                } else {
                    viewHolder.getEditIcon().setImageResource(R.drawable.ic_logowall_function_increase);
                }
            }
        }
    }

    private void bindIcon(int position, EditViewHolder viewHolder) {
        // Clearing the controller for an empty URL stops a recycled holder from showing the
        // previous row's image.
        if (!TextUtils.isEmpty(logos.get(position).getIcon())) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(logos.get(position).getIcon()).setAutoPlayAnimations(true).build();
            viewHolder.getIconView().setController(controller);
        } else {
            viewHolder.getIconView().setController(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored and every row uses the function-item layout.
        return new EditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_widget_function_item, parent, false));
    }

    public interface OnItemActionListener {
        void onItemAction(int position);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public class EditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout itemLayout;
        private TextView nameText;
        private SimpleDraweeView iconView;
        private ImageView editIcon;
        private LinearLayout iconLayout;
        private LinearLayout containerLayout;

        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item);
            nameText = itemView.findViewById(R.id.tv_text);
            iconView = itemView.findViewById(R.id.icon);
            editIcon = itemView.findViewById(R.id.edit_icon);
            iconLayout = itemView.findViewById(R.id.ll_icon);
            containerLayout = itemView.findViewById(R.id.layout_container);

            iconLayout.setOnClickListener(this);
            // Both views route to onClick, which tells them apart by id.
            itemLayout.setOnClickListener(this);
        }

        public ImageView getEditIcon() {
            return editIcon;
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

        public TextView getNameText() {
            return nameText;
        }

        @Override
        public void onClick(View v) {

            // The debounce is checked only once a listener exists, so a tap with no listener does
            // not use up the interval.
            if (v.getId() == R.id.ll_icon) {
                if(actionListener != null) {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) return;
                    lastClickTime = System.currentTimeMillis();
                    actionListener.onItemAction(getLayoutPosition());
                }
            }else if (v.getId() == R.id.item) {
                // Whole-cell taps need selectListener in both modes, even in edit mode where they
                // go to actionListener. If selectListener is null, cell taps are ignored in both
                // modes.
                if(selectListener != null) {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    // In edit mode a tap on the whole cell acts like a tap on the icon area.
                    if(editMode) {
                        if(actionListener != null) {
                            actionListener.onItemAction(getLayoutPosition());
                        }
                    } else {
                        selectListener.onItemSelect(getLayoutPosition());
                    }
                }
            }
        }
    }
}
