/*
 * Adapter for the user's own function grid: it binds each item's adaptive text and Fresco icon
 * into cells from R.layout.view_function_item, with the badge area always hidden and disabled.
 * setDataList replaces the contents of the list given to the constructor, so anyone else holding
 * that list sees the change. Cell taps pass the layout position to one listener behind a
 * one-second guard shared by all holders.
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

public class MineFunctionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept from the constructor and changed in place by setDataList; the reference itself is never
     * replaced.
     */
    private List<UnitFunctionWallVo> dataList;
    // 防止按钮快速重复点击
    private static final int CLICK_INTERVAL = 1000;
    /**
     * One timestamp for all cells: after a tap accepted at 0 ms, taps on any cell up to 999 ms are
     * ignored.
     */
    private long lastClickTime = 0;

    public MineFunctionAdapter(Context context, List<UnitFunctionWallVo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    private void loadIcon(int position, MineItemHolder holder) {
        // Clearing the controller when the URL is empty stops a recycled cell from showing the
        // previous item's icon.
        if (!TextUtils.isEmpty(dataList.get(position).getIconImg())) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(dataList.get(position).getIconImg())
                    .setAutoPlayAnimations(true)
                    .build();
            holder.getIcon().setController(controller);
        } else {
            holder.getIcon().setController(null);
        }
    }

    /**
     * Returns the live list, so callers see later setDataList changes.
     */
    public List<UnitFunctionWallVo> getDataList() {
        return dataList;
    }

    /**
     * Needs a notify call afterwards; a null list leaves the contents as they are. list must not
     * be this.dataList itself, since clear would empty both before addAll; refreshData passes a
     * fresh copy, which avoids that.
     */
    public void setDataList(List<UnitFunctionWallVo> list) {
        if (list != null) {
            this.dataList.clear();
            this.dataList.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private OnMineItemClickListener itemClickListener;

    public void setOnItemClickListener(OnMineItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MineItemHolder) {
            ViewUtils.setAdaptiveText(context, ((MineItemHolder) holder).getTextView(), dataList.get(position).getContent());
            // The badge area stays INVISIBLE rather than GONE, so the cell keeps its space, and
            // disabled so it takes no taps.
            loadIcon(position, ((MineItemHolder) holder));
            ((MineItemHolder) holder).getIconLayout().setVisibility(View.INVISIBLE);
            ((MineItemHolder) holder).getIconLayout().setEnabled(false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_function_item, parent, false);
        // Uses the same item layout as FunctionWallAdapter2, so the holder finds the same view
        // ids.
        return new MineItemHolder(view);
    }

    public class MineItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout itemLayout;
        private TextView textView;
        private SimpleDraweeView icon;
        private ImageView editIcon;
        private LinearLayout iconLayout;
        private LinearLayout container;

        public MineItemHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item);
            textView = itemView.findViewById(R.id.tv_text);
            icon = itemView.findViewById(R.id.icon);
            editIcon = itemView.findViewById(R.id.edit_icon);
            iconLayout = itemView.findViewById(R.id.ll_icon);
            container = itemView.findViewById(R.id.layout_container);
            // The badge area gets this listener too, but onClick reacts only to the whole-cell id.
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
            if(v.getId() == R.id.item){
                if (itemClickListener != null) {
                    // Time is checked only when a listener exists, so a tap with no listener
                    // leaves lastClickTime alone.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    itemClickListener.onItemClick(getLayoutPosition());
                }
            }
        }
    }

    public interface OnMineItemClickListener {
        void onItemClick(int position);
    }

}
