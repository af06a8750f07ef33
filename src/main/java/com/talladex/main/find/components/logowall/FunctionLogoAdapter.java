/*
 * Shows a list of logo entries as RecyclerView cells and turns taps on them into item positions.
 * Every cell uses the same function-item layout. Its name is sized through
 * LogoWallHelper.setAdaptiveText and its icon is loaded with Fresco. A tap on either the icon area
 * or the whole cell passes a one-second debounce and is then passed by position to the registered
 * ItemClickListener. The list is kept by reference, so a caller that changes it, as
 * LogoWallPresenter does when dragging, must notify this adapter itself.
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

public class FunctionLogoAdapter extends RecyclerView.Adapter {

    /**
     * Minimum gap in milliseconds between two reported taps. It is measured against the single
     * lastClickTime that all holders share.
     */
    private static final int CLICK_INTERVAL_MS = 1000;

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_ADD = 2;
    /**
     * Stored as given, not copied, so the count and every bind read the caller's current contents.
     */
    private List<TFLogoData> logos;

    private Context context;
    private boolean editable = true;

    private ItemClickListener listener;
    /**
     * One timestamp for the whole adapter, so quick taps on two different cells still count as a
     * single tap.
     */
    private long lastClickTime = 0;

    public FunctionLogoAdapter(Context context, List<TFLogoData> logos) {
        this.context = context;
        this.logos = logos;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // The count is exactly the list size; no extra cell is added here.
        return logos.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only ever builds FunctionViewHolder, so every holder from this
        // adapter passes this check.
        if (holder instanceof FunctionViewHolder) {
            FunctionViewHolder viewHolder = (FunctionViewHolder) holder;
            LogoWallHelper.setAdaptiveText(context, viewHolder.getNameText(), logos.get(position).getName());
            bindIcon(position, viewHolder);
        }
    }

    private void bindIcon(int position, FunctionViewHolder viewHolder) {
        // An empty icon URL clears the holder's current image.
        if (!TextUtils.isEmpty(logos.get(position).getIcon())) {
            // Auto-play lets an animated image start by itself once it has loaded.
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
        // viewType is ignored and each row inflates the same layout. Inflating with attachToRoot
        // false gives the cell the RecyclerView's layout params, and the RecyclerView adds the
        // view itself.
        return new FunctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_widget_function_item, parent, false));
    }

    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout itemLayout;
        private TextView nameText;
        private SimpleDraweeView iconView;
        private ImageView editIcon;
        private LinearLayout iconLayout;
        private LinearLayout containerLayout;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item);
            nameText = itemView.findViewById(R.id.tv_text);
            iconView = itemView.findViewById(R.id.icon);
            editIcon = itemView.findViewById(R.id.edit_icon);
            iconLayout = itemView.findViewById(R.id.ll_icon);
            containerLayout = itemView.findViewById(R.id.layout_container);

            // Both the icon area and the whole cell go to the same onClick, so either one reports
            // this row.
            iconLayout.setOnClickListener(this);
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
            if (v.getId() == R.id.ll_icon || v.getId() == R.id.item) {

                // Example: after a tap accepted at 4400 ms, a tap at 5000 ms has a gap of 600,
                // which is under 1000, so it is dropped. lastClickTime stays at 4400, so a tap at
                // 5400 is accepted.
                if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                if (listener != null) {
                    // getLayoutPosition is the position as currently laid out. It can differ from
                    // the adapter position while updates are still pending.
                    listener.onItemClick(getLayoutPosition());
                }
            }
        }
    }
}
