/*
 * Binds cards to rows of a multi-type list, with one view type per card type. Layouts are
 * registered from the data both in the constructor and in setNewData. Each row's BaseComponent
 * then receives the fragment manager, the page id and the card data.
 */
package com.talladex.component.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talladex.component.R;
import com.talladex.component.entity.ComponentItem;
import com.talladex.component.view.BaseComponent;

import java.util.List;

public class TFComponentAdapter extends BaseMultiItemQuickAdapter<ComponentItem,BaseViewHolder> {

    private FragmentManager fragmentManager;

    private int pageId;
    public TFComponentAdapter(int pageId, List<ComponentItem>data,FragmentManager fragmentManager) {
        super(data);
        this.pageId = pageId;
        this.fragmentManager = fragmentManager;
        addItemTypes(data);
    }

    /**
     * Walks every item, so a type that appears many times is registered again for each occurrence.
     */
    private void addItemTypes(List<ComponentItem>data){
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                int itemType = data.get(i).getItemType();
                int layout = com.talladex.component.entity.ComponentItem.getLayoutRes(itemType);
                // Types without a layout are skipped. Later items in the list are still
                // registered if they have one.
                if (layout == -1) {
                    continue;
                }
                addItemType(itemType, layout);
            }
        }
    }
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Every view holder is created as this subclass, which the cast in convert depends on.
        return new ViewHolder(view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ComponentItem item) {
        if(item == null) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder)helper;
        viewHolder.panoramaLayout.setChildFragmentManager(this.fragmentManager);
        viewHolder.panoramaLayout.bindData(pageId, item.getCardData());
    }

    @Override
    public void setNewData(@Nullable List<ComponentItem> data) {
        super.setNewData(data);
        // Types are registered after the base class has taken the data, and before rows for the
        // new cards are created.
        addItemTypes(data);
    }

    public class ViewHolder extends BaseViewHolder {

        public BaseComponent panoramaLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            panoramaLayout = itemView.findViewById(R.id.panorama_layout);
        }
    }
}
