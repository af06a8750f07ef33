/*
 * Feeds the editable function grid: each entry of the functions list is bound to a
 * FunctionViewHolder, which shows its content as adaptive text and its icon through Fresco. The
 * list object is the same one the presenter reorders during drags, so the item count and bound
 * data follow those changes once the presenter notifies. Taps on a cell's icon area or body reach
 * the listener with the holder's layout position, throttled by one click timestamp shared by every
 * holder. onCreateViewHolder makes a FunctionViewHolder whatever the view type.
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

public class FunctionWallAdapter extends RecyclerView.Adapter {

    public final static int TYPE_ITEM = 1;

    public final static int TYPE_ADD = 2;

    /**
     * The list instance the caller passed in; it is read directly on every count and bind.
     */
    private List<UnitFunctionWallVo> functions;

    private Context context;

    private OnItemClickListener listener;

    /**
     * Changed only through setEditable; starts as true.
     */
    private boolean isEdit = true;

    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击的间隔
    /**
     * Time in milliseconds of the last accepted click from any holder of this adapter.
     */
    private long last_click_time = 0;

    public FunctionWallAdapter(Context context, List<UnitFunctionWallVo> functions) {
        this.context = context;
        this.functions = functions;
    }

    public static interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * 加载icon图片，如果有
     */
    private void bindIcon(int i, FunctionViewHolder hol) {
        // An empty iconImg clears the icon view.
        if (TextUtils.isEmpty(functions.get(i).getIconImg())) {
            // A recycled holder would otherwise keep showing the previous item's image.
            hol.getIconView().setController(null);
            return;
        }

        final AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setUri(functions.get(i).getIconImg())
                .setAutoPlayAnimations(true)
                .build();
        hol.getIconView().setController(controller);
    }

    /**
     * Caches the item's views and handles taps on both the icon area and the whole cell.
     */
    public class FunctionViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        // 图文
        private LinearLayout itemLayout;
        private TextView nameView;
        private SimpleDraweeView iconView;

        // 编辑
        private ImageView edit;
        private LinearLayout iconLayout;

        private LinearLayout container;

        public FunctionViewHolder(@NonNull View view) {
            super(view);

            itemLayout = (LinearLayout) view.findViewById(R.id.item);
            nameView = (TextView) view.findViewById(R.id.tv_text);
            iconView = (SimpleDraweeView) view.findViewById(R.id.icon);
            edit = (ImageView) view.findViewById(R.id.edit_icon);
            iconLayout = (LinearLayout) view.findViewById(R.id.ll_icon);
            container = (LinearLayout) view.findViewById(R.id.layout_container);
            iconLayout.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
        }

        public ImageView getEditIcon() {
            return edit;
        }


        public LinearLayout getIconLayout() {
            return iconLayout;
        }

        public SimpleDraweeView getIconView() {
            return iconView;
        }

        public LinearLayout getContainerLayout() {
            return container;
        }

        public TextView getNameView() {
            return nameView;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_icon || v.getId() == R.id.item) {
                final long current_time = System.currentTimeMillis();
                // A tap at 5000 ms is accepted, one at 5600 ms is dropped, and one at 6000 ms
                // passes since the gap is not below 1000.
                if (current_time - last_click_time < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                last_click_time = System.currentTimeMillis();
                if (listener != null) {
                    // The layout position matches the list index because drag swaps are applied to
                    // the list before they are notified.
                    listener.onItemClick(getLayoutPosition());
                }
            }
        }
    }

    /**
     * onBindViewHolder fills only FunctionViewHolder, so a holder of this type is left as it was
     * created.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

    }

    public void setEditable(boolean editable) {
        isEdit = editable;
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof FunctionViewHolder) {
            ViewUtils.setAdaptiveText(this.context, ((FunctionViewHolder) viewHolder).getNameView(), functions.get(i).getContent());
            FunctionViewHolder holder = (FunctionViewHolder) viewHolder;
            bindIcon(i, holder);
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The layout is inflated without attaching, because RecyclerView adds the item view
        // itself; the view type argument is not consulted.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_function_item, viewGroup, false);
        return new FunctionViewHolder(itemView);
    }


}
