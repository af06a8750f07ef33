/*
 * Binds function-wall items to grid cells inflated from R.layout.view_function_item, showing each
 * item's adaptive text and an icon loaded through Fresco. An edit-mode flag decides at each bind
 * whether the badge area is visible and tappable, and which badge image it shows based on the
 * item's added state. Taps on the badge or on the whole cell pass the layout position to the edit
 * or item listener, behind a one-second guard shared by all cells. A mode change only shows after
 * the cells are bound again, so callers must notify the adapter after setEditMode.
 */
package com.talladex.component.view.functionwall;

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
import com.talladex.component.R;
import com.talladex.component.model.UnitFunctionWallVo;
import com.talladex.component.utils.ViewUtils;

import java.util.List;

public class FunctionWallAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private List<UnitFunctionWallVo> dataList;
    /**
     * Read both when binding and when a cell is tapped, so while this is true a plain cell tap is
     * reported as an edit.
     */
    private boolean editMode;
    private boolean showEditIcon;
    // 防止按钮快速重复点击
    private static final int CLICK_INTERVAL = 1000;
    /**
     * Shared by every holder, so a tap on any cell within CLICK_INTERVAL of the last accepted tap
     * is ignored; e.g. taps at 0 ms and 900 ms count once, and a third at 1000 ms counts again
     * because 1000 is not below 1000.
     */
    private long lastClickTime = 0;

    public FunctionWallAdapter2(Context context, List<UnitFunctionWallVo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * When the row has no icon URL, the holder's current controller is cleared.
     */
    private void loadIcon(int position, FunctionItemHolder holder) {
        // A new controller is built on each bind with autoplay on, so animated icons start by
        // themselves.
        if (!TextUtils.isEmpty(dataList.get(position).getIconImg())) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(dataList.get(position).getIconImg())
                    .setAutoPlayAnimations(true)
                    .build();
            holder.getIcon().setController(controller);
        } else {
            // Without this, a recycled holder would keep showing the icon of the item it showed
            // before.
            holder.getIcon().setController(null);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    public void setShowEditIcon(boolean showEditIcon) {
        this.showEditIcon = showEditIcon;
    }

    private OnEditClickListener editClickListener;

    public void setOnEditClickListener(OnEditClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FunctionItemHolder) {
            // Text is set the same way in both modes; only the badge area differs.
            ViewUtils.setAdaptiveText(context, ((FunctionItemHolder) holder).getTextView(), dataList.get(position).getContent());
            // Normal mode keeps the badge area INVISIBLE rather than GONE, so the cell keeps its
            // space, and disables it so it takes no taps.
            if (!editMode) {
                loadIcon(position, ((FunctionItemHolder) holder));
                ((FunctionItemHolder) holder).getIconLayout().setVisibility(View.INVISIBLE);
                ((FunctionItemHolder) holder).getIconLayout().setEnabled(false);
            } else {
                ((FunctionItemHolder) holder).getIconLayout().setVisibility(View.VISIBLE);
                ((FunctionItemHolder) holder).getIconLayout().setEnabled(true);
                loadIcon(position, ((FunctionItemHolder) holder));
                // isHasAdd false shows ic_logo_add; true shows ic_logo_increase.
                if (!dataList.get(position).isHasAdd()) {
                    ((FunctionItemHolder) holder).getEditIcon().setImageResource(R.drawable.ic_logo_add);
                } else {
                    ((FunctionItemHolder) holder).getEditIcon().setImageResource(R.drawable.ic_logo_increase);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_function_item, parent, false);
        // Every view type gets this holder, so the instanceof check in onBindViewHolder passes for
        // every holder made here.
        return new FunctionItemHolder(view);
    }

    public class FunctionItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout itemLayout;
        private TextView textView;
        private SimpleDraweeView icon;
        private ImageView editIcon;
        private LinearLayout iconLayout;
        private LinearLayout container;

        public FunctionItemHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item);
            textView = itemView.findViewById(R.id.tv_text);
            icon = itemView.findViewById(R.id.icon);
            editIcon = itemView.findViewById(R.id.edit_icon);
            iconLayout = itemView.findViewById(R.id.ll_icon);
            container = itemView.findViewById(R.id.layout_container);
            // Both the badge area and the whole cell use the one onClick, which tells them apart
            // by view id.
            iconLayout.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
        }

        public ImageView getEditIcon() {
            return editIcon;
        }

        public LinearLayout getIconLayout() {
            return iconLayout;
        }

        public SimpleDraweeView getIcon() {
            return icon;
        }

        public LinearLayout getContainer() {
            return container;
        }

        public TextView getTextView() {
            return textView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_icon) {
                if (editClickListener != null) {
                    // The time is checked only once a listener is present, so a tap with no
                    // listener leaves lastClickTime unchanged.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    // getLayoutPosition gives the position as currently laid out, which can differ
                    // from the adapter position while updates are pending.
                    editClickListener.onEditClick(getLayoutPosition());
                }
            } else if(v.getId() == R.id.item){
                if (itemClickListener != null) {
                    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    // In edit mode a plain cell tap is sent to the edit listener, the same as a
                    // badge tap.
                    if (editMode) {
                        editClickListener.onEditClick(getLayoutPosition());
                    } else {
                        itemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnEditClickListener {
        void onEditClick(int position);
    }
}
